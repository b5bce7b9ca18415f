/*
 * Edits the Beizhu text for one contact: the field starts with the KEY_CONTENT extra. Tapping the
 * right-hand toolbar text sends that text, with the KEY_ID extra as target_user_id, through the
 * presenter. setBeizhuSuccess shows the returned message and closes the screen.
 */
package com.pelmeto.liao.module.contact.view;

import android.view.View;
import android.widget.EditText;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.entity.ContactMemberDetailBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IGroupMemberDetailView;

import java.util.HashMap;

/**
 * 编辑联系人备注
 */

public class EditBeizhuActivity extends BaseActivity implements IGroupMemberDetailView {
    private ContactPresenter mContactPresenter;
    /**
     * 赋值布局父节点（控制ToolBar的添加）
     */
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_edit_beizhu);
        setTitleText("添加备注");
        setRightTvText("确认");
    }

    /**
     * 初始化View(获取实例、赋值..)
     */
    @Override
    protected void initView() {
        EditText eidtEt = (EditText) findViewById(R.id.eidtEt);
        eidtEt.setText(getIntent().getStringExtra(KeyConstant.KEY_CONTENT));
    }


    /**
     * 初始化Event
     */
    @Override
    protected void initEvent() {
    }

    /**
     * 初始化ViewData
     */
    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
    }

    /**
     * 绑定布局的点击事件
     *
     * @param view 被点击的View
     */
    @Override
    protected void onClickEvent(View view) {
        int vId = view.getId();
        // Only the right toolbar text submits; other clicks do nothing.
        if (vId == R.id.rightTv) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("target_user_id", getIntent().getStringExtra("KEY_ID"));
            // The text is trimmed, so input of only spaces is sent as an empty name.
            params.put("name", ((EditText) findViewById(R.id.eidtEt)).getText().toString().trim());
            mContactPresenter.submetBeizhu(params);
        }
    }

    @Override
    public void setBeizhuSuccess(String content) {
        // The toast shows the text passed back on success before the screen finishes.
        showToast(content);
        finish();
    }

    @Override
    public void bindGroupMemberDetail(ContactMemberDetailBean contactMemberDetailBean) {

    }
}
