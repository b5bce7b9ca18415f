/*
 * Fetches meeting data from CommonApi and hands each result to the view interface that the calling
 * screen implements: meeting lists, sort filters, live and progress details, sign-up data, tickets
 * and attachment lists. Every public method runs in the same order. It shows the loading indicator
 * if a view is attached, then queues a Retrofit call through HttpRxServer.addRequest together with
 * the current activity. When the reply arrives, it closes loading and either binds the data or
 * shows the error message as a toast. The one IBaseView held by the base class is cast to a
 * narrower interface in each method, so a screen may only call the methods whose interface it
 * implements.
 */
package com.pelmeto.liao.module.home.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.KefuBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.LiveMeetingFujianBean;
import com.pelmeto.liao.module.home.entity.MeetingBean;
import com.pelmeto.liao.module.home.entity.MeetingLivingBean;
import com.pelmeto.liao.module.home.entity.MeetingProgressDetail;
import com.pelmeto.liao.module.home.entity.MeetingTicketDetailBean;
import com.pelmeto.liao.module.home.entity.SignUpBean;
import com.pelmeto.liao.module.home.entity.TicketResultBean;
import com.pelmeto.liao.module.home.view.iface.ILiveMeetingFujianView;
import com.pelmeto.liao.module.home.view.iface.IMeetingListView;
import com.pelmeto.liao.module.home.view.iface.IMeetingLiveView;
import com.pelmeto.liao.module.home.view.iface.IMeetingProgressView;
import com.pelmeto.liao.module.home.view.iface.IMeetingSignUpView;
import com.pelmeto.liao.module.home.view.iface.IMeetingSortView;
import com.pelmeto.liao.module.home.view.iface.IMeetingTicketView;
import com.pelmeto.liao.module.home.view.iface.IMineTicketView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A single presenter serves several meeting screens, so it is typed on the generic IBaseView
 * rather than on one screen interface; this is why each success callback downcasts getView().
 */
