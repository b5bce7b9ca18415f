/*
 * Phone-number login by SMS code, with links to password login, the user agreement and privacy
 * pages, and WeChat, QQ and Sina Weibo sign-in. Taps go through onClickEvent to CommonPresenter,
 * which answers through the view callbacks: startCounter after a code is requested,
 * smsLoginSuccess or oauthLoginSuccess after login, and getUserInfoSuccess last. Both login paths
 * end in getUserInfo, whose callback stores the profile, broadcasts a UserEvent and closes the
 * screen. The countdown state lives in mDisposable, shared by startCounter, stopCounter and the
 * observer's end callbacks.
 */
package com.pelmeto.liao.module.user.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.pelmeto.liao.module.common.view.iface.ICounterView;
import com.pelmeto.liao.module.common.view.iface.ILoginSmsView;
import com.pelmeto.liao.module.common.view.iface.IUserProfileView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.module.user.view.iface.ILoginView;
import com.pelmeto.liao.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements IUserProfileView,
        ILoginSmsView, ILoginView, ICounterView {

    private TextView codeTv, login_btn;
    private EditText codeEt, mobileEt;

    private CheckBox checkBox;
    /**
     * Mirrors the agreement checkbox; it starts false, so login is refused until the box is
     * checked.
     */
    private boolean ifAgreeXieyi;

    private CommonPresenter commonPresenter;

    /**
     * Subscription of the running resend countdown; stopCounter and the countdown's own end
     * handlers dispose it and restore the code button.
     */
    private Disposable mDisposable;


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_login);
        setBackIconShow(false);
    }

    @Override
    protected void initView() {
        // Registers this screen in the application's temp page list, which the password login
        // screen clears after its own login succeeds.
        AppApplication.getInstance().getTempPages().add(this);

        setBackIconShow(false);
        setRightTvText("密码登录", getResources().getColor(R.color.red_style));

        setTitleText("");


        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.wechatIv).setOnClickListener(this);
        findViewById(R.id.qqIv).setOnClickListener(this);
        findViewById(R.id.sinaIv).setOnClickListener(this);
        findViewById(R.id.userXieyiTv).setOnClickListener(this);
        findViewById(R.id.zhengceTv).setOnClickListener(this);
        login_btn = (TextView) findViewById(R.id.login_btn);
        codeTv = (TextView) findViewById(R.id.codeTv);
        codeEt = (EditText) findViewById(R.id.codeEt);
        mobileEt = (EditText) findViewById(R.id.mobileEt);

        checkBox = (CheckBox) findViewById(R.id.checkBox);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and never passed on, so it cannot close this screen; the screen
        // is left through login or the screens it opens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initEvent() {
        codeTv.setOnClickListener(this);

        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only while both fields are non-empty. The text is checked
                // untrimmed, so spaces alone enable it, and the trimmed check on click then shows
                // a toast.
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
                // Same rule as the code field with the roles swapped, so an edit in either field
                // re-evaluates the pair.
                if (!StringUtil.isEmpty(s.toString())
                        && !StringUtil.isEmpty(codeEt.getText().toString())) {
                    login_btn.setEnabled(true);
                } else {
                    login_btn.setEnabled(false);
                }
            }
        });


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
            case R.id.codeTv: // 获取验证码
                String tmpmobile = mobileEt.getText().toString().trim();
                // Only the mobile number is checked here; the countdown starts when the presenter
                // calls startCounter.
                if (!StringUtil.isEmpty(tmpmobile)) {
                    commonPresenter.getSMSCommon(tmpmobile);
                } else {
                    showToast("请输入手机号!");
                }
                break;

            case R.id.rightTv: // 切换密码登录
                // Passes the trimmed mobile as KEY_CONTENT so the password screen can prefill it.
                startActivity(new Intent(mContext, LoginPwdActivity.class).putExtra(KeyConstant.KEY_CONTENT, mobileEt.getText().toString().trim()));
                break;

            case R.id.login_btn: // 手机号登录
                String tmpMobile = mobileEt.getText().toString().trim();
                String tmpCode = codeEt.getText().toString().trim();

                // Checks run in the order mobile, code, agreement; the first failure shows its
                // toast and returns without sending a request.
                if (StringUtil.isEmpty(tmpMobile)) {
                    showToast("请输入手机号!");
                    return;
                }

                if (StringUtil.isEmpty(tmpCode)) {
                    showToast("请输入短信验证码!");
                    return;
                }

                if (!ifAgreeXieyi) { // 不同意用户协议和隐私政策
                    showToast("请阅读并同意寻材问料用户协议!");
                    return;
                }


                commonPresenter.userLoginSms(tmpMobile, tmpCode);
                break;


            case R.id.zhengceTv:
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.user_yinsi)));
                break;
            case R.id.userXieyiTv:
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.user_xieyi)));
                break;

            case R.id.wechatIv:
                // Each platform button only asks the presenter for OAuth parameters; the login
                // itself starts in getOauthSuccess.
                commonPresenter.getOauthParams(Wechat.NAME);
                break;
            case R.id.sinaIv:
                commonPresenter.getOauthParams(SinaWeibo.NAME);
                break;
            case R.id.qqIv:
                commonPresenter.getOauthParams(QQ.NAME);
                break;


            default:
                break;
        }
    }

    @Override
    public void startCounter() {
        // Waits one second, then ticks every second. take(60) emits 0..59 and the map turns these
        // into 59..0. After the 60 set at once in onSubscribe, the text counts down from 59 to 0,
        // and onComplete fires right after the 0 tick, about 60 seconds in.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(60)
                .map(aLong -> 60 - aLong - 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so stopCounter can cancel the countdown early; the button stays
                        // disabled for the whole run, so a second code cannot be requested
                        // meanwhile.
                        mDisposable = d;
                        add(d);

                        codeTv.setEnabled(false);
                        codeTv.setText("60 秒后重发");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        codeTv.setText(aLong + " 秒后重发");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error and completion restore the same state as stopCounter, so the
                        // button is usable again however the countdown ends.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        codeTv.setEnabled(true);
                        codeTv.setText("获取验证码");
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        codeTv.setEnabled(true);
                        codeTv.setText("获取验证码");
                    }
                });

    }

    @Override
    public void stopCounter() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        codeTv.setEnabled(true);
        codeTv.setText("获取验证码");
    }

    @Override
    public void getOauthSuccess(final HashMap<String, Object> params) {
        // Runs oauthLogin on the UI thread, whichever thread reported the OAuth parameters.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                commonPresenter.oauthLogin(params);
            }
        });
    }

    @Override
    public void oauthLoginSuccess() {
        // OAuth login joins the SMS path here: both go on to fetch the user profile.
        commonPresenter.getUserInfo();
    }


    @Override
    public void gotoBindPage(HashMap<String, Object> params) {
        // Opens the phone-binding screen with the OAuth parameters passed as KEY_BEAN.
        startActivity(new Intent(mContext, BindMobileActivity.class).putExtra(KeyConstant.KEY_BEAN, params));
    }

    @Override
    public void smsLoginSuccess(UserToken body) {
        // A null token leaves the screen as it is. Otherwise the token is stored first, since
        // getUserInfoSuccess later reads getIs_new_reg from it.
        if (null != body) {
            AppApplication.getInstance().setUserToken(body);

            // J_tags is a comma-separated list. The LinkedHashSet drops repeats and keeps order,
            // so "a,b,a" gives {a, b}, which is registered with JPush together with the user id as
            // alias.
            String[] tagStr = body.getJ_tags().split(",");
            Set<String> tagSet = new LinkedHashSet<String>();

            for (String sTagItme : tagStr) {
                tagSet.add(sTagItme);
            }

            JPushInterface.setAliasAndTags(mContext,
                    body.getUser_id(),
                    tagSet, null);

            commonPresenter.getUserInfo();
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean body) {
        // Stores the profile even when it is null; only a non-null profile is broadcast as a
        // UserEvent.
        AppApplication.getInstance().setUserInfo(body);



        if (body != null) {
            // 发个通知
            RxBus.getDefault().post(new UserEvent());

        }

        // is_new_reg == 1 opens the password-setting screen before this one finishes, so newly
        // registered users land there.
        if (AppApplication.getInstance().getUserToken().getIs_new_reg() == 1) {
            mContext.startActivity(new Intent(mContext, PwdSettingActivity.class));
        }

        // Closes the screen after every profile response, null or not.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the screen on return if a login already happened elsewhere, such as on the
        // password login screen opened from here.
        if (AppApplication.getInstance().isLogin()) {
            finish();
        }
    }
}
