/*
 * Loads the material list and four tag lists for the Cmf data screens. Every method follows the
 * same sequence: show loading, queue the call with HttpRxServer, and on reply close loading and
 * either bind the data or toast the error. On error no bind method is called. getGongneng and
 * getGongyi cast the view to IGaojisaixuanView, while the other three methods cast to
 * ICmfDataView. One presenter can therefore back either kind of view, provided the caller only
 * uses the methods whose interface that view implements.
 */
package com.pelmeto.liao.module.cmf.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.cmf.modle.CmfApi;
import com.pelmeto.liao.module.cmf.view.iface.ICmfDataView;
import com.pelmeto.liao.module.cmf.view.iface.IGaojisaixuanView;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class CmfDataPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public CmfDataPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    /**
     * Passes the caller's request map unchanged to CmfApi.getCmfMaterials and hands the view the
     * list together with the response's total count.
     */
    public void getCmfMaterials(HashMap<String, Object> request) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CmfApi.class).getCmfMaterials(request), getActivity(), new HttpRxCallback<ArrayList<MaterialBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<MaterialBean>> data) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICmfDataView) getView()).bindCmfMaters(data.getData(), data.getTotal());
                }

            }

            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Passes 4 to CommonApi.getTagFirst. The other tag loaders pass 2, 5 and 3 and otherwise share
     * this flow, so the integer and the bind method are the only differences between them.
     */
    public void getLingyu() {
        if (getView() != null)
            getView().showLoading();
        // The integer argument is the only input to the request, so changing it changes which list
        // reaches bindLingyu.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getTagFirst(4), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> data) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICmfDataView) getView()).bindLingyu(data.getData());
                }

            }

            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Passes 2 to getTagFirst and binds through IGaojisaixuanView, not ICmfDataView; calling it on
     * a view that lacks that interface throws ClassCastException in the success callback.
     */
    public void getGongneng() {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getTagFirst(2), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> data) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IGaojisaixuanView) getView()).bindGongneng(data.getData());
                }

            }

            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Same as getGongneng except that it passes 5 and calls bindGongyi; it also needs an
     * IGaojisaixuanView.
     */
    public void getGongyi() {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getTagFirst(5), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> data) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IGaojisaixuanView) getView()).bindGongyi(data.getData());
                }

            }

            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Passes 3 to getTagFirst and binds through ICmfDataView, like getLingyu.
     */
    public void getSence() {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getTagFirst(3), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> data) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICmfDataView) getView()).bindSence(data.getData());
                }

            }

            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }
            }
        });
    }
}
