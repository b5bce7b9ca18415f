/*
 * Loads a list of chain enterprises through XuancaiApi.getChainList and passes the total count and
 * rows to the view. A loading indicator is shown before the request and closed on either outcome,
 * and an error appears as a toast. Each callback checks getView() again because it can be null by
 * the time the response arrives.
 */
package com.pelmeto.liao.module.youliao.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.xc.entity.ChainEnterpriseBean;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.pelmeto.liao.module.xc.view.iface.IChainView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class YouliaoPresenter extends BasePresenter<IBaseView, LifecycleProvider> {


    public YouliaoPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    public void getChainList(HashMap<String, Object> map) {
        if (getView() != null) getView().showLoading();
        // The request is tied to getActivity(), the lifecycle provider given to the constructor.
        // The view must also implement IChainView, because the success path casts to it.
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getChainList(map), getActivity(), new HttpRxCallback<ArrayList<ChainEnterpriseBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<ChainEnterpriseBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IChainView) getView()).bindList(response.getTotal(), response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(message);
                }
            }
        });
    }
}
