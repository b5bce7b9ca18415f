/*
 * Hosts XuancaiFragment in R.id.container below the default white toolbar, titled "选材", and has no
 * data or events of its own.
 */
package com.pelmeto.liao.module.xc.view;

import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;

public class XuncaiActivity extends BaseActivity {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_xuncai);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitleText("选材");
        // A recreated activity keeps the restored fragment instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,new XuancaiFragment()).commit();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

}
