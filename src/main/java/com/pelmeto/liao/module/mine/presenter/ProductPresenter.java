/*
 * Three product-related requests share this presenter, each binding to a different view interface:
 * IMineProductView for the list, IProductScoreView for the rating status, and IShareView for the
 * share result. A view only needs to implement the interface of the methods it calls, since each
 * cast happens inside that method's success or error callback. Each call shows loading first and
 * closes it when the reply arrives.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.view.iface.IProductScoreView;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.module.mine.entity.OrderShareBean;
import com.pelmeto.liao.module.mine.view.iface.IMineProductView;
import com.pelmeto.liao.module.mine.view.iface.IShareView;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * 构造函数
     *
     * @param view              BaseView
     * @param lifeCycleProvider LifeCycleProvider
     */
    public ProductPresenter(IBaseView view, LifecycleProvider lifeCycleProvider) {
        super(view, lifeCycleProvider);
    }

    /** 我的产品列表*/
    public void getProduceList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        // The caller's params map is forwarded unchanged to XuancaiApi.getProduceList.
        HttpRxServer.addRequest(
                RetrofitFactory.create(XuancaiApi.class).getProduceList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<ProductBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<ProductBean>> response) {
                        if (getView() != null) {
                            // The list goes to bindProduceList as returned, null or empty
                            // included.
                            getView().closeLoading();
                            ((IMineProductView) getView()).bindProduceList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

    /** 获取产品评价资格*/
    public void getProductScoreStatus(int id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getProductScoreStatus(id),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        // On success the view receives the response's status code and message
                        // rather than any data, so the view decides from the status whether rating
                        // is allowed.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IProductScoreView) getView())
                                    .bindScoreStatus(response.getStatus(), response.getMsg());
                        }
                    }

                    // Unlike the other error paths, a failure shows no toast; the error code and
                    // message go to the same bindScoreStatus call, so the view handles both
                    // outcomes through a single (status, message) pair.
                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IProductScoreView) getView())
                                    .bindScoreStatus(code, message);
                        }
                    }
                }
        );
    }

    /** 获取订单分享结果*/
    public void getShareResult(String order_id) {
        if (getView() != null) {
            getView().showLoading();
        }
        // The order id is passed as a String to CommonApi.getOrderShareResult, and the
        // OrderShareBean from the reply goes to IShareView.getShareResult.
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getOrderShareResult(order_id),
                getActivity(),
                new HttpRxCallback<OrderShareBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<OrderShareBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IShareView) getView()).getShareResult(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

}
