/*
 * Shows the settings for one contact group, passed in as a serialized ContactGroupDetailBean under
 * KEY_BEAN. The delete row's label and action depend on is_owner: 1 means delete the group, and
 * any other value means quit it, each behind a confirming action sheet. The settings row opens
 * ContactCreateActivity with the same bean. deleteGroup and logoutGroup send the group id through
 * ContactApi, and on success they show the server message and finish with RESULT_OK.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.modle.ContactApi;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.HashMap;

public class ContactSettingActivity extends BaseActivity {

    private ContactGroupDetailBean detailBean;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_setting);
    }

    @Override
    protected void initView() {
        // Read once here; every later click handler and request uses this bean.
        detailBean = (ContactGroupDetailBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        TextView textView = findViewById(R.id.titleTv);
        if (detailBean.getIs_owner() == 1) {
            textView.setText("删除通讯录");
        } else {
            textView.setText("退出通讯录");
        }

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_setting).setOnClickListener(this);
        findViewById(R.id.rl_delete).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.rl_setting:
                //设置
                if (detailBean != null) {
                    startActivity(new Intent(ContactSettingActivity.this, ContactCreateActivity.class).putExtra(KeyConstant.KEY_BEAN, detailBean));
                }
                break;
            case R.id.rl_delete:
                //删除或退出通讯录
                if (detailBean != null) {
                    // This is the same is_owner test as in initView, which keeps the row's label
                    // and the action it runs matched.
                    if (detailBean.getIs_owner() == 1) {
                        new ActionSheetDialog(this)
                                .builder()
                                .setTitle("删除" + detailBean.getTitle() + "?")
                                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                deleteGroup();
                                            }
                                        }).create().show();
                    } else {
                        new ActionSheetDialog(this)
                                .builder()
                                .setTitle("退出" + detailBean.getTitle() + "?")
                                .addSheetItem("退出", ActionSheetDialog.SheetItemColor.Red,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                logoutGroup();
                                            }
                                        }).create().show();

                    }
                }

                break;
        }

    }

    private void logoutGroup() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", detailBean.getId());
        // Posts the group id to quitGroup. On success it shows the server's message, sets
        // RESULT_OK and closes the screen.
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).quitGroup(map), this, new HttpRxCallback<Object>(this.mContext) {
            @Override
            public void onReqSuccess(Response<Object> data) {
                showToast(data.getMsg());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void deleteGroup() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", detailBean.getId());
        // Same flow as logoutGroup but calls deleteGroup. It is reached only when is_owner is 1.
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).deleteGroup(map), this, new HttpRxCallback<Object>(this.mContext) {
            @Override
            public void onReqSuccess(Response<Object> data) {
                showToast(data.getMsg());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
