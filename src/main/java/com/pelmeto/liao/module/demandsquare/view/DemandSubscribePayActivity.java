/*
 * Shows a static screen with the white default toolbar, a fixed title and its content layout. It
 * loads no data and reacts to no clicks, because every other hook is empty.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;

public class DemandSubscribePayActivity extends BaseActivity {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_demand_subscribe_pay);
    }

    @Override
    protected void initView() {
        setTitleText("订阅终端需求");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){

        }
    }
}
