/*
 * Sign-up screen that collects a phone number, an SMS code, a password and consent to the user
 * agreement, and passes them to RegisterPresenter. Requesting an SMS code needs the phone number
 * and a picture code copied from a captcha image, which is loaded in initData and reloaded on tap.
 * Text watchers on the three fields and the checkbox listener all call updateRegisterButton.
 * Register is therefore enabled only when all three fields hold text and the box is checked.
 * startCounter and stopCounter, the IRegisterView callbacks, run or cancel the 60-second resend
 * countdown on the SMS button.
 */
package com.pelmeto.liao.module.user.view;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.user.presenter.RegisterPresenter;
import com.pelmeto.liao.module.user.view.iface.IRegisterView;
import com.pelmeto.liao.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 注冊頁面
 */
public class RegisterActivity extends BaseActivity implements IRegisterView {
    /**
     * Handle of the running countdown; onComplete, onError and stopCounter dispose it and restore
     * the button.
     */
    private Disposable mDisposable;
    EditText phone;
    EditText code;
    EditText pwd;
    Button register;
    TextView registration_protocol;
    CheckBox registration_protocol_cb;
    Button smsCodeBtn;
    private ImageView iv_image_coder;
    private EditText et_input_image_coder;
    private RegisterPresenter registerPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        AppApplication.getInstance().getTempPages().add(this);
        setTitleText("注册");
        phone = (EditText) findViewById(R.id.registration_phone_num);
        code = (EditText) findViewById(R.id.registration_sms_code);
        pwd = (EditText) findViewById(R.id.registration_pwd);
        smsCodeBtn = (Button) findViewById(R.id.registration_sms_code_btn);
        iv_image_coder = (ImageView) findViewById(R.id.iv_image_coder);
        et_input_image_coder = (EditText) findViewById(R.id.et_input_image_coder);
        iv_image_coder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh timestamp signature makes Glide treat each tap as a new image instead of
                // serving the cached one, so a new captcha is fetched.
                Glide.with(RegisterActivity.this.mContext)
                        .load("http://captcha.example/tools/verify_code.ashx")
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .into(iv_image_coder);
            }
        });
        register = (Button) findViewById(R.id.registration_register);
        smsCodeBtn.setOnClickListener(this);
        register.setOnClickListener(this);
        registration_protocol_cb = (CheckBox) findViewById(R.id.registration_protocol_cb);
        registration_protocol = (TextView) findViewById(R.id.registration_protocol);
        // Sets the underline flag on the agreement link's paint; setFlags replaces the paint's
        // other flags with this one.
        registration_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        registration_protocol.setOnClickListener(this);

        //添加监视者使输入改变时判断注册按钮状态
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当内容改变时调用，判断是否可注册
                updateRegisterButton();
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当内容改变时调用，判断是否可注册
                updateRegisterButton();
            }
        });

        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当内容改变时调用，判断是否可注册
                updateRegisterButton();
            }
        });

        registration_protocol_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //当选择状态改变时调用，判断是否可注册
                updateRegisterButton();
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        registerPresenter = new RegisterPresenter(this, this);
        // The captcha is also loaded here, with the same timestamp signature as the tap reload, so
        // each opening of the screen shows a new image.
        Glide.with(mContext)
                .load("http://captcha.example/tools/verify_code.ashx")
                .signature(new StringSignature(
                        String.valueOf(System.currentTimeMillis())))
                .into(iv_image_coder);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.registration_protocol://用户协议
                // Opens the agreement page in the shared web view screen, passing only a title
                // extra.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.title_protocol)));
                break;
            case R.id.registration_register://注册
                String registerPhone = phone.getText().toString();
                // The checks repeat the updateRegisterButton rules in the same order, each with its
                // own message. The first empty field or an unchecked agreement stops the request.
                if (TextUtils.isEmpty(registerPhone)) {
                    showToast("请填写手机号码");
                    return;
                }
                String sms_code = code.getText().toString();
                if (TextUtils.isEmpty(sms_code)) {
                    showToast("请输入收到的验证码");
                    return;
                }
                String registerPwd = pwd.getText().toString();
                if (TextUtils.isEmpty(registerPwd)) {
                    showToast("请您输入密码");
                    return;
                }
                if (!registration_protocol_cb.isChecked()) {
                    showToast("请您同意用户协议");
                    return;
                }
                // The presenter takes phone, password and code in that order, not the order of the
                // fields on screen.
                registerPresenter.register(registerPhone, registerPwd, sms_code);
                break;
            case R.id.registration_sms_code_btn:
                String phoneNum = phone.getText().toString();
                String imgCode = et_input_image_coder.getText().toString();
                if (StringUtil.isBlank(phoneNum)) {
                    showToast("请填写手机号码");
                    return;
                }
                // The picture code must be filled before an SMS code can be requested; both values
                // go to getSMSCode, and this branch does not start the countdown itself.
                if (TextUtils.isEmpty(imgCode)) {
                    showToast("请输入图片验证码获取短信验证码");
                    return;
                }
                registerPresenter.getSMSCode(phoneNum, imgCode);
                break;
        }
    }

    /**
     * 注册按钮的可点击状态
     */
    private void updateRegisterButton() {
        // Same four conditions as the register click checks, but a failure here only disables the
        // button instead of showing a message.
        if (phone.getText().toString().length() > 0
                && pwd.getText().toString().length() > 0
                && code.getText().toString().length() > 0
                && registration_protocol_cb.isChecked()) {
            register.setEnabled(true);
        } else {
            register.setEnabled(false);
        }
    }

    @Override
    public void startCounter() {
        // The first tick arrives after one second and further ticks follow every second; take(60)
        // stops after 60 ticks, which triggers onComplete.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(60)//输出总次数
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Ticks count from 0, so the label runs 59, 58 and so on down to 0: tick 0
                        // gives 60 - 0 - 1 = 59, and tick 59 gives 0.
                        return 60 - aLong - 1;//因为aLong是从0开始的，60-0-1
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is kept for stopCounter and also passed to the base class's
                        // add. The button is disabled at once and shows the sending text until the
                        // first tick, one second later.
                        mDisposable = d;
                        add(d);
                        smsCodeBtn.setEnabled(false);
                        smsCodeBtn.setText("正在发送...");
                    }

                    @Override
                    public void onNext(Long value) {
                        smsCodeBtn.setText(value + " 秒");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error and completion end the countdown the same way: dispose the handle
                        // if it is still live, re-enable the button and reset its text.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        smsCodeBtn.setEnabled(true);
                        smsCodeBtn.setText("获取验证码");
                    }

                    @Override
                    public void onComplete() {
                        // Completion comes after the tick that shows 0, about 60 seconds after
                        // subscribing.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        smsCodeBtn.setEnabled(true);
                        smsCodeBtn.setText("获取验证码");
                    }
                });
    }

    @Override
    public void stopCounter() {
        // Cuts a running countdown short and restores the button at once; with no countdown
        // running, it only resets the button.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        smsCodeBtn.setEnabled(true);
        smsCodeBtn.setText("获取验证码");
    }
}
