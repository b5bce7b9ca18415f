/*
 * Backs a meeting ticket order flow: it loads the ticket share reduction, meeting details, saved
 * invoices, tax options and an introduction text, and it submits the order. All six methods use
 * the same pattern. Each shows loading if a view is attached, queues a Retrofit call through
 * HttpRxServer.addRequest, then closes loading and either passes the data to a view interface or
 * toasts the error message. The success paths cast the one attached view to four different
 * interfaces, so the view must implement every interface behind the presenter methods it calls;
 * otherwise a ClassCastException is thrown inside the callback. The calls share no state besides
 * the view and can run in any order.
 */
package com.pelmeto.liao.module.meeting.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.view.iface.IOrderView;
import com.pelmeto.liao.module.home.entity.FapiaoBean;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.TaxBean;
import com.pelmeto.liao.module.meeting.modle.MeetingHomeApi;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingFaPiaoView;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingIntroducelView;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingTicketOrderView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingTicketOrderPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public MeetingTicketOrderPresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    /**
     * The response is typed as a plain Object, so bindTicketShareRedection receives untyped data
     * and must interpret it itself.
     */
    public void getJianMianMsg(HashMap<String,Object> params) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getTicketShareRedection(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingTicketOrderView)getView()).bindTicketShareRedection(result.getData());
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
     * Reuses the getOnlineMeeting endpoint, which returns a list of meetings. bindMeetingDetail
     * receives that whole list, so picking out the single meeting is left to the view.
     */
    public void getMeetingDetail(HashMap<String,Object>params) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getOnlineMeeting(params), getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingTicketOrderView)getView()).bindMeetingDetail(result.getData());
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
     * On success, the created OrderBean is passed to IOrderView.makeOrderSuccess. On failure, only
     * the toast signals the problem, so the view should treat the order as existing only once that
     * callback runs.
     */
    public void commitOrder(HashMap<String,Object>params) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).commitOrder(params), getActivity(), new HttpRxCallback<OrderBean>(mContext) {
            @Override
            public void onReqSuccess(Response<OrderBean> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IOrderView)getView()).makeOrderSuccess(result.getData());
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
     * Takes no parameters. The result goes to the same IMeetingFaPiaoView as getSuiInfo's result,
     * so one view can show both invoice and tax data.
     */
    public void getMyFaPiaoInfo() {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getMyInvoice(), getActivity(), new HttpRxCallback<ArrayList<FapiaoBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<FapiaoBean>> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingFaPiaoView)getView()).bindFaPiaoInfo(result.getData());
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
     * params is forwarded unchanged to getSuiInfo, and the returned TaxBean list goes to
     * bindSuiInfo.
     */
    public void getSuiInfo(HashMap<String,Object>params) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getSuiInfo(params), getActivity(), new HttpRxCallback<ArrayList<TaxBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<TaxBean>> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingFaPiaoView)getView()).bindSuiInfo(result.getData());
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
     * The fixed argument 6 is the only input sent to CommonApi.getIntroduce. The single TipBean
     * result goes to bindIntroduce.
     */
    public void getIntroduce() {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getIntroduce(6), getActivity(), new HttpRxCallback<TipBean>(mContext) {
            @Override
            public void onReqSuccess(Response<TipBean> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingIntroducelView)getView()).bindIntroduce(result.getData());
                }
            }

            // As in every method here, the error code is ignored and only msg is shown.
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
