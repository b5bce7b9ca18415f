/*
 * Runs the two requests behind a meeting search screen: a search with caller-built parameters and
 * a hot-tag lookup. Each method shows loading if a view is attached and queues the call on
 * HttpRxServer with the activity. When the call returns, it closes loading and hands the list to
 * an IMeetingSearchView method, or toasts the error text. The view given to the constructor must
 * implement IMeetingSearchView, or the success casts throw ClassCastException.
 */
package com.pelmeto.liao.module.meeting.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.TagBean;
import com.pelmeto.liao.module.meeting.modle.MeetingSearchApi;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingSearchView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingSearchPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public MeetingSearchPresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    /**
     * params goes to searchMeeting unchanged, so the caller alone decides which search keys are
     * sent.
     */
    public void searchMeeting(HashMap<String, Object> params) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingSearchApi.class).searchMeeting(params), getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingSearchView) getView()).bindSearchMeeting(result.getData());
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
     * The tag list is delivered through the view method that is also named getHotTag, not through
     * a bind-style method.
     */
    public void getHotTag(HashMap<String, Object> params) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingSearchApi.class).getTags(params), getActivity(), new HttpRxCallback<ArrayList<TagBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<TagBean>> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingSearchView) getView()).getHotTag(result.getData());
                }
            }

            // If the view is gone when the error arrives, nothing is shown and the error is
            // dropped without any other trace.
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
