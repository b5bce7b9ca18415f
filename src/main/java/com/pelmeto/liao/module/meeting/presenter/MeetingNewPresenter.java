/*
 * Loads data for a meeting list screen and its filter pop-ups. It fetches a meeting list for
 * caller-supplied query parameters and a category list. It also fetches two field-option lists
 * from the same getField endpoint, using different fixed names. Every method follows one pattern:
 * show the loading indicator if a view is attached, queue a Retrofit call through
 * HttpRxServer.addRequest with the activity, then in the callback close the indicator and either
 * pass the response data to the matching IMeetingNewView bind method or show the error message as
 * a toast. The methods share no state beyond the attached view, so they can be called in any
 * order.
 */
package com.pelmeto.liao.module.meeting.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.modle.MeetingHomeApi;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingNewView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingNewPresenter extends BasePresenter<IBaseView, LifecycleProvider> {


    public MeetingNewPresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    /**
     * params is passed unchanged to getOnlineMeeting, so whatever keys the caller puts in it form
     * the query. The attached view must implement IMeetingNewView, because the success path casts
     * to it.
     */
    public void getMeetingNew(HashMap<String, Object> params) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getOnlineMeeting(params), getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> result) {
                // The view can be detached by the time the response arrives. The null check then
                // silently drops both the result and the closing of the loading indicator.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingNewView) getView()).bindMeetingNew(result.getData());
                }
            }

            // A failure only closes the loading indicator and toasts the message text. The error
            // code is not used here or in any other callback in this class.
            @Override
            public void onError(int code, String msg) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }


    public void getCategoryPopNew() {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getCategoryPopNew(), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingNewView) getView()).bindCategoryPop(result.getData());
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
     * Uses the same getField endpoint as getTimePop. Only the value under the "name" key selects
     * which option list comes back, and the result goes to bindHangyePop.
     */
    public void getHangyePop() {
        if (getView() != null)
            getView().showLoading();
        HashMap<String, Object> params = new HashMap();
        params.put("name", "hyhy_leixing");
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getField(params), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingNewView) getView()).bindHangyePop(result.getData());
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

    public void getTimePop() {
        if (getView() != null)
            getView().showLoading();
        HashMap<String, Object> params = new HashMap();
        // This "name" value is the only difference from the request built in getHangyePop.
        params.put("name", "time_scale");
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getField(params), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingNewView) getView()).bindTimePop(result.getData());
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
