/*
 * Binds a phone number to a third-party login and then signs the user in. The phone field and the
 * SMS code field each have a watcher that enables the login button only when both hold text. The
 * code button asks the shared presenter for an SMS code, and the ICounterView callbacks
 * startCounter and stopCounter run a 60-second resend countdown on that button. On submit, the
 * phone number and code are added to the map carried in the intent and sent to bindOauthAndLogin.
 * A returned token triggers a profile fetch, and a non-null profile posts a UserEvent and closes
 * this page and the other pages in the temporary list.
 */
package com.pelmeto.liao.module.user.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.common.presenter.CommonPresenter;
import com.pelmeto.liao.module.common.view.iface.ICounterView;
import com.pelmeto.liao.module.common.view.iface.ILoginOauthView;
import com.pelmeto.liao.module.common.view.iface.IUserProfileView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class BindMobileActivity extends BaseActivity implements
		IUserProfileView, ILoginOauthView,ICounterView {

    /**
     * Created in initData with this activity passed as both arguments; it serves the SMS request,
     * the bind-and-login call and the profile fetch.
     */
    private CommonPresenter commonPresenter;

    private EditText mobileEt;
    private EditText codeEt;
    private TextView codeTv;
    /**
     * Holds the running countdown subscription so that stopCounter and the terminal callbacks can
     * cancel it; it stays null until startCounter first subscribes.
     */
    private Disposable mDisposable;
    private TextView login_btn;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_bind_mobile);
    }

    @Override
    protected void initView() {
        // Registers this page in the application's temporary list, so clearTempPage in
        // getUserInfoSuccess closes it together with the other pages collected there.
        AppApplication.getInstance().getTempPages().add(this);
        // The activity itself is the listener, and onClickEvent tells the buttons apart by view
        // id.
        findViewById(R.id.login_btn).setOnClickListener(this);
        codeTv = (TextView) findViewById(R.id.codeTv);
        login_btn = (TextView) findViewById(R.id.login_btn);
        codeEt = findViewById(R.id.codeEt);
        mobileEt = findViewById(R.id.mobileEt);
    }

    @Override
    protected void initEvent() {
        codeTv.setOnClickListener(this);

        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count , int after){
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }
            @Override
            public void afterTextChanged (Editable s){
                // Each watcher checks its own new text plus the other field, so the button state
                // is right whichever field is filled last; the text is not trimmed here, so spaces
                // alone enable the button and the click handler then rejects them.
                if(StringUtil.isEmpty(s.toString()) || StringUtil.isEmpty(codeEt.getText().toString())){
                    login_btn.setEnabled(false);
                }else {
                    login_btn.setEnabled(true);
                }
            }
        });
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count , int after){
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }
            @Override
            public void afterTextChanged (Editable s){
                if(StringUtil.isEmpty(s.toString()) || StringUtil.isEmpty(mobileEt.getText().toString())){
                    login_btn.setEnabled(false);
                }else {
                    login_btn.setEnabled(true);
                }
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
            case R.id.codeTv:
                // A phone number that is empty after trimming only shows a toast and sends no
                // request.
                String mobile2 = mobileEt.getText().toString().trim();
                if(!StringUtil.isEmpty(mobile2)) {
                    commonPresenter.getSMSCommon(mobile2);
                }
                else {
                    showToast("请输入手机号!");
                }
                break;
            case R.id.login_btn:
                String mobile = mobileEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                if (StringUtil.isEmpty(mobile)) {
                    showToast("请输入手机号!");
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    showToast("请输入短信验证码!");
                    return;
                }
                // The activity must be started with a serializable HashMap under KEY_BEAN; the
                // entered mobile and sms_code are added to that same map before it is passed to
                // bindOauthAndLogin.
                HashMap<String, Object> bean = (HashMap<String, Object>) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
                bean.put("mobile",mobile);
                bean.put("sms_code",code);
                commonPresenter.bindOauthAndLogin(bean);
            default:
                break;
        }
    }

    @Override
    public void oauthLoginSuccess(UserToken bean) {
        // The token is not stored here; a successful bind only leads on to loading the profile.
        commonPresenter.getUserInfo();
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean bean) {
        // The bean is stored before the null check, so a null result also replaces the stored user
        // info, but only a non-null one posts the event and closes the pages.
        AppApplication.getInstance().setUserInfo(bean);
        if (bean != null) {
            // Tells other RxBus subscribers that the logged-in user has changed.
            RxBus.getDefault().post(new UserEvent());
            finish();
            AppApplication.getInstance().clearTempPage();
        }
    }

    @Override
    public void startCounter() {
        // interval waits one second and then emits 0, 1, 2 and so on; take(60) stops after tick
        // 59. The map turns tick n into 60 - n - 1, so the label counts 59, 58 down to 0 over
        // sixty seconds, and then onComplete resets the button.
        Observable.interval(1,1, TimeUnit.SECONDS).take(60).map(new Function<Long,Long>(){
            @Override
            public Long apply(Long aLong) throws Exception{
                return 60-aLong-1;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>(){

                    @Override
                    public void onSubscribe(Disposable d){
                        // add(d) hands the subscription to the base activity. The label is set to
                        // 60 right away because the first tick arrives only one second later.
                        mDisposable = d;
                        add(d);
                        codeTv.setEnabled(false);
                        codeTv.setText("60 秒后重发");
                    }

                    @Override
                    public void onNext(Long aLong){
                        codeTv.setText(aLong + " 秒后重发");
                    }

                    @Override
                    public void onError(Throwable e){
                        // Error and completion both cancel the subscription and return the button
                        // to its clickable "get code" state.
                        if(mDisposable != null && !mDisposable.isDisposed()){
                            mDisposable.dispose();
                        }
                        codeTv.setEnabled(true);
                        codeTv.setText("获取验证码");
                    }

                    @Override
                    public void onComplete(){
                        if(mDisposable != null && !mDisposable.isDisposed()){
                            mDisposable.dispose();
                        }
                        codeTv.setEnabled(true);
                        codeTv.setText("获取验证码");
                    }
                });

    }

    @Override
    public void stopCounter() {
        // When no countdown was ever started, mDisposable is null, so only the button reset
        // happens.
        if(mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
        codeTv.setEnabled(true);
        codeTv.setText("获取验证码");
    }
}
