/*
 * Drives password recovery by requesting an SMS code and submitting the new password, and reports
 * each result to the view as a toast. getSMSCode starts the view's countdown before the request
 * goes out and stops it only on failure, so a successful send leaves the countdown running.
 * resetPassword shows loading before its request and closes it on either outcome. Once the server
 * accepts, it finishes whichever activity is on top of ActivityStackManager's stack.
 */
package com.pelmeto.liao.module.user.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.module.user.view.iface.IForgotPwdView;
import com.trello.rxlifecycle3.LifecycleProvider;

public class ForgotPwdPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public ForgotPwdPresenter(IBaseView iBaseView, LifecycleProvider lifecycleProvider) {
        super(iBaseView, lifecycleProvider);
    }

    /**
     * 获取验证码
     * @param phone
     */
    public void getSMSCode(String phone, String code) {
        // The countdown starts before any response arrives, and the instanceof check skips it for
        // views that do not implement IForgotPwdView.
        if(getView() != null && getView() instanceof IForgotPwdView){
            ((IForgotPwdView)getView()).startCounter();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).
                getSmsCode(phone, code), getActivity(), new HttpRxCallback<Object>(mContext) {

            @Override
            public void onReqSuccess(Response<Object> responses) {
                getView().showToast(responses.getMsg());
            }

            @Override
            public void onError(int code, String msg) {
                getView().showToast(msg);
                // Ends the countdown started before the request, since no code was sent.
                if(getView() != null && getView() instanceof IForgotPwdView){
                    ((IForgotPwdView)getView()).stopCounter();
                }
            }
        });
    }

    public void resetPassword(String mobile, String smscode, String password) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).resetPassword(mobile, smscode, password),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> responses) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(responses.getMsg());
                        }
                        // Called outside the null check, so the top activity is popped and
                        // finished even after the view has detached.
                        ActivityStackManager.getManager().pop().finish();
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
