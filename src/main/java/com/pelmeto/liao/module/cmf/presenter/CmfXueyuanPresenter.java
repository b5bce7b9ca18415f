/*
 * Loads four pieces of data for a view that implements ICMFXueyuanView: an introduction, two short
 * activity lists and a short news list. Apart from getIntroduce, the requests are built here from
 * fixed values, so callers cannot page or filter them. Each method shows loading and queues its
 * call with HttpRxServer. On reply it closes loading and calls its own bind method, or shows the
 * error as a toast.
 */
package com.pelmeto.liao.module.cmf.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.cmf.view.iface.ICMFXueyuanView;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.MeetingBean;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class CmfXueyuanPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public CmfXueyuanPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    /**
     * Passes 4 to CommonApi.getIntroduce; CmfPresenter uses 3 for its own introduction.
     */
    public void getIntroduce() {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getIntroduce(4), getActivity(), new HttpRxCallback<TipBean>(mContext) {

            @Override
            public void onReqSuccess(Response<TipBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICMFXueyuanView) getView()).bindIntroduce(response.getData());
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
     * Always asks getMeetingList for page 1 with 3 items, activity_type 1 and is_cmf 1, so
     * bindZanhuiList gets at most the first three entries.
     */
    public void getZanhuiList() {
        if (getView() != null)
            getView().showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageindex", 1);
        params.put("pagesize", 3);
        params.put("activity_type", 1);
        params.put("is_cmf", 1);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getMeetingList(params), getActivity(), new HttpRxCallback<ArrayList<MeetingBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<MeetingBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICMFXueyuanView) getView()).bindZanhuiList(response.getData());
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
     * Builds the same request as getZanhuiList except activity_type is 2, and binds the result to
     * bindPeixunList instead.
     */
    public void getPeixunList() {
        if (getView() != null)
            getView().showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageindex", 1);
        params.put("pagesize", 3);
        params.put("activity_type", 2);
        params.put("is_cmf", 1);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getMeetingList(params), getActivity(), new HttpRxCallback<ArrayList<MeetingBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<MeetingBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICMFXueyuanView) getView()).bindPeixunList(response.getData());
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
     * Asks getNewsList for page 1 with 3 items and mat_category 2; unlike the activity lists it
     * sends no is_cmf key.
     */
    public void getNewest() {
        if (getView() != null)
            getView().showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageindex", 1);
        params.put("pagesize", 3);
        params.put("mat_category", 2);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getNewsList(params), getActivity(), new HttpRxCallback<ArrayList<NewBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<NewBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICMFXueyuanView) getView()).bindNewestList(response.getData());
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
