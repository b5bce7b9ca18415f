/*
 * Password-setting screen: the user types a password, may toggle it between masked and plain text,
 * and submits it to PwdSettingPresenter. On success it opens JiaoseStep1Activity. The screen adds
 * itself to the application's temp page list when built and calls clearTempPage when destroyed. It
 * also receives user-info results, storing them in the application and broadcasting a UserEvent.
 */
package com.pelmeto.liao.module.user.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.common.view.iface.IUserProfileView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.PwdSettingPresenter;
import com.pelmeto.liao.module.user.view.iface.IPasswordView;
import com.pelmeto.liao.module.user.view.iface.IPwdSettingView;
import com.pelmeto.liao.utils.StringUtil;

/**
 * 设置密码页面
 */
public class PwdSettingActivity extends BaseActivity implements IPasswordView, IUserProfileView, IPwdSettingView {

    private ImageView eyeBtn;
    private EditText pwdEt;
    private TextView submitBtn;
    private PwdSettingPresenter pwdSettingPresenter;
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_pwd_setting);
    }

    @Override
    protected void initView() {
        AppApplication.getInstance().getTempPages().add(this);
        setTitleText("");
        pwdEt = (EditText) findViewById(R.id.pwdEt);
        eyeBtn = (ImageView) findViewById(R.id.eyeBtn);
        // Selected means the password is shown as plain text; the button starts unselected, so the
        // first tap switches to plain text.
        eyeBtn.setSelected(false);
        submitBtn = (TextView) findViewById(R.id.submitBtn);
    }

    @Override
    protected void initEvent() {
        eyeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only while the field holds text, as judged by
                // StringUtil.isEmpty; clearing the field disables it again.
                if (!StringUtil.isEmpty(s.toString())) {
                    submitBtn.setEnabled(true);
                }else{
                    submitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        pwdSettingPresenter = new PwdSettingPresenter(this, this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.eyeBtn:
                if (eyeBtn.isSelected()) {//已经选择
                    eyeBtn.setSelected(false);
                    //密码隐藏
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Swapping the transformation method can move the cursor, so both branches put
                    // it back at the end of the text.
                    pwdEt.setSelection(pwdEt.getText().length());
                } else {
                    eyeBtn.setSelected(true);
                    //密码显示
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEt.setSelection(pwdEt.getText().length());
                }
                break;
            case R.id.submitBtn://设置密码提交
                String pwd = pwdEt.getText().toString();
                // The emptiness check is repeated at click time, so a request is sent only for
                // non-empty text.
                if (!StringUtil.isEmpty(pwd)) {
                    pwdSettingPresenter.userPwdSetting(pwd);
                }
                break;
        }
    }

    @Override
    public void setPwdSuccess(String message) {
        // Moves on to the next step without finishing this screen.
        startActivity(new Intent(mContext, JiaoseStep1Activity.class));//角色申请
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the getTempPages().add(this) call in initView.
        AppApplication.getInstance().clearTempPage();
    }

    /** 
     * 获取用户信息返回
     * @param userInfoBean
     */
    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // The user info is stored even when null; only a non-null result is announced with a
        // UserEvent on the RxBus.
        AppApplication.getInstance().setUserInfo(userInfoBean);
        if (userInfoBean != null) {
            RxBus.getDefault().post(new UserEvent());
        }
    }
}
