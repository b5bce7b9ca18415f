/*
 * Loads the supply-chain company list and an industry list for a view that must implement
 * IChainView. Both methods follow the same flow: build the call from a Retrofit service, register
 * it with HttpRxServer tied to the current activity, and deliver the payload through an
 * HttpRxCallback. getChainList wraps its request in the view's loading indicator, while getField
 * runs without one.
 */
package com.pelmeto.liao.module.xc.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.xc.entity.ChainEnterpriseBean;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.pelmeto.liao.module.xc.view.iface.IChainView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class ChainPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public ChainPresenter(IBaseView view, LifecycleProvider context) {
        super(view, context);
    }

    /**
     * The params map goes straight into the form body, so the caller owns the key names and paging
     * values.
     */
    public void getChainList(HashMap<String, Object> params) {
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getChainList(params), getActivity(), new
                HttpRxCallback<ArrayList<ChainEnterpriseBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<ChainEnterpriseBean>> response) {
                        if (getView() != null) {
                            // The indicator is closed before binding, and the view then receives
                            // both the server's total count and the current list.
                            getView().closeLoading();
                            ((IChainView) getView()).bindList(response.getTotal(), response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // Errors also close the indicator, so a failed request does not leave the
                        // loading state open, and the server's message is shown as a toast.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * 所属行业
     */
    public void getField(int membership_id) {
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getField(membership_id), getActivity(), new
                HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        // The captured membership_id is sent back with the data, so the view can
                        // tell which request a list answers when several ids are asked for.
                        if (getView() != null) {
                            ((IChainView) getView()).bindField(membership_id, response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (getView() != null) getView().showToast(errorMsg);
                    }
                });
    }
}
