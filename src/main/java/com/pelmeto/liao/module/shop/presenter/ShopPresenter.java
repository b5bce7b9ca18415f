/*
 * Runs the shop's network requests and routes each result to the view. Every method follows the
 * same path. It shows loading if a view is attached, builds the ShopApi call through
 * RetrofitFactory, and queues it with HttpRxServer along with the lifecycle provider from
 * getActivity(). On success or error it closes loading, then either hands the data to the view or
 * shows the error text as a toast. The view is held as IBaseView and cast per call to
 * IGoodListView, IPreOrderView or IScoreAddressView, so the attached view must implement whichever
 * interface the called method needs.
 */
package com.pelmeto.liao.module.shop.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.home.entity.MineLocationBean;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.view.iface.IScoreAddressView;
import com.pelmeto.liao.module.shop.modle.ShopApi;
import com.pelmeto.liao.module.shop.view.iface.IGoodListView;
import com.pelmeto.liao.module.shop.view.iface.IPreOrderView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopPresenter extends BasePresenter<IBaseView,LifecycleProvider> {
    public ShopPresenter(IBaseView iBaseView, LifecycleProvider activity) {
        super(iBaseView, activity);
    }


    public void getGoodList(HashMap<String, Object> map) {
        // Loading is only shown while a view is attached. The callbacks check getView() the same
        // way, and with no view they drop the result silently.
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(ShopApi.class).getGoodList(map),
                getActivity(), new HttpRxCallback<ArrayList<ProductCarBean.OderGood>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<ProductCarBean.OderGood>> response) {
                        // The cast below throws ClassCastException unless the attached view
                        // implements IGoodListView. The response data is passed on as it arrives.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IGoodListView) getView()).getGoodList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String s) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(s);
                        }
                    }
                });
    }

    /**
     * The result goes to IPreOrderView.getPreOrderInfo.
     */
    public void getPreOrderInfo(HashMap<String, Object> map) {
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(ShopApi.class).getPreOrderInfo(map),
                getActivity(), new HttpRxCallback<ProductCarBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ProductCarBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IPreOrderView) getView()).getPreOrderInfo(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String s) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(s);
                        }
                    }
                });
    }

    /**
     * Calls the same GetPreOrderInfo endpoint as getPreOrderInfo with the caller's map. Only the
     * receiving view method differs, getTotalMoney, so the caller chooses how the result is used
     * by choosing which presenter method to call.
     */
    public void getTotalMoney(HashMap<String, Object> map) {
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(ShopApi.class).getPreOrderInfo(map),
                getActivity(), new HttpRxCallback<ProductCarBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ProductCarBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IPreOrderView) getView()).getTotalMoney(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String s) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(s);
                        }
                    }
                });
    }


    /**
     * Takes no parameters because the address endpoint sends no fields. The list goes to
     * bindAddressList, so the attached view must implement IScoreAddressView.
     */
    public void loadAddress() {
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(ShopApi.class).getAddress(),
                getActivity(), new HttpRxCallback<ArrayList<MineLocationBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<MineLocationBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();

                            ((IScoreAddressView)getView()).bindAddressList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String s) {
                        // Same error handling as the other requests: close loading and show the
                        // message, but only while a view is attached.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(s);
                        }
                    }
                });
    }
}
