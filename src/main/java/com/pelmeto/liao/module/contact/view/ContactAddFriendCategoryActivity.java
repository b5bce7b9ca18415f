/*
 * Menu screen for adding friends that sends each tapped entry to the matching screen. The phone
 * entry and the search bar both open the mobile-number screen; the contact and interest entries
 * open ContactAddFriendActivity with "KEY_TYPE" 0 and 1, and the remaining entry opens
 * ContactFriendMaybeActivity.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;

/**
 * 交友add
 */
public class ContactAddFriendCategoryActivity extends BaseActivity {


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_friend_categroy);
        setTitleText("添加好友");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        // The activity itself is the listener, so clicks reach onClickEvent, which is assumed to
        // be called by the base class.
        findViewById(R.id.ll_form_phone).setOnClickListener(this);
        findViewById(R.id.ll_form_contact).setOnClickListener(this);
        findViewById(R.id.ll_form_renshi).setOnClickListener(this);
        findViewById(R.id.ll_form_ganxinqu).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // Phone entry and search bar fall through to the same target.
            case R.id.ll_form_phone:
            case R.id.rl_search:
                startActivity(new Intent(this, ContactAddMobileActivity.class));
                break;
            case R.id.ll_form_contact:
                startActivity(new Intent(this, ContactAddFriendActivity.class).putExtra("KEY_TYPE", 0));
                break;
            case R.id.ll_form_renshi:
                startActivity(new Intent(mContext, ContactFriendMaybeActivity.class));
                break;
            case R.id.ll_form_ganxinqu:
                startActivity(new Intent(this, ContactAddFriendActivity.class).putExtra("KEY_TYPE", 1));
                break;
        }
    }
}
