/*
 * Links third-party accounts (QQ, WeChat, Sina Weibo through ShareSDK) on the server and reads
 * card data from an image path. getOauthPrams runs the platform's authorization and hands the view
 * a parameter map. bindAuthAccount sends a map to UserApi.bindOauthUser, and unBindAuth removes a
 * link by its server-side name. getOauthBindStatus and scanNamecard are plain request/response
 * calls. The network methods show loading first and close it in both callbacks, and results reach
 * the view through casts to IBindOauthView or IEnterpriseCreateView, so the view must implement
 * whichever interface the methods it calls use.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.mine.entity.AuthBindBean;
import com.pelmeto.liao.module.mine.entity.LicenseCardBean;
import com.pelmeto.liao.module.mine.view.iface.IBindOauthView;
import com.pelmeto.liao.module.mine.view.iface.IEnterpriseCreateView;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.utils.StringUtil;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;

public class BindoauthPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public BindoauthPresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }


    /**
     * Sends the path, after StringUtil.addPrexUrlIfNeed, to scanLicensecard and delivers the
     * resulting LicenseCardBean through IEnterpriseCreateView.notifyCardMessage.
     */
    public void scanNamecard(String path) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).scanLicensecard(StringUtil.addPrexUrlIfNeed(path)), getActivity(), new HttpRxCallback<LicenseCardBean>(mContext) {
            @Override
            public void onReqSuccess(Response<LicenseCardBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEnterpriseCreateView) getView()).notifyCardMessage(response.getData());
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
     * Fetches the current link state and passes the AuthBindBean to IBindOauthView.bindStatus.
     */
    public void getOauthBindStatus() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getOauthBindStatus(), getActivity(), new HttpRxCallback<AuthBindBean>(mContext) {
            @Override
            public void onReqSuccess(Response<AuthBindBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IBindOauthView) getView()).bindStatus(response.getData());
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
     * Shows no loading indicator. The result arrives only through the listener registered below,
     * after showUser starts the platform's authorization.
     */
    public void getOauthPrams(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // Dropping any stored account first forces a fresh authorization, so the token read in
        // onComplete belongs to the account the user picks now rather than a cached one.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // User id, token, unionid and avatar are all read from the platform's stored
                // account database, which authorization has just filled. The hashMap argument
                // passed to onComplete is not read.
                String userId = platform.getDb().getUserId();
                String userToken = platform.getDb().getToken();
                String unionId = platform.getDb().get("unionid");
                String icon = platform.getDb().getUserIcon();
                // Maps the ShareSDK platform name to the server's oauth_name: QQ gives "qq",
                // Wechat gives "weixin" and SinaWeibo gives "sina". Any other platform leaves the
                // name empty.
                String authName = "";
                if (platform.getName().equals(QQ.NAME)) {
                    authName = "qq";
                } else if (platform.getName().equals(Wechat.NAME)) {
                    authName = "weixin";
                } else if (platform.getName().equals(SinaWeibo.NAME)) {
                    authName = "sina";
                }

                // The view receives this map. bindAuthAccount forwards whatever map it is given
                // unchanged to bindOauthUser.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("oauth_name", authName);
                params.put("oauth_access_token", userToken);
                params.put("oauth_openid", userId);
                params.put("unionid", unionId);
                params.put("avatar", icon);
                if (getView() != null) {
                    ((IBindOauthView) getView()).getOauthParamSuccess(params);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (getView() != null) {
                    // Only the throwable's message is shown. This flow opened no loading
                    // indicator, so none is closed.
                    getView().showToast(throwable.getMessage());
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        // Starts authorization and the user-info fetch. The listener is already set above, so
        // onComplete or onError sees the outcome.
        platform.showUser(null);
    }

    /**
     * The map is passed unchanged to UserApi.bindOauthUser. Success reports through
     * IBindOauthView.bindAuthSuccess with no data.
     */
    public void bindAuthAccount(HashMap<String, Object> param) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).bindOauthUser(param), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IBindOauthView) getView()).bindAuthSuccess();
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
     * platformName must be non-null, because equals is called on it. Names other than the three
     * platforms map to an empty oauth_name.
     */
    public void unBindAuth(String platformName) {
        if (getView() != null) {
            getView().showLoading();
        }
        String authName = "";
        if (platformName.equals(QQ.NAME)) {
            authName = "qq";
        } else if (platformName.equals(Wechat.NAME)) {
            authName = "weixin";
        } else if (platformName.equals(SinaWeibo.NAME)) {
            authName = "sina";
        }

        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).unbindOauthUser(authName), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                // Unbinding also reports through bindAuthSuccess, the same view callback that
                // bindAuthAccount uses.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IBindOauthView) getView()).bindAuthSuccess();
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
