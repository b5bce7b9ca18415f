/*
 * Reads a new password and its confirmation and passes both trimmed strings to
 * UserInfoPresenter.resetPwd. When the presenter calls pwdReset, the activity shows the returned
 * message and closes.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;
import android.widget.EditText;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.mine.view.iface.IPwdResetView;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.utils.StringUtil;

/**
 * 修改密码
 */
public class ResetPwdActivity extends BaseActivity implements IPwdResetView {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_reset_pwd);
    }

    @Override
    protected void initView() {
        setTitleText("修改密码");
    }

    @Override
    protected void initData() {
        userInfoPresenter = new UserInfoPresenter(this, this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    private UserInfoPresenter userInfoPresenter;

    /**
     * Public with a View argument, the form that Android's XML onClick handlers use. It requires
     * initData to have created userInfoPresenter.
     */
    public void resetPwd(View view) {
        EditText pwdEt = findViewById(R.id.reset_pwd_pwd);
        String pwd = pwdEt.getText().toString().trim();
        EditText pwdConfirmEt = findViewById(R.id.reset_pwd_pwd_confirm);
        String pwdConfirm = pwdConfirmEt.getText().toString().trim();
        // Whitespace-only input counts as empty after trim, so a blank field in either box shows a
        // toast and no request is sent.
        if (StringUtil.isEmpty(pwd) || StringUtil.isEmpty(pwdConfirm)) {
            showToast("密码不能为空！");
            return;
        }

        userInfoPresenter.resetPwd(pwd, pwdConfirm);
    }


    @Override
    public void pwdReset(String msg) {
        showToast(msg);
        finish();
    }
}
