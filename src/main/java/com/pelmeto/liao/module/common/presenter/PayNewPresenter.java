/*
 * Sends two payment requests, creating an order and fetching the payment object for it, and passes
 * each result to the attached view. Each public method shows the loading indicator, queues a
 * Retrofit call built from CommonApi through HttpRxServer along with the lifecycle provider, and
 * in the callback closes the indicator before handing the view either the data or the error code
 * and message. The constructor takes any IBaseView, but the callbacks cast it to IOrderView or
 * IPayView, so the view must implement the interface of each method it uses.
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

public class PayNewPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public PayNewPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    /**
     * Calls the makeOrderNew endpoint and passes the caller's params map to it unchanged, so the
     * caller must supply every field the order needs.
     */
    public void makeOrder(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).makeOrderNew(params),
                getActivity(),
                new HttpRxCallback<OrderBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<OrderBean> bean) {
                        // The view can be null by the time the response arrives; the result is
                        // then dropped and nothing is closed.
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
        // Read before sending so both callbacks can tell the view which payment type the result
        // belongs to; the map must hold an Integer under pay_type, because a missing key or any
        // other type makes this unboxing cast throw.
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