public class MeetingPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * Both arguments go straight to BasePresenter; getView(), getActivity() and mContext, which
     * every request below uses, come from that base class and are not declared here.
     */
    public MeetingPresenter(IBaseView baseView, LifecycleProvider lifecycleProvider) {
        super(baseView, lifecycleProvider);
    }

    /**
     * Sends the caller's params map unchanged to the getMeetingList endpoint and passes the
     * returned list to IMeetingListView.bindMeetingList as it arrives, so the view receives null
     * if the response carries no data.
     */
    public void getMeetingList(HashMap<String,Object> params){
        // The check only skips the spinner; the request is still sent when no view is attached.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getMeetingList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<MeetingBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<MeetingBean>> result) {
                        // The callback runs after the network round trip, so the view is checked
                        // again; if it has gone by then, the result is dropped and nothing is
                        // closed or bound.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingListView)getView()).bindMeetingList(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // errorCode is not used: the view only closes its spinner and shows msg,
                        // keeps whatever data it had, and is not told which request failed.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    /**
     * Takes no parameters and binds the meeting category list through
     * IMeetingSortView.bindSortCategory; the same view is filled by getSortTime and
     * getSortLeixing, one method per filter list.
     */
    public void getSortCategory(){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getMeetingCategory(),
                getActivity(),
                new HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSortView)getView()).bindSortCategory(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    /**
     * Asks the shared getField endpoint for the list named time_scale and binds it as the time
     * filter; getSortLeixing and loadqiyeCategory call the same endpoint, so only the name value
     * decides which list comes back.
     */
    public void getSortTime(){
        if (getView() != null) {
            getView().showLoading();
        }
        // A new map is built on each call, so the name key set here stays with this request only.
        HashMap<String,Object> params=new HashMap<String,Object>();
        params.put("name","time_scale");
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getField(params),
                getActivity(),
                new HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSortView)getView()).bindSortTime(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    /**
     * Same getField request as getSortTime, but with name set to hyhy_leixing, and the result goes
     * to bindSortLeixing.
     */
    public void getSortLeixing(){
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String,Object> params=new HashMap<String,Object>();
        params.put("name","hyhy_leixing");
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getField(params),
                getActivity(),
                new HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSortView)getView()).bindSortLeixing(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    /**
     * Fetches one MeetingLivingBean for the given id and passes it to IMeetingLiveView; the id is
     * not checked here, so zero or negative values are sent to the server as they are.
     */
    public void getMeetingLiveDetail(int id){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getMeetingLiveDetail(id),
                getActivity(),
                new HttpRxCallback<MeetingLivingBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<MeetingLivingBean> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingLiveView)getView()).bindMeetingLiveDetail(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    //会议回顾更多列表
    public void loadMeetingProgressList(HashMap<String,Object> params){
        // The params map is forwarded as given, so paging or filter keys are up to the caller; the
        // reply is a single MeetingProgressDetail rather than a list, and it is bound through
        // IMeetingProgressView.bindList.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getMeetingProgressList(params),
                getActivity(),
                new HttpRxCallback<MeetingProgressDetail>(mContext) {
                    @Override
                    public void onReqSuccess(Response<MeetingProgressDetail> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingProgressView)getView()).bindList(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    /**
     * The detail endpoint answers with a list even though it is asked for one id; only the first
     * element is bound, as the meeting shown on the sign-up view.
     */
    public void loadDetailMsg(int id){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getMeetingDetail(id),
                getActivity(),
                new HttpRxCallback<ArrayList<MeetingBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<MeetingBean>> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // A null or empty list closes the spinner but binds nothing and shows
                            // no message. For example, a reply of [] leaves bindMeetingDetail
                            // uncalled and the screen unchanged.
                            if(result.getData()!=null &&result.getData().size()>0){
                                ((IMeetingSignUpView)getView()).bindMeetingDetail(result.getData().get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    /**
     * Loads the company_type options for the sign-up form from the same getField endpoint that the
     * sort filters use.
     */
    public void loadqiyeCategory(){
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String,Object> params=new HashMap<String, Object>();
        params.put("name","company_type");
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getField(params),
                getActivity(),
                new HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // Unlike the sort methods, a null or empty list is not passed on, so
                            // bindQiyeList is only ever called with at least one item.
                            if(result.getData()!=null &&result.getData().size()>0){
                                ((IMeetingSignUpView)getView()).bindQiyeList(result.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    /**
     * Forwards the params map to getTel and binds the KefuBean on the sign-up view;
     * TicketDetailPresenter makes the same call but reports through IKefuView instead.
     */
    public void getKefuTel(HashMap<String,Object> params){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getTel(params),
                getActivity(),
                new HttpRxCallback<KefuBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<KefuBean> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSignUpView)getView()).bindKefuTel(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    /**
     * Submits the sign-up form fields in params; the view learns the outcome through signUpResult
     * on success and only through a toast on failure.
     */
    public void signUpMeeting(HashMap<String,Object> params){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).signUpMeeting(params),
                getActivity(),
                new HttpRxCallback<SignUpBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<SignUpBean> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // The response's status and message are copied onto the SignUpBean
                            // before it goes to signUpResult, so the view can read the server's
                            // status and message from the same object as the sign-up data.
                            SignUpBean signUpBean=result.getData();
                            signUpBean.setmStatus(result.getStatus());
                            signUpBean.setmMsg(result.getMsg());
                            ((IMeetingSignUpView)getView()).signUpResult(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    //会议门票列表
    public void loadTickets(int id){
        // Loads the ticket list for one meeting id, which arrives as a single
        // MeetingTicketDetailBean, and binds it through IMeetingTicketView.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getMeetingTicketList(id),
                getActivity(),
                new HttpRxCallback<MeetingTicketDetailBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<MeetingTicketDetailBean> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingTicketView)getView()).bindTicketList(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    //获取我的门票列表
    public void loadMineTicket(HashMap<String,Object> params){
        // Params are forwarded unchanged; the returned TicketResultBean list goes to
        // IMineTicketView.bindTicketList, a different interface from the one loadTickets uses even
        // though the method name is the same.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getMineTicketList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<TicketResultBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<TicketResultBean>> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMineTicketView)getView()).bindTicketList(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
    //直播回看列表
    public void getLiveMeetingFujian(HashMap<String,Object> params){
        // The reply is one LiveMeetingFujianBean, bound through ILiveMeetingFujianView; as in the
        // other loaders, a failure only closes loading and shows a toast.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getLiveMeetingFujian(params),
                getActivity(),
                new HttpRxCallback<LiveMeetingFujianBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<LiveMeetingFujianBean> result) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ILiveMeetingFujianView)getView()).bindLiveMeetingFujian(result.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

}
