/*
 * Loads a list of registered users and sets the follow state of a user or a company, reporting
 * each outcome to an IUserRegisterView. Each call shows loading first; when the reply comes it
 * closes loading and either binds the result or shows the error as a toast. The two follow methods
 * differ only in the endpoint they call and the bind method they report to.
 */
package com.pelmeto.liao.module.home.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.UserRegisterBean;
import com.pelmeto.liao.module.home.view.iface.IUserRegisterView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class UserRegisterPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public UserRegisterPresenter(IBaseView baseView, LifecycleProvider lifecycleProvider) {
        super(baseView, lifecycleProvider);
    }
    /**
     * Forwards the params map unchanged to getUserRegister and passes the returned list to
     * bindList as it arrives, null included.
     */
    public void getRegisterUser(HashMap<String,Object> params){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getUserRegister(params),
                getActivity(),
                new HttpRxCallback<ArrayList<UserRegisterBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<UserRegisterBean>> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IUserRegisterView)getView()).bindList(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    /**
     * Calls setUserFocuseStatus with the id and the target status. On success the view gets the
     * requested status through bindFocuseStatus with no toast, unlike
     * SalerDetailPresenter.guanZhu, which also shows the server's message.
     */
    public void guanZhuUser(int id,int status){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).setUserFocuseStatus(id,status),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IUserRegisterView)getView()).bindFocuseStatus(status);

                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    /**
     * Same flow as guanZhuUser, but it calls setCompanyFocuseStatus and reports through
     * bindShouchangStatus, so the screen can keep user and company states apart. For example,
     * guanZhuQiye(12, 0) binds 0 once the server accepts the change.
     */
    public void guanZhuQiye(int id,int status){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).setCompanyFocuseStatus(id,status),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IUserRegisterView)getView()).bindShouchangStatus(status);

                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // On failure neither bind method is called, so the view keeps whatever
                        // status it showed before the call; only the message is shown.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
}
