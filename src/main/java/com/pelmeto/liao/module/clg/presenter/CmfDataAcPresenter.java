/*
 * Loads a material list and three tag lists from the server for a screen whose view implements
 * ICmfAcView. Each public method shows the view's loading indicator and queues a Retrofit call
 * through HttpRxServer.addRequest with the current activity. When the call returns, it closes the
 * indicator and either passes the response data to a matching bind method or shows the error
 * message as a toast. The four requests share no state, so they can be started in any order or at
 * the same time, and each one shows and closes the loading indicator by itself.
 */
package com.pelmeto.liao.module.clg.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.view.iface.ICmfAcView;
import com.pelmeto.liao.module.cmf.modle.CmfApi;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view given to the constructor is typed as IBaseView, but every success callback here casts
 * it to ICmfAcView, so a view without that interface fails with a ClassCastException only when a
 * response arrives.
 */
public class CmfDataAcPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public CmfDataAcPresenter(IBaseView view, LifecycleProvider lifecycleProvider) {
        super(view, lifecycleProvider);
    }


    /**
     * Passes the args map unchanged to getCmfMaterials, so the caller decides the query
     * parameters; the resulting list goes to bindCmfData.
     */
    public void getMaterialList(HashMap<String,Object>args) {

        // getView() is checked before every use because it can be null, both before the request
        // and again inside the asynchronous callbacks.
        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CmfApi.class).getCmfMaterials(args), getActivity(), new HttpRxCallback<ArrayList<MaterialBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<MaterialBean>> response) {
                // The check is repeated here because the view may have been detached while the
                // request was in flight; in that case the response is dropped and no loading state
                // is closed.
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICmfAcView) getView()).bindCmfData(response.getData());
                }

            }

            // Failure only closes the loading indicator and toasts the message; the error code is
            // ignored and no bind method is called, so the view keeps whatever data it had.
            @Override
            public void onError(int code, String msg) {
                if (getView() != null) {
                    getView().closeLoading();

                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Requests first-level tags with the fixed argument 4 and binds the result through bindLingyu;
     * caiZhi and gongNeng below use the same endpoint and differ only in the argument and the bind
     * target.
     */
    public void getLingyu() {

        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getTagFirst(4), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICmfAcView) getView()).bindLingyu(response.getData());
                }

            }

            @Override
            public void onError(int code, String msg) {
                if (getView() != null) {
                    getView().closeLoading();

                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Same getTagFirst flow with argument 1, bound through bindCaizhi.
     */
    public void caiZhi(){
        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getTagFirst(1), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICmfAcView) getView()).bindCaizhi(response.getData());
                }

            }

            @Override
            public void onError(int code, String msg) {
                if (getView() != null) {
                    getView().closeLoading();

                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Same getTagFirst flow with argument 2, bound through bindGongneng.
     */
    public void gongNeng(){
        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getTagFirst(2), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICmfAcView) getView()).bindGongneng(response.getData());
                }

            }

            @Override
            public void onError(int code, String msg) {
                if (getView() != null) {
                    getView().closeLoading();

                    getView().showToast(msg);
                }
            }
        });
    }
}
