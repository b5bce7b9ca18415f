/*
 * Loads a list of SortItem choices for a selection screen: either the tags for a given class id or
 * the user industry list. Both results go to the same ISelectView.bindTags method, so the view
 * shows either source the same way and cannot tell which one answered. Both methods follow the
 * order show loading, request, close loading, and toast the message on error.
 */
package com.pelmeto.liao.module.edit.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.edit.view.iface.ISelectView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;

/**
 * Success paths cast the IBaseView to ISelectView, so the view passed in must implement that
 * interface.
 */
public class SelectPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public SelectPresenter(IBaseView baseIView, LifecycleProvider provider) {
        super(baseIView, provider);
    }

    /**
     * class_id goes unchanged to CommonApi.getTagFirst. The presenter holds no state, so calling
     * this again just sends another request.
     */
    public void getTags(int class_id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getTagFirst(class_id), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ISelectView) getView()).bindTags(response.getData());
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

    public void getUserHangye() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getUserHangye(), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ISelectView) getView()).bindTags(response.getData());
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
