/*
 * Drives the registration screen through three network calls: requesting an SMS code, submitting
 * the registration, and loading the new user's profile. Each call is handed to
 * HttpRxServer.addRequest together with the current activity. Its callback updates the view,
 * mostly after checking that a view is still attached. On an IRegisterView, the SMS countdown is
 * started before the code request and stopped on any failure or on a successful registration. The
 * profile load stores the result on AppApplication and, for a register view, posts a UserEvent and
 * acts on the activity stack.
 */
package com.pelmeto.liao.module.user.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.module.user.view.iface.IRegisterView;
import com.trello.rxlifecycle3.LifecycleProvider;

public class RegisterPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public RegisterPresenter(IBaseView iView, LifecycleProvider iRxLifeCycle) {
        super(iView, iRxLifeCycle);
    }

    /**
     * The countdown starts before the request is sent, so the button locks at once; onError stops
     * it again so the user can ask for another code.
     */
    public void getSMSCode(String mobile, String type) {
        if (getView() != null && getView() instanceof IRegisterView) {
            ((IRegisterView) getView()).startCounter();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).getSmsCode(mobile, type), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> t) {
                // On success the server's message becomes the toast text and the countdown keeps
                // running.
                getView().showToast(t.getMsg());
            }

            @Override
            public void onError(int code, String msg) {
                getView().showToast(msg);
                if (getView() != null && getView() instanceof IRegisterView) {
                    ((IRegisterView) getView()).stopCounter();
                }
            }
        });
    }

    /**
     * Both outcomes close the loading indicator and stop any running SMS countdown, and only a
     * failure shows a toast. This method does not load the profile itself; getUserInfo is a
     * separate call.
     */
    public void register(String mobile, String code, String password) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).register(mobile, code, password), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> t) {
                if (getView() != null) {
                    getView().closeLoading();
                    if (getView() instanceof IRegisterView) {
                        ((IRegisterView) getView()).stopCounter();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(msg);
                    if (getView() instanceof IRegisterView) {
                        ((IRegisterView) getView()).stopCounter();
                    }
                }
            }
        });
    }

    public void getUserInfo() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).getUserInfo(), getActivity(), new HttpRxCallback<UserInfoBean>(mContext) {
            @Override
            public void onReqSuccess(Response<UserInfoBean> t) {
                if (getView() != null) {
                    UserInfoBean userInfo = t.getData();
                    // The profile is stored on AppApplication before the view type is checked, so
                    // it is saved whichever view made the call.
                    AppApplication.getInstance().setUserInfo(userInfo);
                    getView().closeLoading();
                    // Only a register view triggers the UserEvent broadcast and the pop(2) call on
                    // the activity stack manager; any other view just gets the profile stored and
                    // the loading closed.
                    if (getView() instanceof IRegisterView) {
                        RxBus.getDefault().post(new UserEvent());
                        ActivityStackManager.getManager().pop(2);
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
}
