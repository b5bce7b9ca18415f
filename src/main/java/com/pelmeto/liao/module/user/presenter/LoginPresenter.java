/*
 * Runs the login flows: password login, third-party login through ShareSDK, and the user-info
 * fetch that finishes a login. userLogin posts mobile and password and hands the UserToken to
 * ILoginPwdView.pwdLoginSuccess. userLoginOnPlatform authorizes with the named platform and gives
 * ILoginView.getOauthSuccess a map of oauth fields in the form that oauthLogin sends. oauthLogin
 * stores the returned token in AppApplication, posts a TokenEvent and calls getUserInfo.
 * getUserInfo stores the user info, posts a UserEvent and finishes the top activity. Error code 4
 * from oauthLogin leads to the bind page with the same map instead.
 */
package com.pelmeto.liao.module.user.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.event.TokenEvent;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.module.user.view.iface.ILoginPwdView;
import com.pelmeto.liao.module.user.view.iface.ILoginView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<IBaseView, LifecycleProvider> {


    public LoginPresenter(IBaseView iBaseView, LifecycleProvider lifecycleProvider) {
        super(iBaseView, lifecycleProvider);
    }


    /**
     * 用户登录
     *
     * @param phone
     * @param pwd
     */
    public void userLogin(String phone, String pwd) {
        if (getView() != null) {
            getView().showLoading();
        }
        // The keys become form field names through @FieldMap.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", pwd);

        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).login(params),
                getActivity(), new HttpRxCallback<UserToken>(mContext) {
                    @Override
                    public void onReqSuccess(Response<UserToken> responses) {
                        // The token is not stored here; pwdLoginSuccess receives it.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ILoginPwdView) getView()).pwdLoginSuccess(responses.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }



    /**
     * 第三方登录
     */
    public void userLoginOnPlatform(String name) {

        // name is a ShareSDK platform name; the listener below maps QQ, Wechat and SinaWeibo to
        // the server's oauth_name values.
        Platform plat = ShareSDK.getPlatform(name);
        plat.removeAccount(true); //移除授权状态和本地缓存，下次授权会重新授权
        plat.SSOSetting(false); //SSO授权，传false默认是客户端授权，没有客户端授权或者不支持客户端授权会跳web页面授权

        // The listener is attached before showUser is called, so the authorization result comes
        // back through it.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // These read the authorized account from the platform's local DB, which
                // authorization fills in: openid is the platform user id, and unionid is looked up
                // by key.
                String openid = platform.getDb().getUserId();//获取平台数据DB
                String token = platform.getDb().getToken();
                String unionid = platform.getDb().get("unionid");

                String icon = platform.getDb().getUserIcon();
                // This local name shadows the method parameter and maps the platform to
                // oauth_name; for example, Wechat.NAME becomes "weixin", and a platform other than
                // the three is left unmapped.
                String name = "";
                if(platform.getName().equals(QQ.NAME)) {
                    name = "qq";
                } else if(platform.getName().equals(Wechat.NAME)) {
                    name = "weixin";
                }else if(platform.getName().equals(SinaWeibo.NAME)) {
                    name = "sina";
                }

                HashMap<String, Object> params = new HashMap<>();
                params.put("oauth_name", name);
                params.put("oauth_access_token", token);
                params.put("oauth_openid", openid);
                params.put("unionid", unionid);
                params.put("avatar", icon);

                // The map is handed to the view rather than sent here, and no loading indicator is
                // shown in this flow.
                if (getView() != null) {
                    ((ILoginView)getView()).getOauthSuccess(params);
                }

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (getView() != null) {
                    getView().showToast(throwable.getMessage());
                }
            }

            // Cancelling does nothing, since no loading indicator was shown before authorization.
            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        // showUser(null) asks ShareSDK for the current user's info and authorizes first when
        // needed; the outcome arrives in the listener's onComplete, onError or onCancel.
        plat.showUser(null);

    }


    /**
     * 第三方登录
     * @param params
     */
    public void oauthLogin(HashMap<String, Object> params){
        if(getView() != null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).oauthLogin(params),
                getActivity(), new HttpRxCallback<UserToken>(mContext) {
                    @Override
                    public void onReqSuccess(Response<UserToken> response) {
                        if(getView() != null){
                            getView().closeLoading();
                            // Only status 1 with non-null data counts as logged in; any other
                            // success response just closes the loading indicator.
                            if(response.getStatus() == 1 && response.getData() != null){
                                // The token is stored and TokenEvent posted before getUserInfo,
                                // which takes no arguments and is called only after the token is
                                // in place.
                                AppApplication.getInstance().setUserToken(response.getData());
                                RxBus.getDefault().post(new TokenEvent());
                                getUserInfo();
                            }
                        }
                    }

                    // For example, code 4 on a weixin login passes oauth_name "weixin" with its
                    // token and openid to gotoBindPage after the toast. Any other code only shows
                    // the toast.
                    @Override
                    public void onError(int code, String msg) {
                        if(getView() != null){
                            getView().closeLoading();
                            getView().showToast(msg);
                            // 跳转到绑定页面
                            if(code == 4 && getView() instanceof ILoginView){
                                ((ILoginView) getView()).gotoBindPage(params);
                            }
                        }
                    }
                });
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo() {
        // Last step of a full login: stores the info in AppApplication, posts UserEvent, then
        // finishes the top activity.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).getUserInfo(),
                getActivity(), new HttpRxCallback<UserInfoBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<UserInfoBean> responses) {
                        if (getView() != null) {
                            getView().closeLoading();
                            UserInfoBean infoBean = responses.getData();
                            AppApplication.getInstance().setUserInfo(infoBean);
                            RxBus.getDefault().post(new UserEvent());
                            ActivityStackManager.getManager().pop().finish();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

}
