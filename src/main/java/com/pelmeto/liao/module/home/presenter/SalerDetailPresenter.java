/*
 * Loads one seller's details by id and changes the follow status for that id, reporting each
 * result to an ISalerDetailView. Both requests show loading while they run, close it when the
 * reply comes back, and show the message as a toast on error.
 */
package com.pelmeto.liao.module.home.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.SalerDetailBean;
import com.pelmeto.liao.module.home.view.iface.ISalerDetailView;
import com.trello.rxlifecycle3.LifecycleProvider;

public class SalerDetailPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public SalerDetailPresenter(IBaseView baseView, LifecycleProvider lifecycleProvider) {
        super(baseView, lifecycleProvider);
    }

    /**
     * The whole SalerDetailBean from the response goes to bindSalerDetail; the view must implement
     * ISalerDetailView, or the cast in the success branch throws.
     */
    public void getSalerDetail(int id){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getSalerDetail(id),
                getActivity(),
                new HttpRxCallback<SalerDetailBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<SalerDetailBean> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ISalerDetailView)getView()).bindSalerDetail(result.getData());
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
     * Sends the id and the wanted status to setUserFocuseStatus; the response body is not read,
     * only its message.
     */
    public void guanZhu(int id,int status){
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
                            // On success the server's message is shown, and the view gets back the
                            // status that was requested, not one read from the reply: guanZhu(5,
                            // 1) binds 1. On error bindFocuseStatus is not called, so the view
                            // keeps its previous status.
                            getView().showToast(result.getMsg());
                            ((ISalerDetailView)getView()).bindFocuseStatus(status);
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
}
