/*
 * Drives the material-selection home view, which must implement IXcHomeView, through five
 * independent requests: the first-level field list, a fixed page of enterprises, and three
 * SortItem option lists from the getCaizhi, getBiaomianchuli and getGongyi endpoints. Each method
 * builds its own Retrofit call, registers it with HttpRxServer against the current activity, and
 * binds the payload back through a matching IXcHomeView method. Only getLingyu shows and closes
 * the loading indicator. If several methods run together, the indicator closes when the field list
 * returns, whatever the state of the others.
 */
package com.pelmeto.liao.module.xc.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.pelmeto.liao.module.xc.view.iface.IXcHomeView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class XuanCaiPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public XuanCaiPresenter(IBaseView view, LifecycleProvider context) {
        super(view, context);
    }

    /**
     * Requests only the first level of the field tree, unlike LingyuPresenter, which loads the
     * whole tree.
     */
    public void getLingyu() {
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getLingyuRankOne(), getActivity(), new
                HttpRxCallback<ArrayList<TreeNodeBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<TreeNodeBean>> response) {
                        if (getView() != null) {
                            // Closing the indicator before binding, and again in onError below,
                            // keeps it paired with the showLoading call above.
                            getView().closeLoading();
                            ((IXcHomeView) getView()).bindLingyu(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    public void getTjEnterprise() {
        // The fixed form fields request page 1 with a page size of 5, so at most five enterprises
        // are bound; list_type is always sent as 1.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageindex", 1);
        params.put("pagesize", 5);
        params.put("list_type", 1);
        // A fresh map is built on each call, so repeated calls re-request the same first page;
        // this presenter keeps no paging state.
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getEnterpriseList(params), getActivity(), new
                HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<EnterpriseBean>> response) {
                        if (getView() != null) {
                            ((IXcHomeView) getView()).bindTjEnterprise(response.getData());
                        }
                    }

                    // Failures show only the server message; no indicator was opened here, so none
                    // is closed.
                    @Override
                    public void onError(int code, String errorMsg) {
                        if (getView() != null) {
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * getCaizhi, getBiaomainchuli and getGongyi repeat the PartPresenter lookups but bind into
     * IXcHomeView, so a view implementing only IPartView would fail the cast here.
     */
    public void getCaizhi() {
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getCaizhi(), getActivity(), new
                HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            ((IXcHomeView) getView()).bindCaizhi(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (getView() != null) {
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    public void getBiaomainchuli() {
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getBiaomianchuli(), getActivity(), new
                HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            ((IXcHomeView) getView()).bindBiaomianChuli(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (getView() != null) {
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    public void getGongyi() {
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getGongyi(), getActivity(), new
                HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            ((IXcHomeView) getView()).bindGongyi(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (getView() != null) {
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }
}
