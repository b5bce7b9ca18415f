/*
 * Activity that shows the activity_clg layout in a full-screen, black-toolbar style and closes
 * itself when an UpdatePageEvent is posted on the default RxBus.
 */
package com.pelmeto.liao.module.clg.view;

import android.app.Activity;
import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.StatusBarUtil;

import com.pelmeto.liao.R;
import com.pelmeto.liao.event.UpdatePageEvent;

import io.reactivex.functions.Consumer;

public class ClgActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        // Sets up the full-screen toolbar mode with a black color and switches off the status
        // bar's dark mode, and only then sets the content layout.
        setToolBarResId(LAYOUT_FULLSCREEN, R.color.black);
        StatusBarUtil.darkMode((Activity) mContext,false);
        setContentResId(R.layout.activity_clg);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initEvent() {
        // The subscription is passed to add(...) so the base activity holds it; any
        // UpdatePageEvent, whatever its contents, finishes this activity.
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                finish();
            }
        }));

    }
}
