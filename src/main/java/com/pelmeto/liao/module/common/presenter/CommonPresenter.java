/*
 * Presenter for shared account and media tasks: multipart image uploads, SMS codes, SMS and
 * third-party login, user info, and getJiangping by id. Most public methods show the view's
 * loading state, then pass a Retrofit call, the activity and an HttpRxCallback to
 * HttpRxServer.addRequest. The callback closes loading and casts the view to a feature interface
 * to deliver the result, or toasts the error message. Login replies store the UserToken in
 * AppApplication and register a JPush alias (the user id) and tags (the comma-split j_tags). For
 * third-party login, getOauthParams collects ShareSDK credentials into a map for the view, which
 * passes it to oauthLogin and, when binding is needed, to bindOauthAndLogin.
 */
package com.pelmeto.liao.module.common.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.view.iface.ICounterView;
import com.pelmeto.liao.module.common.view.iface.IJiangpingGetView;
import com.pelmeto.liao.module.common.view.iface.ILoginOauthView;
import com.pelmeto.liao.module.common.view.iface.ILoginSmsView;
import com.pelmeto.liao.module.common.view.iface.IUpLoadImageView;
import com.pelmeto.liao.module.common.view.iface.IUploadView;
import com.pelmeto.liao.module.common.view.iface.IUserProfileView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.module.user.view.iface.ILoginView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One instance serves whatever view it was built with, and callbacks cast that view to the
 * interface each feature needs, so the view must implement every interface for the methods it
 * calls.
 */
