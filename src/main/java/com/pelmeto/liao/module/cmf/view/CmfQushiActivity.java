/*
 * Fills the BaseActivity hooks: init sets the toolbar and layout, and initView sets the title and
 * adds the fragment. The event, data and click hooks are left empty.
 */
package com.pelmeto.liao.module.cmf.view;

import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;

/**
 * @Description: CMF趋势 — host screen that places CmfQushiFragment into R.id.container.
 */
public class CmfQushiActivity extends BaseActivity {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_cmf_qushi);
    }

    @Override
    protected void initView() {
        setTitleText("CMF趋势");
        // After a restore, the manager already holds the re-created fragment, so adding another
        // would stack two copies in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new CmfQushiFragment()).commit();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
