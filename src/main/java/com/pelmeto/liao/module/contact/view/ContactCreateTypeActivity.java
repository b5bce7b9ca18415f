/*
 * Lets the user pick one of two address-book kinds from two rows, then opens ContactCreateActivity
 * with the matching KEY_TYPE: the top row gives 2 and the bottom row gives 1. changeType updates
 * the type field and the rows' enabled state together, and initData preselects the bottom row when
 * the caller passes 1.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;

public class ContactCreateTypeActivity extends BaseActivity {
    /**
     * Starts at 2, the top row's value, so tapping create without choosing a row sends 2.
     */
    private int type = 2;
    private LinearLayout ll_bottom, ll_top;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_create_type);
        setTitleText("创建通讯录");
    }

    @Override
    protected void initView() {
        ll_top = findViewById(R.id.ll_top);
        ll_bottom = findViewById(R.id.ll_bottom);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_create).setOnClickListener(this);
        ll_top.setOnClickListener(this);
        ll_bottom.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        int initialType = getIntent().getIntExtra("KEY_TYPE", 0);
        if (initialType == 1)
            changeType(ll_bottom);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom:
                changeType(ll_bottom);
                break;
            case R.id.tv_create:
                startActivity(new Intent(this, ContactCreateActivity.class).putExtra("KEY_TYPE", type));
                // Finishing here means back from the create form does not return to this chooser.
                finish();
                break;
            case R.id.ll_top:
                changeType(ll_top);
                break;
        }
    }

    /**
     * Marks the chosen row by disabling its children and re-enabling the other row's children,
     * then stores that row's type code.
     */
    private void changeType(LinearLayout viewGroup) {
        if (viewGroup == ll_top) {
            for (int i = 0; i < ll_top.getChildCount(); i++) {
                ll_top.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < ll_bottom.getChildCount(); i++) {
                ll_bottom.getChildAt(i).setEnabled(true);
            }
            type = 2;
        } else {
            for (int i = 0; i < ll_top.getChildCount(); i++) {
                ll_top.getChildAt(i).setEnabled(true);
            }
            for (int i = 0; i < ll_bottom.getChildCount(); i++) {
                ll_bottom.getChildAt(i).setEnabled(false);
            }
            type = 1;
        }
    }
}
