/*
 * Password login for a mobile number, with the same agreement, privacy and WeChat, QQ and Sina
 * Weibo entries as the SMS login screen. The mobile may be prefilled from the KEY_CONTENT extra. A
 * tap on login validates the input and sends it through a new LoginPresenter. pwdLoginSuccess
 * stores the token, registers the JPush alias and tags, and asks CommonPresenter for the profile;
 * getUserInfoSuccess then stores it, broadcasts a UserEvent and clears the temp page list. OAuth
 * sign-in also ends in the profile fetch.
 */
package com.pelmeto.liao.module.user.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.common.presenter.CommonPresenter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.iface.IUserProfileView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.module.user.presenter.LoginPresenter;
import com.pelmeto.liao.module.user.view.iface.ILoginPwdView;
import com.pelmeto.liao.module.user.view.iface.ILoginView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 密码登录
 */

public class LoginPwdActivity extends BaseActivity implements ILoginPwdView, IUserProfileView, ILoginView {

    private TextView login_btn;
    private EditText mobileEt, pwdEt;

    private ImageView eyeBtn;

    private CommonPresenter commonPresenter;

    private CheckBox checkBox;

    /**
     * Mirrors the agreement checkbox; it is false until the box is checked, which blocks login.
     */
    private boolean ifAgreeXieyi;

    @Override
    protected void init() {

        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_login_pwd);
    }

    @Override
    protected void initView() {
        // Joins the temp page list that getUserInfoSuccess clears after a login.
        AppApplication.getInstance().getTempPages().add(this);

        setRightTvText("验证码登录", getResources().getColor(R.color.red_style));

        setTitleText("");

        checkBox = (CheckBox) findViewById(R.id.checkBox);

        login_btn = (TextView) findViewById(R.id.login_btn);
        mobileEt = (EditText) findViewById(R.id.mobileEt);
        pwdEt = (EditText) findViewById(R.id.pwdEt);
        eyeBtn = (ImageView) findViewById(R.id.eyeBtn);
        // The selected state of eyeBtn tracks whether the password is shown; it starts unselected,
        // matching the masked branch in onClickEvent.
        eyeBtn.setSelected(false);

        // Mobile passed from the SMS login screen; a missing or empty value leaves the field
        // untouched.
        String mobile = getIntent().getStringExtra(KeyConstant.KEY_CONTENT);
        if (!StringUtil.isEmpty(mobile)) {
            mobileEt.setText(mobile);
        }
    }

    @Override
    protected void initEvent() {
        eyeBtn.setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only while both password and mobile are non-empty; spaces alone
                // count as text here.
                if (!StringUtil.isEmpty(s.toString())
                        && !StringUtil.isEmpty(mobileEt.getText().toString())) {
                    login_btn.setEnabled(true);
                } else {
                    login_btn.setEnabled(false);
                }
            }
        });

        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule with the roles swapped, so an edit in either field re-evaluates the
                // pair.
                if (!StringUtil.isEmpty(s.toString())
                        && !StringUtil.isEmpty(pwdEt.getText().toString())) {
                    login_btn.setEnabled(true);
                } else {
                    login_btn.setEnabled(false);
                }
            }
        });


        findViewById(R.id.wechatIv).setOnClickListener(this);
        findViewById(R.id.qqIv).setOnClickListener(this);
        findViewById(R.id.sinaIv).setOnClickListener(this);
        findViewById(R.id.userXieyiTv).setOnClickListener(this);
        findViewById(R.id.zhengceTv).setOnClickListener(this);


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ifAgreeXieyi = b;
            }
        });
    }


    @Override
    protected void initData() {
        commonPresenter = new CommonPresenter(this, this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightTv: // 切换验证码登录
                // Switching back only finishes this screen, returning to whichever screen started
                // it, such as the SMS login screen.
                finish();
                break;
            case R.id.zhengceTv:
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.user_yinsi)));
                break;
            case R.id.userXieyiTv:
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.user_xieyi)));
                break;

            case R.id.wechatIv:
                commonPresenter.getOauthParams(Wechat.NAME);
                break;
            case R.id.sinaIv:
                commonPresenter.getOauthParams(SinaWeibo.NAME);
                break;
            case R.id.qqIv:
                commonPresenter.getOauthParams(QQ.NAME);
                break;

            case R.id.login_btn: // 手机号登录
                // Mobile and password are used as typed, without trimming. Checks run in the order
                // mobile, password, agreement, and the first failure shows a toast and returns.
                String tmpMobile = mobileEt.getText().toString();
                String tmpPwd = pwdEt.getText().toString();

                if (StringUtil.isEmpty(tmpMobile)) {
                    showToast("请输入手机号");
                    return;
                }

                if (StringUtil.isEmpty(tmpPwd)) {
                    showToast("请输入密码");
                    return;
                }

                if (!ifAgreeXieyi) { // 不同意用户协议和隐私政策
                    showToast("请阅读并同意寻材问料用户协议!");
                    return;
                }


                // A new LoginPresenter is built on each tap, with this activity as its view.
                new LoginPresenter(this, this).userLogin(tmpMobile, tmpPwd);
                break;

            case R.id.eyeBtn:
                // Toggles between masked and plain text; after each switch the cursor is put back
                // at the end of the input.
                if (eyeBtn.isSelected()) {
                    eyeBtn.setSelected(false);
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEt.setSelection(pwdEt.getText().length());
                } else {
                    eyeBtn.setSelected(true);
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEt.setSelection(pwdEt.getText().length());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void pwdLoginSuccess(UserToken data) {
        // A null token is ignored. Otherwise the token is stored, and J_tags is split on commas
        // into an ordered set without repeats, so "a,b,a" gives {a, b}. That set is registered
        // with JPush, with the user id as alias.
        if (null != data) {
            AppApplication.getInstance().setUserToken(data);

            String[] tagStr = data.getJ_tags().split(",");
            Set<String> tagSet = new LinkedHashSet<String>();

            for (String sTagItme : tagStr) {
                tagSet.add(sTagItme);
            }

            JPushInterface.setAliasAndTags(mContext,
                    data.getUser_id(),
                    tagSet, null);

            // The profile fetch through CommonPresenter answers in getUserInfoSuccess.
            commonPresenter.getUserInfo();
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean data) {
        // 获取用户信息成功

        if (data != null) {
            // Only a non-null profile is stored and broadcast. This method does not call finish;
            // it clears the temp page list that this screen and the SMS login screen added
            // themselves to.
            AppApplication.getInstance().setUserInfo(data);

            // 发个通知
            RxBus.getDefault().post(new UserEvent());


            AppApplication.getInstance().clearTempPage();


        }
    }


    @Override
    public void getOauthSuccess(final HashMap<String, Object> params) {
        // Runs oauthLogin on the UI thread, whichever thread delivered the OAuth parameters.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                commonPresenter.oauthLogin(params);
            }
        });
    }

    @Override
    public void oauthLoginSuccess() {
        // OAuth login then fetches the profile, the same ending as password login.
        commonPresenter.getUserInfo();
    }

    @Override
    public void gotoBindPage(HashMap<String, Object> params) {
    }


}
