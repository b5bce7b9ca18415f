/*
 * Backs the points-mall screens: product categories, sort options, product lists, the cart,
 * pre-orders, delivery addresses and order history. Each public method shows the loading
 * indicator, builds a ScoreMallApi client through RetrofitFactory, and queues the call with
 * HttpRxServer.addRequest together with the host activity and an HttpRxCallback. On success the
 * indicator closes and the view is cast to the interface that method serves, so a presenter can
 * only use the methods matching its view. On failure the indicator closes and the server message
 * is toasted. Caller maps are forwarded as they are, and the presenter keeps no state of its own.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.MineLocationBean;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.entity.MallScoreOrderDetail;
import com.pelmeto.liao.module.mine.entity.ProductCategory;
import com.pelmeto.liao.module.mine.entity.ScoreProductBean;
import com.pelmeto.liao.module.mine.modle.ScoreMallApi;
import com.pelmeto.liao.module.mine.view.iface.IAddressView;
import com.pelmeto.liao.module.mine.view.iface.IScoreAddressView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCarListView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCarView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCategoryView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallOrderView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallProductView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallRangeView;
import com.pelmeto.liao.module.mine.view.iface.IScorePreoderView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Several view interfaces share this presenter, and the cast in each success callback fixes which
 * one a method needs. For example, a screen that calls addToCar and deleteGoods must implement
 * IScoreMallCarView.
 */
public class ScoreMallPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public ScoreMallPresenter(IBaseView view, LifecycleProvider lifecycle) {
        super(view, lifecycle);
    }

    /**
     * The category type is passed to the API unchanged as c_type.
     */
    public void getProductCategory(int cType) {
        // Loading is shown before the request and closed in both callbacks, so every path that
        // reaches a live view ends with the indicator hidden.
        if (getView()!=null) getView().showLoading();
        ScoreMallApi api=RetrofitFactory.create(ScoreMallApi.class);
        HttpRxServer.addRequest(api.getProductCategory(cType), getActivity(), new HttpRxCallback<ArrayList<ProductCategory>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<ProductCategory>> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreMallCategoryView)getView()).bindProductCategory(response.getData());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    public void getRange() {
        if (getView()!=null) getView().showLoading();
        ScoreMallApi api=RetrofitFactory.create(ScoreMallApi.class);
        // The sort options are requested with the fixed key products_sort, so this method fetches
        // the same range list no matter who calls it.
        HttpRxServer.addRequest(api.getProductRange("products_sort"), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreMallRangeView)getView()).bindProductRange(response.getData());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    public void getProductList(HashMap<String, Object> map) {
        if (getView()!=null) getView().showLoading();
        ScoreMallApi api=RetrofitFactory.create(ScoreMallApi.class);
        // Filters and paging keys come only from the caller's map; the presenter adds none of its
        // own.
        HttpRxServer.addRequest(api.getProductList(map), getActivity(), new HttpRxCallback<ArrayList<ScoreProductBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<ScoreProductBean>> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreMallProductView)getView()).bindProductList(response.getData());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    /**
     * The cart item map is forwarded unchanged to addToCar, so required keys are the caller's
     * responsibility.
     */
    public void addToCar(HashMap<String, Object> map) {
        if (getView()!=null) getView().showLoading();
        ScoreMallApi api=RetrofitFactory.create(ScoreMallApi.class);
        HttpRxServer.addRequest(api.addToCar(map), getActivity(), new HttpRxCallback<Object>(mContext) {

            // The response body is typed as Object and never read. Only the server message is
            // passed on to addToCarSuccess.
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreMallCarView)getView()).addToCarSuccess(response.getMsg());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    /**
     * Turns the caller's selection map into a pre-order summary. The result shares the
     * ProductCarBean type with the cart list but is bound through IScorePreoderView instead.
     */
    public void getPreOrder(HashMap<String, Object> map) {
        if (getView()!=null) getView().showLoading();
        ScoreMallApi api=RetrofitFactory.create(ScoreMallApi.class);
        HttpRxServer.addRequest(api.getPreoder(map), getActivity(), new HttpRxCallback<ProductCarBean>(mContext) {

            @Override
            public void onReqSuccess(Response<ProductCarBean> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IScorePreoderView)getView()).bindScorePreoder(response.getData());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    public void getScoreCarList() {
        if (getView()!=null) getView().showLoading();
        ScoreMallApi api=RetrofitFactory.create(ScoreMallApi.class);
        // The cart list is requested with the constant argument 1, so callers cannot choose
        // another value through this method.
        HttpRxServer.addRequest(api.getCarList(1), getActivity(), new HttpRxCallback<ProductCarBean>(mContext) {

            @Override
            public void onReqSuccess(Response<ProductCarBean> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreMallCarListView)getView()).bindCarList(response.getData());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    public void deleteGoods(HashMap<String, Object> map) {
        if (getView()!=null) getView().showLoading();
        ScoreMallApi api=RetrofitFactory.create(ScoreMallApi.class);
        HttpRxServer.addRequest(api.deleteGoogs(map), getActivity(), new HttpRxCallback<Object>(mContext) {

            // Deletion, like adding, reports back only the message text. It goes to
            // deleteCarGoodsSuccess on the same IScoreMallCarView interface that addToCar uses.
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreMallCarView)getView()).deleteCarGoodsSuccess(response.getMsg());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    public void saveAddress(HashMap<String, Object> map) {
        if (getView()!=null) getView().showLoading();
        ScoreMallApi api=RetrofitFactory.create(ScoreMallApi.class);
        HttpRxServer.addRequest(api.saveAddress(map), getActivity(), new HttpRxCallback<Object>(mContext) {

            // Saving an address binds to IAddressView, while loading addresses binds to
            // IScoreAddressView, so the save and list screens can be different views.
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IAddressView)getView()).saveAddressSuccess(response.getMsg());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    /**
     * Takes no arguments, so the request is identical on every call, and the list reaches
     * IScoreAddressView as returned.
     */
    public void loadAddress() {
        if (getView()!=null) getView().showLoading();
        ScoreMallApi api=RetrofitFactory.create(ScoreMallApi.class);
        HttpRxServer.addRequest(api.getAddressList(), getActivity(), new HttpRxCallback<ArrayList<MineLocationBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<MineLocationBean>> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreAddressView)getView()).bindAddressList(response.getData());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    public void getMallScoreOrderList(HashMap<String, Object> map) {
        if (getView()!=null) getView().showLoading();
        ScoreMallApi api=RetrofitFactory.create(ScoreMallApi.class);
        // The response is a MallScoreOrderDetail wrapper, but only its order list is handed to the
        // view; any other fields in the wrapper are unused here.
        HttpRxServer.addRequest(api.getMallScoreOrderList(map), getActivity(), new HttpRxCallback<MallScoreOrderDetail>(mContext) {

            @Override
            public void onReqSuccess(Response<MallScoreOrderDetail> response) {
                if (getView()!=null){
                    getView().closeLoading();
                    ((IScoreMallOrderView)getView()).bindScoreMallOrder(response.getData().getOrderList());
                }
            }

            // As in the other methods, errno is dropped and the view only sees the message text.
            @Override
            public void onError(int errno, String errMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }
}