public class CommonPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public CommonPresenter(IBaseView iBaseView, LifecycleProvider lifecycleProvider) {
        super(iBaseView, lifecycleProvider);
    }

    /**
     * Sends all paths in one request; each becomes its own form part under the shared field name
     * "file".
     */
    public void upLoadImages(ArrayList<String> urls) {
        if (getView() != null)
            getView().showLoading();
        // With an empty list no part is added, and OkHttp's MultipartBody.Builder.build() throws
        // IllegalStateException before any request is sent.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < urls.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), new File(urls.get(i)));
            // A random UUID plus ".jpg" becomes the upload filename whatever the real file type,
            // so two parts never share a name even for the same path.
            builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", requestBody);
        }
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        // The server replies with one FileBean per uploaded part, delivered to IUploadView as a
        // list.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFiles(multipartBody), getActivity(), new HttpRxCallback<ArrayList<FileBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<FileBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IUploadView) getView()).upLoadSuccess(response.getData());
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
     * The countdown starts before the request is sent, so the send button is locked at once rather
     * than after the round trip.
     */
    public void getSMSCommon(String mobile) {
        if (getView() != null && getView() instanceof ICounterView) {
            ((ICounterView) getView()).startCounter();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).getSmsCodeNew(mobile), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                // On success the toast shows the server's own message text rather than a fixed
                // string.
                getView().showToast(response.getMsg());
            }

            @Override
            public void onError(int code, String msg) {
                getView().showToast(msg);
                // Stopping the counter on failure frees the button so the user can request a code
                // again without waiting out the countdown.
                if (getView() != null && getView() instanceof ICounterView) {
                    ((ICounterView) getView()).stopCounter();
                }
            }
        });
    }

    public void userLoginSms(String mobile, String code) {
        if (getView() != null)
            getView().showLoading();
        // Besides onReqSuccess, this callback overrides onReqSuccessEx, which closes loading and
        // saves the token and push registration; it returns false.
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).smsLogin(mobile, code), getActivity(), new HttpRxCallback<UserToken>(mContext) {
            @Override
            public void onReqSuccess(Response<UserToken> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    if (getView() instanceof ILoginSmsView) {
                        ((ILoginSmsView) getView()).smsLoginSuccess(response.getData());
                    }
                }
            }

            @Override
            public boolean onReqSuccessEx(Response<UserToken> response) {
                if (getView() != null) {
                    getView().closeLoading();
                }
                // The token goes into AppApplication before JPush registration, so other screens
                // can read it at once.
                UserToken token = response.getData();
                AppApplication.getInstance().setUserToken(token);
                // Example: j_tags "vip,news,vip" splits into three strings, and the LinkedHashSet
                // keeps {vip, news}, with duplicates dropped and first-seen order kept.
                String tags[] = token.getJ_tags().split(",");
                Set<String> set = new LinkedHashSet<>();
                for (String tag : tags) {
                    set.add(tag);
                }
                // The user id becomes the push alias, so notifications can target this account; no
                // callback is passed for the result.
                JPushInterface.setAliasAndTags(mContext,token.getUser_id(),set,null);
                return false;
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
     * If the view does not implement IUserProfileView, a successful reply only closes loading and
     * the data is dropped.
     */
    public void getUserInfo() {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).getUserInfo(), getActivity(), new HttpRxCallback<UserInfoBean>(mContext) {
            @Override
            public void onReqSuccess(Response<UserInfoBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    if (getView() instanceof IUserProfileView) {
                        ((IUserProfileView) getView()).getUserInfoSuccess(response.getData());
                    }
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

    public void getOauthParams(String type){
        //得到授权的平台对象

        final Platform platform= ShareSDK.getPlatform(type);

        //清除授权的缓存数据
        platform.removeAccount(true);

        //关闭SSO授权
        platform.SSOSetting(false);

        // The listener is attached before showUser is called, so the ShareSDK results for this
        // request reach it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // All four values come from the platform's local account store, which the
                // completed authorization has just filled.
                String openid=platform.getDb().getUserId();
                String token=platform.getDb().getToken();
                String unionid=platform.getDb().get("unionid");
                String userAvatar=platform.getDb().getUserIcon();

                // Maps the ShareSDK platform to the server's oauth_name; any platform other than
                // QQ, Wechat or SinaWeibo leaves it as the empty string.
                String oauthName="";
                if(platform.getName().equals(QQ.NAME)){
                    oauthName="qq";
                }else if(platform.getName().equals(Wechat.NAME)){
                    oauthName="weixin";
                }else if(platform.getName().equals(SinaWeibo.NAME)){
                    oauthName="sina";
                }
                // These keys are the request fields oauthLogin and bindOauthAndLogin send on, so
                // renaming one changes the server request.
                HashMap<String,Object> params=new HashMap<>();
                params.put("oauth_name",oauthName);
                params.put("oauth_access_token",token);
                params.put("oauth_openid",openid);
                params.put("unionid",unionid);
                params.put("avatar",userAvatar);

                // The map only goes to the view here; no network call happens until the view
                // passes it on to oauthLogin.
                if (getView() != null) {
                    ((ILoginView) getView()).getOauthSuccess(params);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

                if (getView() != null) {
                    // The toast shows the throwable's message text.
                    getView().showToast(throwable.getMessage());
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        if(platform.isAuthValid()){
            //清理下授权缓存
          platform.removeAccount(true);
        }
        //获取用户信息
        platform.showUser(null);
    }

    /**
     * The params map is the one built by getOauthParams and is kept so it can be forwarded to the
     * bind page unchanged.
     */
    public void oauthLogin(HashMap<String,Object> params){
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).oauthLogin(params), getActivity(), new HttpRxCallback<UserToken>(mContext) {
            @Override
            public void onReqSuccess(Response<UserToken> response) {
                // On a normal login the token is stored and the push alias and tags are registered
                // as in userLoginSms, then the view is told login succeeded.
                if (getView() != null) {
                    getView().closeLoading();
                    UserToken token = response.getData();
                    AppApplication.getInstance().setUserToken(token);
                    String tags[] = token.getJ_tags().split(",");
                    Set<String> set = new LinkedHashSet<>();
                    for (String tag : tags) {
                        set.add(tag);
                    }
                    JPushInterface.setAliasAndTags(mContext,token.getUser_id(),set,null);
                    ((ILoginView)getView()).oauthLoginSuccess();
                }
            }
            @Override
            public boolean onReqSuccessEx(Response<UserToken> response) {
                if (getView() != null) {
                    getView().closeLoading();
                }
                // Example: status 4 closes loading, sends the original params map to gotoBindPage
                // and returns true; any other status returns false.
                int oauthCode=response.getStatus();
                if(oauthCode==4){//需要跳转到绑定页面
                    ((ILoginView)getView()).gotoBindPage(params);
                    return true;
                }
                return false;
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
     * The params map here is expected to carry both the third-party fields and whatever binding
     * fields the bind page adds.
     */
    public void bindOauthAndLogin(HashMap<String,Object> params){
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).oauthBindAndLogin(params),
                getActivity(), new HttpRxCallback<UserToken>(mContext) {
            @Override
            public void onReqSuccess(Response<UserToken> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    // Stores the token and registers JPush exactly as oauthLogin does, then hands
                    // the token itself to ILoginOauthView.
                    UserToken token=response.getData();
                    AppApplication.getInstance().setUserToken(token);
                    String tags[] = token.getJ_tags().split(",");
                    Set<String> set = new LinkedHashSet<>();
                    for (String tag : tags) {
                        set.add(tag);
                    }
                    JPushInterface.setAliasAndTags(mContext,token.getUser_id(),set,null);
                    ((ILoginOauthView) getView()).oauthLoginSuccess(token);
                }
            }
            // Repeats the token storage and push registration but does not notify the view; it
            // returns false.
            @Override
            public boolean onReqSuccessEx(Response<UserToken> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    UserToken token=response.getData();
                    AppApplication.getInstance().setUserToken(token);
                    String tags[] = token.getJ_tags().split(",");
                    Set<String> set = new LinkedHashSet<>();
                    for (String tag : tags) {
                        set.add(tag);
                    }
                    JPushInterface.setAliasAndTags(mContext,token.getUser_id(),set,null);
                }
                return false;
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
     * Single-file version of upLoadImages: one "file" part with a random .jpg name, sent through
     * uploadFile, which returns one FileBean instead of a list.
     */
    public void upLoadImage(String url){
        if (getView() != null)
            getView().showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder();

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), new File(url));
            builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", requestBody);


        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFile(multipartBody)
                , getActivity(), new HttpRxCallback<FileBean>(mContext) {
            @Override
            public void onReqSuccess(Response<FileBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IUpLoadImageView)getView()).notifyUpLoadImage(response.getData());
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
     * Only the id is sent; the response data is ignored.
     */
    public void getJiangping(int id){
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getJiangping(id),getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IJiangpingGetView)getView()).getJiangping(response.getMsg());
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
