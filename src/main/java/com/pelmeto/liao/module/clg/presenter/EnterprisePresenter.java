/*
 * Fetches enterprise data for three kinds of views: a plain enterprise list, a search result and
 * an enterprise type lookup. Each method runs the same cycle: show loading, send a request through
 * HttpRxServer.addRequest with the current activity, then close loading and either bind the result
 * or toast the error message. Each success callback casts the view to a different interface
 * (IEnterpriseView, IEnterpriseForSearchView, IEnterpriseTypeView). A caller should therefore
 * invoke only the methods whose interface its view implements.
 */
package com.pelmeto.liao.module.clg.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.EnterpriseTypeBean;
import com.pelmeto.liao.module.clg.model.EnterpriseApi;
import com.pelmeto.liao.module.clg.view.iface.IEnterpriseForSearchView;
import com.pelmeto.liao.module.clg.view.iface.IEnterpriseTypeView;
import com.pelmeto.liao.module.clg.view.iface.IEnterpriseView;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class EnterprisePresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public EnterprisePresenter(IBaseView view, LifecycleProvider lifecycleProvider) {
        super(view, lifecycleProvider);
    }

    /**
     * Passes the caller's args map straight to XuancaiApi.getEnterpriseList and delivers the
     * unwrapped list to IEnterpriseView.bindEnterpriseList.
     */
    public void getEnterpriseList(HashMap<String, Object> args) {

        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getEnterpriseList(args), getActivity(), new HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<EnterpriseBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEnterpriseView) getView()).bindEnterpriseList(response.getData());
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
     * Unlike getEnterpriseList, this is typed as Object and hands the whole Response, not
     * response.getData(), to the view, so IEnterpriseForSearchView must unpack the payload itself.
     */
    public void getEnterpriseListForSearch(HashMap<String, Object> args) {

        if (getView() != null) {
            getView().showLoading();
        }

        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getEnterpriseListForSearch(args), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                // Skipped if the view is gone by the time the response arrives, so neither the
                // loading state nor the binding is touched.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEnterpriseForSearchView) getView()).bindEnterpriseList(response);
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
     * The int argument is forwarded to EnterpriseApi.getEnterpriseType as is, and a single
     * EnterpriseTypeBean, not a list, is delivered.
     */
    public void getEnterpriseType(int args) {

        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(EnterpriseApi.class).getEnterpriseType(args), getActivity(), new HttpRxCallback<EnterpriseTypeBean>(mContext) {
            @Override
            public void onReqSuccess(Response<EnterpriseTypeBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEnterpriseTypeView) getView()).getEnterpriseType(response.getData());
                }

            }

            // As in the other methods, only the message is shown and the code is discarded,
            // leaving the view's previous type data in place.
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
