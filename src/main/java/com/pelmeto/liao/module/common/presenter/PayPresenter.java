/*
 * Sends the order and payment-object requests for a payment screen and passes each result to the
 * attached view. Both public methods run in the same order: show loading, queue a CommonApi call
 * through HttpRxServer with the lifecycle provider, then in the callback close loading and report
 * either the success data or the error code and message. The constructor accepts any IBaseView,
 * but the callbacks cast it to IOrderView or IPayView, so the view must implement the interface of
 * each method it calls.
 */
package com.pelmeto.liao.module.common.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.view.iface.IOrderView;
import com.pelmeto.liao.module.common.view.iface.IPayView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;

public class PayPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public PayPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    /**
     * Posts the caller's params unchanged to the makeOrder endpoint, so the caller must supply
     * every order field.
     */
    public void makeOrder(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).makeOrder(params),
                getActivity(),
                new HttpRxCallback<OrderBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<OrderBean> bean) {
                        // A null view means the screen is no longer attached; the response is then
                        // ignored, and the indicator is not closed either.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IOrderView) getView()).makeOrderSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IOrderView) getView()).makeOrderFail(code, msg);
                        }
                    }
                });
    }


    public void getPayObj(final HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        // Captured before the request so both outcomes carry the payment type to the view; params
        // must hold an Integer under pay_type, or this unboxing cast throws before the request is
        // queued.
        final int payType = (int)params.get("pay_type");
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getPayObj(params),
                getActivity(),
                new HttpRxCallback<PayObjBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<PayObjBean> bean) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IPayView) getView()).getPayObjSuccess(payType, bean.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IPayView) getView()).getPayObjFail(payType, code, msg);
                        }
                    }
                });
    }
}
