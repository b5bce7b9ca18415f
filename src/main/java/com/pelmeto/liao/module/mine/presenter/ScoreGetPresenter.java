/*
 * Drives the points screens by sending one network request per public method and routing each
 * result to a view interface. Every method shows the loading indicator, creates a MineApi client
 * through RetrofitFactory, and hands the call, the host activity and an HttpRxCallback to
 * HttpRxServer.addRequest. On success the callback closes the indicator and casts the stored view
 * to IScoreGetView (or to IScoreHistoryView for the history list) before binding the data. On
 * error it closes the indicator and toasts the message. Apart from the view and lifecycle held by
 * BasePresenter, no state is kept between calls.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.mine.entity.PointPrivilegeBean;
import com.pelmeto.liao.module.mine.entity.ScoreHistoryBean;
import com.pelmeto.liao.module.mine.entity.SignInfo;
import com.pelmeto.liao.module.mine.entity.SignedBean;
import com.pelmeto.liao.module.mine.entity.TaskBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IScoreGetView;
import com.pelmeto.liao.module.mine.view.iface.IScoreHistoryView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view is typed only as IBaseView, so the caller must pass a view that also implements the
 * interface each method casts to. A view lacking it gets a ClassCastException when the response
 * arrives.
 */
public class ScoreGetPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public ScoreGetPresenter(IBaseView view, LifecycleProvider lifecycle) {
        super(view, lifecycle);
    }

    public void getSignInfo() {
        // The view may already be gone when a method is called, so each access is guarded by a
        // null check. With no view the request is still sent, and its result is dropped by the
        // same checks in the callbacks.
        if (getView() != null) getView().showLoading();
        MineApi api= RetrofitFactory.create(MineApi.class);
        HttpRxServer.addRequest(api.getSignInfo(), getActivity(), new HttpRxCallback<SignInfo>(mContext) {

            @Override
            public void onReqSuccess(Response<SignInfo> response) {
                // The view is looked up again at response time rather than captured earlier,
                // because getView() can return null by the time the request completes.
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreGetView)getView()).bindSignInfo(response.getData());
                }
            }

            @Override
            public void onError(int errno, String errMessage) {
                // The numeric errno is ignored and only the message reaches the user. Closing the
                // indicator first keeps it from staying on screen after a failure.
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errMessage);
                }
            }
        });
    }

    public void signUp() {
        if (getView() != null) getView().showLoading();
        MineApi api=RetrofitFactory.create(MineApi.class);
        HttpRxServer.addRequest(api.signUp(), getActivity(), new HttpRxCallback<SignedBean>(mContext) {

            @Override
            public void onReqSuccess(Response<SignedBean> response) {
                if (getView() != null){
                    getView().closeLoading();
                    // The server's message is shown as a toast before the signed result is bound,
                    // so the user sees the confirmation text even though signedSuccess only
                    // receives the data object.
                    getView().showToast(response.getMsg());
                    ((IScoreGetView)getView()).signedSuccess(response.getData());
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

    public void getTaskCategory() {
        if (getView() != null) getView().showLoading();
        MineApi api=RetrofitFactory.create(MineApi.class);
        HttpRxServer.addRequest(api.getTaskCategory(), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreGetView)getView()).bindTaskCategory(response.getData());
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
     * position is never sent to the server; it is held by the callback and handed back with the
     * list so the view knows which slot the tasks belong to. Example: loadTask(2, 5) sends a map
     * holding type=5 and later calls bindTaskList(2, tasks).
     */
    public void loadTask(int position, int type) {
        if (getView() != null) getView().showLoading();
        MineApi api=RetrofitFactory.create(MineApi.class);
        HashMap<String,Object> map=new HashMap<>();
        map.put("type",type);
        HttpRxServer.addRequest(api.getTaskList(map), getActivity(), new HttpRxCallback<ArrayList<TaskBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<TaskBean>> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreGetView)getView()).bindTaskList(position,response.getData());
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
     * The query map is passed to getScoreHistoryList unchanged, so any paging or filter keys are
     * chosen entirely by the caller.
     */
    public void getScoreHistoryList(HashMap<String, Object> map) {
        if (getView() != null) getView().showLoading();
        MineApi api=RetrofitFactory.create(MineApi.class);
        HttpRxServer.addRequest(api.getScoreHistoryList(map), getActivity(), new HttpRxCallback<ArrayList<ScoreHistoryBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<ScoreHistoryBean>> response) {
                // Unlike the other methods, this result goes to IScoreHistoryView, so only a view
                // implementing that interface may call this method.
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreHistoryView)getView()).bindHistoryList(response.getData());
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

    public void getPointPrivilegeList() {
        if (getView() != null) getView().showLoading();
        MineApi api=RetrofitFactory.create(MineApi.class);
        HttpRxServer.addRequest(api.getPointPrivileget(), getActivity(), new HttpRxCallback<ArrayList<PointPrivilegeBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<PointPrivilegeBean>> response) {
                // The list is forwarded as returned, without any check for null or empty, leaving
                // that case to the view.
                if (getView() != null){
                    getView().closeLoading();
                    ((IScoreGetView)getView()).bindPointPrivilegeList(response.getData());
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
}
