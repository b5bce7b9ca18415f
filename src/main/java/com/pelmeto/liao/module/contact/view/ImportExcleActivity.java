/*
 * Shows a link passed in the intent and lets the user copy it. The toolbar's right text acts as
 * the copy button: onClickEvent puts the same intent string on the system clipboard as plain text
 * and shows a toast.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;

public class ImportExcleActivity extends BaseActivity {
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_import_excel);
    }

    @Override
    protected void initView() {
        setTitleText("协助好友录入");
        setRightTvText("复制");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.tv_url)).setText(getIntent().getStringExtra(KeyConstant.KEY_URL));
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            // The link is read again from the intent, not from the TextView, so the copied text is
            // exactly what the caller sent.
            case R.id.rightTv:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符串型ClipData
                ClipData mClipData = ClipData.newPlainText(null, getIntent().getStringExtra(KeyConstant.KEY_URL));
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                showToast("已复制到粘贴板！");
                break;
            default:break;
        }
    }
}
