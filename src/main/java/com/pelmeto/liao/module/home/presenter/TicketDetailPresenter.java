/*
 * Fetches customer-service contact data for the ticket detail screen. getKefuTel shows loading and
 * sends the caller's params to getTel; when the reply arrives it closes loading and either binds
 * the KefuBean through IKefuView or shows the error as a toast.
 */
package com.pelmeto.liao.module.home.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.KefuBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.view.iface.IKefuView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;

public class TicketDetailPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public TicketDetailPresenter(IBaseView baseView, LifecycleProvider lifecycleProvider) {
        super(baseView, lifecycleProvider);
    }

    /**
     * The params map is passed through unchanged, so it must already hold whatever keys getTel
     * needs; an empty map is sent as it is. The view must implement IKefuView, or the cast in the
     * success branch throws.
     */
    public void getKefuTel(HashMap<String,Object> params){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getTel(params),
                getActivity(),
                new HttpRxCallback<KefuBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<KefuBean> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IKefuView)getView()).bindKefuTel(result.getData());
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
