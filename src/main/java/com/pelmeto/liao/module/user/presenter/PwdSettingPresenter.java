/*
 * Sets the user's password and can reload the user profile. userPwdSetting posts the password and,
 * when the server accepts, toasts the message and passes it to IPasswordView.setPwdSuccess.
 * getUserInfo fetches the profile, stores it in AppApplication, posts a UserEvent and finishes the
 * top activity of ActivityStackManager. Each request shows loading first and closes it in every
 * callback it overrides.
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
import com.pelmeto.liao.module.user.view.iface.IPasswordView;
import com.trello.rxlifecycle3.LifecycleProvider;

public class PwdSettingPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public PwdSettingPresenter(IBaseView iBaseView, LifecycleProvider lifecycleProvider) {
        super(iBaseView, lifecycleProvider);
    }

    /**
     * 设置用户密码
     */
    public void userPwdSetting(String pwd) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).userPwdSetting(pwd),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> responses) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // The same message is shown as a toast and also given to
                            // setPwdSuccess.
                            getView().showToast(responses.getMsg());
                            ((IPasswordView)getView()).setPwdSuccess(responses.getMsg());
                        }
                    }

                    // Overriding onReqSuccessEx closes the loading indicator on that callback too;
                    // it returns false and does nothing else.
                    @Override
                    public boolean onReqSuccessEx(Response<Object> responses) {
                        if (getView() != null) {
                            getView().closeLoading();
                        }
                        return false;
                    }

                    // Errors only close loading and toast the message, and setPwdSuccess is not
                    // called.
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
     * 获取个人信息
     */
    public void getUserInfo() {
        // Same steps as LoginPresenter.getUserInfo: the info is saved before UserEvent is posted,
        // so the stored value is already updated when the event goes out.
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
                            // The activity on top of the stack is finished only while the view is
                            // attached, since this call sits inside the null check.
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
