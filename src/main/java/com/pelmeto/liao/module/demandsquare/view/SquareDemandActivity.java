/*
 * Hosts the demand square home layout in full-screen mode. Its only behaviour is to close itself
 * when an UpdatePageEvent is posted on RxBus.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.event.UpdatePageEvent;

import io.reactivex.functions.Consumer;

/**
 * 需求广场首页
 */

public class SquareDemandActivity extends BaseActivity {


    @Override
    protected void init() {
        // Uses the full-screen toolbar layout with a black colour, unlike the white default
        // toolbar on the other screens here.
        setToolBarResId(LAYOUT_FULLSCREEN, R.color.black);
        setContentResId(R.layout.activity_square_demand);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        //订阅UpdatePageEvent事件，收到后销毁自身
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                finish();
            }
        }));
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
        }
    }
}
