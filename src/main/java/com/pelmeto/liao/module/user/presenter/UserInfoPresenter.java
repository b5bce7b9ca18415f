/*
 * Handles the user's own profile screens: fetching, saving and completing profile data, reading
 * and changing privacy settings, uploading avatar and name-card images, scanning a name card and
 * resetting the password. Each method shows the view's loading indicator and submits one Retrofit
 * call through HttpRxServer.addRequest with the current activity. In either outcome it closes the
 * indicator if the view is still attached. Failures show the server message as a toast, while
 * successes hand data to a view interface chosen by the method, so for most methods the attached
 * view must implement that interface. Profile fetches also store the result on AppApplication, and
 * saveUserInfo chains into getUserInfo(true) after a successful save.
 */
package com.pelmeto.liao.module.user.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.mine.view.iface.IPwdResetView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserPrivacyInfoBean;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.module.user.view.iface.IHttpFailView;
import com.pelmeto.liao.module.user.view.iface.IUpdateUserInfoView;
import com.pelmeto.liao.module.user.view.iface.IUserInfoView;
import com.pelmeto.liao.module.user.view.iface.IUserPrivacyInfoView;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;
import com.pelmeto.liao.utils.StringUtil;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * Callbacks reach the view only through getView(), which is why each callback below checks it
     * for null before touching the screen.
     */
    public UserInfoPresenter(IBaseView iView, LifecycleProvider iRxLifeCycle) {
        super(iView, iRxLifeCycle);
    }

    /**
     * isWanShan chooses what happens after the fetched profile is stored and a UserEvent is
     * posted: false binds it to an IUserInfoView, true calls AppApplication.clearTempPage instead
     * of binding. saveUserInfo calls this with true.
     */
    public void getUserInfo(boolean isWanShan) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).getUserInfo(), getActivity(), new HttpRxCallback<UserInfoBean>(mContext) {
            @Override
            public void onReqSuccess(Response<UserInfoBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    UserInfoBean userInfoBean = response.getData();
                    // Storing before posting means the profile on AppApplication is already
                    // updated when the UserEvent goes out.
                    AppApplication.getInstance().setUserInfo(userInfoBean);
                    RxBus.getDefault().post(new UserEvent());
                    if (getView() != null && getView() instanceof IUserInfoView) {
                        if (!isWanShan) {
                            ((IUserInfoView) getView()).bindUserInfo(userInfoBean);
                        } else {
                            AppApplication.getInstance().clearTempPage();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(msg);
                    // A view that also implements IHttpFailView gets the error code and message in
                    // addition to the toast.
                    if (getView() instanceof IHttpFailView) {
                        ((IHttpFailView) getView()).requestFail(code, msg);
                    }
                }
            }
        });
    }

    /**
     * Same request as getUserInfo(boolean), but the result goes to an IUserRefreshView and a debug
     * line is logged. The cast is unchecked, so the view must implement IUserRefreshView. Failures
     * only toast, with no IHttpFailView callback.
     */
    public void getUserInfo() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).getUserInfo(), getActivity(), new HttpRxCallback<UserInfoBean>(mContext) {
            @Override
            public void onReqSuccess(Response<UserInfoBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    UserInfoBean userInfoBean = response.getData();
                    AppApplication.getInstance().setUserInfo(userInfoBean);
                    RxBus.getDefault().post(new UserEvent());
                    ((IUserRefreshView) getView()).getUserInfo(userInfoBean);
                    Logger.d("--------------------------------------------刷新了");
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
     * Differs from getUserInfo() only in posting no UserEvent and logging nothing, so bus
     * subscribers are not told about this refresh.
     */
    public void refreshUserInfo() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).getUserInfo(), getActivity(), new HttpRxCallback<UserInfoBean>(mContext) {
            @Override
            public void onReqSuccess(Response<UserInfoBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    UserInfoBean userInfoBean = response.getData();
                    AppApplication.getInstance().setUserInfo(userInfoBean);
                    ((IUserRefreshView) getView()).getUserInfo(userInfoBean);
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
     * Sends the edited fields to the same upDateUserInfo endpoint that upDateUserInfo below uses.
     * Here success toasts the server message and then re-fetches the profile rather than notifying
     * the view directly.
     */
    public void saveUserInfo(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).upDateUserInfo(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> t) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(t.getMsg());
                    // With isWanShan true the follow-up stores the fresh profile and clears
                    // temporary pages instead of rebinding the view; it shows and closes its own
                    // loading indicator.
                    getUserInfo(true);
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

    public void getUserPrivacySettingInfo() {
        if (getView() != null) {
            getView().showLoading();
        }
        // The settings arrive as a list and are passed to the IUserPrivacyInfoView as received.
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).getUserPrivacyInfo(), getActivity(), new HttpRxCallback<ArrayList<UserPrivacyInfoBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<UserPrivacyInfoBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IUserPrivacyInfoView) getView()).getUserPrivacyInfo(response.getData());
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
     * The server answers the change with a privacy list, which goes to reviseUserPrivacyInfo
     * rather than getUserPrivacyInfo, so the view can tell a reload from a change.
     */
    public void reviseUserPrivacySetting(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).reviseUserPrivacyInfo(params), getActivity(), new HttpRxCallback<ArrayList<UserPrivacyInfoBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<UserPrivacyInfoBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IUserPrivacyInfoView) getView()).reviseUserPrivacyInfo(response.getData());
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
     * Posts to the same update endpoint as saveUserInfo but neither re-fetches the profile nor
     * touches AppApplication; only the server message reaches the IUpdateUserInfoView.
     */
    public void upDateUserInfo(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).upDateUserInfo(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IUpdateUserInfoView) getView()).upDateUserInfo(response.getMsg());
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
     * Uses the separate wanshanUserInfo endpoint; on success the message is both shown as a toast
     * and passed to the IUserInfoView.
     */
    public void wanshanUserInfo(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).wanshanUserInfo(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(response.getMsg());
                    ((IUserInfoView) getView()).wanshanUserInfo(response.getMsg());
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


    public void upLoadAvatar(File file) {
        if (getView() != null) {
            getView().showLoading();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", fileBody);
        // FORM makes the body multipart/form-data; OkHttp's builder otherwise defaults to
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        // Avatar and name-card uploads share CommonApi.uploadFile; the returned FileBean goes to
        // notifyAvatar.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFile(multipartBody), getActivity(), new HttpRxCallback<FileBean>(mContext) {
            @Override
            public void onReqSuccess(Response<FileBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IUserInfoView) getView()).notifyAvatar(response.getData());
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
     * Builds the same multipart body as upLoadAvatar; only the success target differs,
     * notifyNameCard, which lets the view tell the two uploads apart.
     */
    public void upLoadNameCard(File file) {
        if (getView() != null) {
            getView().showLoading();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", fileBody);
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFile(multipartBody), getActivity(), new HttpRxCallback<FileBean>(mContext) {
            @Override
            public void onReqSuccess(Response<FileBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IUserInfoView) getView()).notifyNameCard(response.getData());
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

    public void scanNamecard(String url) {
        if (getView() != null) {
            getView().showLoading();
        }
        // The URL passes through StringUtil.addPrexUrlIfNeed before the scan request, and the
        // resulting CardBean goes to notifyCardMessage on an IUserInfoView.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).scanNamecard(StringUtil.addPrexUrlIfNeed(url)), getActivity(), new HttpRxCallback<CardBean>(mContext) {
            @Override
            public void onReqSuccess(Response<CardBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IUserInfoView) getView()).notifyCardMessage(response.getData());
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



    //设置 密码
    public void resetPwd(String oldPwd,String newPwd) {
        if (getView() != null) {
            getView().showLoading();
        }
        // Old and new passwords go through CommonApi, not UserApi. On success the server message
        // goes to an IPwdResetView, which the attached view must implement.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).resetPwd(oldPwd,newPwd), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> t) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IPwdResetView) getView()).pwdReset(t.getMsg());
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
