/*
 * Full-screen page with a black toolbar that turns off dark status-bar mode and closes itself
 * whenever an UpdatePageEvent is posted on RxBus, such as the one AnliWriteActivity posts after a
 * case is submitted.
 */
package com.pelmeto.liao.module.cmf.view;

import android.app.Activity;
import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.StatusBarUtil;

import com.pelmeto.liao.R;
import com.pelmeto.liao.event.UpdatePageEvent;

import io.reactivex.functions.Consumer;

public class CMFActivity extends BaseActivity {
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_FULLSCREEN, R.color.black);
        StatusBarUtil.darkMode((Activity) mContext, false);
        setContentResId(R.layout.activity_cmf_mainpage);
    }

    @Override
    protected void initEvent() {
        // The subscription is handed to add() together with the consumer that finishes this
        // screen.
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                finish();
            }
        }));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        // Reads the view id but handles no clicks.
        v.getId();
    }
}
