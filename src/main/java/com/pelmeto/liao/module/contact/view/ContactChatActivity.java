package com.pelmeto.liao.module.contact.view;

import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;

/**
 * Chat screen with a white default toolbar. It only sets its layout and title, with no data or
 * click handling.
 */
public class ContactChatActivity extends BaseActivity {


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_contact_chat);
    }

    @Override
    protected void initView() {
        setTitleText("聊天");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }
}
