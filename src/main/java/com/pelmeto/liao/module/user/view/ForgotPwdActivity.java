/*
 * Password-reset screen with fields for the phone number, an image captcha, an SMS code, and a new
 * password entered twice. One shared textWatcher on all five inputs reruns setEnable. setEnable
 * enables the SMS button when the phone and captcha are filled and no countdown is running, and it
 * enables the submit button when all five fields are filled. Glide loads the captcha image in
 * initData and again on each tap. ForgotPwdPresenter sends the SMS-code and reset requests.
 * startCounter and stopCounter run a 60-second countdown whose disposable setEnable checks.
 */
package com.pelmeto.liao.module.user.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.user.presenter.ForgotPwdPresenter;
import com.pelmeto.liao.module.user.view.iface.IForgotPwdView;
import com.pelmeto.liao.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 忘记密码的界面.
 */
public class ForgotPwdActivity extends BaseActivity implements IForgotPwdView {

    //手机号码
    private EditText phoneEt;
    //图片验证码
    private ImageView imageCodeIv;
    /**
     * Text of the image captcha; it must be non-empty before an SMS code can be requested.
     */
    private EditText imageCodeEt;
    //获取短信验证码按钮
    private Button smsCodeBtn;
    //输入的短信验证码
    private EditText smsCodeEt;
    //新密码
    private EditText pwdEt;
    //确认密码
    private EditText pwdSencondEt;
    //提交按钮
    private Button submitBtn;
    private ForgotPwdPresenter forgotPwdPresenter;
    /**
     * Non-null and not disposed only while a countdown is running; setEnable reads it to keep the
     * SMS button disabled during that time.
     */
    private Disposable mDisposable;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_forgot_pwd);
    }

    @Override
    protected void initView() {
        setTitleText("找回密码");
        phoneEt = (EditText) findViewById(R.id.reset_pwd_phone);
        imageCodeIv = (ImageView) findViewById(R.id.iv_image_coder);
        imageCodeEt = (EditText) findViewById(R.id.et_input_image_coder);
        smsCodeBtn = (Button) findViewById(R.id.reset_pwd_sms_code_btn);
        smsCodeEt = (EditText) findViewById(R.id.reset_pwd_sms_code);
        pwdEt = (EditText) findViewById(R.id.reset_pwd_pwd);
        pwdSencondEt = (EditText) findViewById(R.id.reset_pwd_pwd_confirm);
        submitBtn = (Button) findViewById(R.id.reset_pwd_change_pwd);

        phoneEt.addTextChangedListener(textWatcher);
        imageCodeEt.addTextChangedListener(textWatcher);
        smsCodeEt.addTextChangedListener(textWatcher);
        pwdEt.addTextChangedListener(textWatcher);
        pwdSencondEt.addTextChangedListener(textWatcher);
    }

    /**
     * Trims every field before testing it. Example: with the phone and captcha filled, a countdown
     * running and the password fields empty, the SMS button stays disabled because mDisposable is
     * live, and submit is disabled because a password is missing.
     */
    private void setEnable() {
        String phone = phoneEt.getText().toString().trim();
        String image = imageCodeEt.getText().toString().trim();
        String sms = smsCodeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        String pwdSecond = pwdSencondEt.getText().toString().trim();
        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(image)) {
            smsCodeBtn.setEnabled(false);
            submitBtn.setEnabled(false);
        } else {
            smsCodeBtn.setEnabled(mDisposable == null || mDisposable.isDisposed());
            if (StringUtil.isEmpty(sms) || StringUtil.isEmpty(pwd) || StringUtil.isEmpty(pwdSecond)) {
                submitBtn.setEnabled(false);
            } else {
                submitBtn.setEnabled(true);
            }
        }
    }

    /**
     * As a field initializer it is set when the activity is constructed, so it is already non-null
     * when initView attaches it to the inputs.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setEnable();
        }
    };

    @Override
    protected void initEvent() {
        imageCodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signature built from the current time gives each load a new cache key, so
                // Glide fetches a fresh captcha image instead of reusing the cached one.
                Glide.with(mContext)
                        .load("http://www.app-host.example/tools/verify_code.ashx")
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .into(imageCodeIv);
            }
        });
        smsCodeBtn.setOnClickListener(this);

        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        forgotPwdPresenter = new ForgotPwdPresenter(this, this);

        // First captcha load, made after the presenter is created.
        Glide.with(mContext)
                .load("http://www.app-host.example/tools/verify_code.ashx")
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(imageCodeIv);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.reset_pwd_sms_code_btn:
                // These values are sent as typed, without trim, unlike the trimmed values
                // setEnable tests; the phone is checked with StringUtil.isBlank and the captcha
                // with TextUtils.isEmpty.
                String phone = phoneEt.getText().toString();
                String code = imageCodeEt.getText().toString();
                if (StringUtil.isBlank(phone)) {
                    showToast("请填写手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入图片验证码获取短信验证码");
                } else {
                    forgotPwdPresenter.getSMSCode(phone, code);
                }
                break;
            case R.id.reset_pwd_change_pwd:
                String phone2 = phoneEt.getText().toString().trim();
                String sms = smsCodeEt.getText().toString().trim();
                String pwd2 = pwdEt.getText().toString().trim();
                String pwdSecond2 = pwdSencondEt.getText().toString().trim();
                // Only equality is checked here; empty fields are kept out because setEnable
                // enables submit only when all five fields are filled.
                if (!pwd2.equals(pwdSecond2)) {
                    showToast("两次密码不一致！");
                } else {
                    forgotPwdPresenter.resetPassword(phone2, sms, pwd2);
                }
                break;
        }

    }

    @Override
    public void startCounter() {
        // Same timing as the countdown in the bind screen: the button reads "sending…" at
        // subscribe time, and each tick n then shows 60 - n - 1, from 59 down to 0 seconds.
        Observable.interval(1, 1, TimeUnit.SECONDS).take(60).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return 60 - aLong - 1;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored before the button is disabled, so any edit during the countdown
                        // calls setEnable, which sees the live disposable and keeps the button
                        // disabled.
                        mDisposable = d;
                        add(d);
                        smsCodeBtn.setEnabled(false);
                        smsCodeBtn.setText("正在发送...");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        smsCodeBtn.setText(aLong+" 秒");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mDisposable != null && !mDisposable.isDisposed()){
                            mDisposable.dispose();
                        }
                        smsCodeBtn.setEnabled(true);
                        smsCodeBtn.setText("获取验证码");
                    }

                    @Override
                    public void onComplete() {
                        // The explicit dispose makes isDisposed() true, so later edits let
                        // setEnable re-enable the SMS button.
                        if(mDisposable != null && !mDisposable.isDisposed()){
                            mDisposable.dispose();
                        }
                        smsCodeBtn.setEnabled(true);
                        smsCodeBtn.setText("获取验证码");
                    }
                });
    }

    @Override
    public void stopCounter() {
        if(mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
        // Enables the button without checking the fields; the next text edit runs setEnable and
        // applies the field rules again.
        smsCodeBtn.setEnabled(true);
        smsCodeBtn.setText("获取验证码");
    }
}
