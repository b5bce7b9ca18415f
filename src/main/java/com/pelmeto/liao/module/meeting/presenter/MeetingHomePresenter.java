/*
 * Drives the meeting screens' network calls. Each public method builds a parameter map or
 * multipart body and sends it through a Retrofit service made by RetrofitFactory. It registers
 * that call with HttpRxServer.addRequest, along with the lifecycle provider from getActivity().
 * Every method has the same shape: show the view's loading indicator and fire the request; on
 * success close the indicator and hand the payload to a view callback; on error close it and toast
 * the message. The one view given to the constructor is cast to a different interface per method
 * (home, mine, focus, submit, living, sign-up), so a caller may only use the methods whose
 * interface its view implements.
 */
package com.pelmeto.liao.module.meeting.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.MeetingLivingBean;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.JoinMeetingBean;
import com.pelmeto.liao.module.meeting.entity.MeetingSubmitBean;
import com.pelmeto.liao.module.meeting.entity.MeetingTelBean;
import com.pelmeto.liao.module.meeting.entity.TipsBean;
import com.pelmeto.liao.module.meeting.modle.MeetingHomeApi;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingFocuseView;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingHomeView;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingLivingView;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingMineView;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingSignUpNewView;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingSubmitView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Declares no fields of its own. The view, lifecycle provider and mContext used by every request
 * come from BasePresenter, and getView() is read again each time a request starts and each time
 * its callback runs.
 */
public class MeetingHomePresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * The view is typed only as IBaseView here. The casts in the success callbacks are checked at
     * run time, so a view that lacks the needed interface is not rejected here. It fails with
     * ClassCastException only when that request succeeds.
     */
    public MeetingHomePresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    /**
     * 查询会议轮播图
     */
    public void getBanner() {
        // Guarded because the view may already be gone when a request starts. In that case the
        // request is still sent and only the indicator is skipped, so showLoading and closeLoading
        // are paired only when a view is attached at both points.
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // The place value is the only request difference between this method and getBannerShare.
        // Both hit getMeetingHomeAd and differ otherwise only in which view method receives the
        // list.
        map.put("place", 18);
        // A new service proxy is created on each call. Its observable, the lifecycle provider and
        // the callback go to HttpRxServer, and this method returns at once without waiting for the
        // response.
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getMeetingHomeAd(map),
                getActivity(), new HttpRxCallback<ArrayList<BannerBean>>(this.mContext) {
                    // The view is checked again here because the response can arrive after the
                    // screen has detached. In that case the data is dropped.
                    @Override
                    public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                        if (getView() != null) {
                            // Closing the indicator before binding means the indicator is already
                            // dismissed even if the bind call throws. The data is passed unchanged
                            // with no null or empty check here, so the bind method sees whatever
                            // the response carries.
                            getView().closeLoading();
                            ((IMeetingHomeView) getView()).bindMeetingHomeBanner(response.getData());
                        }
                    }

                    // On failure nothing is bound, so the view keeps whatever it showed before.
                    // errorMessage is toasted as is and errorCode is not used; every method in
                    // this class treats errors this way.
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * 查询会议分享轮播图
     */
    public void getBannerShare() {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // Same request as getBanner with place 19 instead of 18. It must be called from the same
        // kind of view, since its result also goes through the home view interface, via
        // bindMeetingHomeBannerShare.
        map.put("place", 19);
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getMeetingHomeAd(map),
                getActivity(), new HttpRxCallback<ArrayList<BannerBean>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingHomeView) getView()).bindMeetingHomeBannerShare(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * 获取正在直播的会议
     * <p>
     * type : 3 正在直播的会议
     */
    public void getOnlineMeeting() {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // Filter type 3 is sent with pageindex and pagesize both 0. The paged methods below
        // instead pass the caller's page index and a fixed size, so how a zero page size is
        // treated is left to the server.
        map.put("type", 3);
        map.put("pageindex", 0);
        map.put("pagesize", 0);
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getOnlineMeeting(map),
                getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(this.mContext) {
                    // This method and the getOnlineMeeting(HashMap) overload both bind into
                    // bindOnlineMeeting. The view therefore cannot tell which of the two produced
                    // a given list.
                    @Override
                    public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingHomeView) getView()).bindOnlineMeeting(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * 获取推荐的会议
     * isRecommend : 1 推荐
     */
    public void getRecommendMeeting(int pageIndex) {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // pageIndex is forwarded without validation, so the caller keeps the page number and
        // decides when to stop asking for more.
        map.put("isRecommend", 1);
        map.put("pageindex", pageIndex);
        // Page size is 5 here, versus 3 for getUserMeeting and getWangqiMeeting. A view that
        // detects the last page by comparing the returned count with the size must use the
        // matching number; for example, 5 items back here means more may follow, while 3 back
        // there means the same.
        map.put("pagesize", 5);
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getOnlineMeeting(map),
                getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingHomeView) getView()).bindRecommendMeeting(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * 获取用户发布的会议
     * <p>
     * fabu_type ：2 个人发布
     */
    public void getUserMeeting(int pageIndex) {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // Only fabu_type 2 is sent as a filter, with no type or isRecommend key. This list is
        // therefore narrowed by that one condition, unlike getWangqiMeeting, which sends two.
        map.put("fabu_type", 2);
        map.put("pageindex", pageIndex);
        // Page size 3, the same as getWangqiMeeting. The result is bound through bindUserMeeting.
        map.put("pagesize", 3);
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getOnlineMeeting(map),
                getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingHomeView) getView()).bindUserMeeting(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * 获取往期会议
     * <p>
     * type : 2  往期会议
     */
    public void getWangqiMeeting(int pageIndex) {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // This query combines two filters, type 2 and isRecommend 1. It asks for the recommended
        // subset of that type rather than every meeting of type 2.
        map.put("type", 2);
        map.put("isRecommend", 1);
        map.put("pageindex", pageIndex);
        // Paged in threes like getUserMeeting, but its result goes to bindWangqiMeeting, so the
        // two lists stay separate in the view.
        map.put("pagesize", 3);
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                .getOnlineMeeting(map), getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(this.mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingHomeView) getView()).bindWangqiMeeting(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }
            }
        });
    }

    /**
     * 按传入条件获取会议列表
     */
    public void getCMFMeeting(HashMap<String, Object> params) {
        // No keys are added here, so params must already carry every paging and filter field the
        // endpoint needs. The map is passed straight to the service call.
        if (getView() != null) {
            getView().showLoading();
        }

        // The request matches the fixed-filter list methods above, but its results go to
        // bindCMFMeeting, which keeps this caller-filtered list apart from those.
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getOnlineMeeting(params),
                getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingHomeView) getView()).bindCMFMeeting(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * 获取分类筛选内容
     */
    public void getCategoryPop() {
        if (getView() != null) {
            getView().showLoading();
        }
        // getCategoryPop takes no parameters. The SortItem list it returns goes to the home view
        // through bindCategoryPop.
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getCategoryPop(),
                getActivity(), new HttpRxCallback<ArrayList<SortItem>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingHomeView) getView()).bindCategoryPop(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Sends the caller's filter map to the shared list endpoint and returns the list through
     * IMeetingMineView.getMyMeeting. The presenter must therefore have been built with a view that
     * implements that interface.
     */
    public void getMyMeeting(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getOnlineMeeting(params),
                getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingMineView) getView()).getMyMeeting(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Makes the same request as getMyMeeting. Only the receiving interface differs
     * (IMeetingFocuseView), so which meetings come back depends entirely on the params the caller
     * supplies.
     */
    public void getMyFocuseMeeting(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }

        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getOnlineMeeting(params),
                getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingFocuseView) getView()).getMyFocuseMeeting(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Uploads one file as a multipart form and returns the server's FileBean through
     * IMeetingSubmitView.bindUploadFile.
     */
    public void upLoadFile(File file) {
        if (getView() != null) {
            getView().showLoading();
        }
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The form field is always named file, and the upload name is a fresh random UUID followed
        // by .jpg. The local file name never reaches the server, and uploading the same file twice
        // gives two different names.
        mBuilder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", requestBody);
        // FORM sets the multipart/form-data content type. Without it the builder keeps OkHttp's
        // default multipart/mixed type, which does not describe a form upload.
        mBuilder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = mBuilder.build();
        // Goes through CommonApi rather than MeetingHomeApi, but keeps the same loading, bind and
        // toast pattern as the other requests.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class)
                        .uploadFile(multipartBody),
                getActivity(), new HttpRxCallback<FileBean>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<FileBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSubmitView) getView()).bindUploadFile(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Fetches a TipsBean with the caller's params and delivers it to bindWinxinTishi on the submit
     * view.
     */
    public void getWengxintishi(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getWenxinTishi(params),
                getActivity(), new HttpRxCallback<TipsBean>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<TipsBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSubmitView) getView()).bindWinxinTishi(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Submits the caller's meeting form map as given. Nothing here checks that required keys are
     * present, so incomplete forms are left for the server to reject through the error path.
     */
    public void submitMeeting(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }

        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .submitMeeting(params),
                getActivity(), new HttpRxCallback<MeetingSubmitBean>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<MeetingSubmitBean> response) {
                        // Only the response message string is passed on. The MeetingSubmitBean
                        // body is not read, so any data the server returns in it is discarded
                        // here.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSubmitView) getView()).bindSubmitMeeting(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Loads the choices for the submit form's meeting type through the common getField endpoint
     * and passes them to getMeetingLeixing on the submit view.
     */
    public void getMeetingFenlei() {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // The list is chosen by this fixed name value. Changing the string changes which option
        // list the form receives.
        map.put("name", "hyhy_leixing");
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class)
                        .getField(map),
                getActivity(), new HttpRxCallback<ArrayList<SortItem>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSubmitView) getView()).getMeetingLeixing(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Loads one meeting's live details by id and passes the MeetingLivingBean to
     * IMeetingLivingView.getLivingMeeting.
     */
    public void getLivingMeeting(String id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // The id is put into the map as given, and nothing here rejects a null or empty id.
        map.put("id", id);

        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getLivingMeeting(map),
                getActivity(), new HttpRxCallback<MeetingLivingBean>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<MeetingLivingBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingLivingView) getView()).getLivingMeeting(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Overload of the no-argument getOnlineMeeting that takes caller-supplied filters instead of
     * type 3. It shares the bind target bindOnlineMeeting, so the home view handles both results
     * in the same way.
     */
    public void getOnlineMeeting(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }

        // Unlike the no-argument version, no paging keys are added. A caller that wants a bounded
        // page must put pageindex and pagesize into params itself.
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getOnlineMeeting(params),
                getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingHomeView) getView()).bindOnlineMeeting(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Fetches the ad banners for one meeting by id and delivers them to
     * IMeetingLivingView.getLiveAds. If it is called alongside getLivingMeeting, the two requests
     * run independently and their callbacks may arrive in either order.
     */
    public void getLiveAds(String id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // Same single id key as getLivingMeeting, but sent to the separate getLiveAds endpoint.
        // The two methods therefore need the same id value to describe the same meeting.
        map.put("id", id);

        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getLiveAds(map),
                getActivity(), new HttpRxCallback<ArrayList<BannerBean>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingLivingView) getView()).getLiveAds(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Another use of the shared list endpoint, this time for the sign-up view. All filters come
     * from the caller, and the list is delivered through bindSignUpMeeting.
     */
    public void getSignUpMeeting(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getOnlineMeeting(params),
                getActivity(), new HttpRxCallback<ArrayList<InvestmentMeeting>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<InvestmentMeeting>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSignUpNewView) getView()).bindSignUpMeeting(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }


    /**
     * 获取企业类型列表
     */
    public void getMeetingSignUpQiyeType() {
        // Takes no parameters. The enterprise type list goes to bindMeetingSignUpQiyeType so the
        // sign-up form can offer it as choices.
        if (getView() != null) {
            getView().showLoading();
        }

        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getMeetingSignUpQiyeType(),
                getActivity(), new HttpRxCallback<ArrayList<SortItem>>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSignUpNewView) getView()).bindMeetingSignUpQiyeType(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * 获取用户绑定的手机号
     */
    public void getMeetingSignUpTelephone(HashMap<String, Object> params) {
        // The params map decides whose number is fetched. The MeetingTelBean result is bound as it
        // arrives, with no check here that a number is present.
        if (getView() != null) {
            getView().showLoading();
        }

        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                        .getMeetingTelephone(params),
                getActivity(), new HttpRxCallback<MeetingTelBean>(this.mContext) {
                    @Override
                    public void onReqSuccess(Response<MeetingTelBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingSignUpNewView) getView()).bindMeetingSignUpTelephone(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }


    /**
     * 报名会议
     */
    public void joinMeeting(HashMap<String, Object> params) {
        // The join request and submitQuestionaire are separate calls that nothing in this
        // presenter chains together. Any required order between them, such as waiting for
        // bindJoinMeeting, is up to the view.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                .joinMeeting(params), getActivity(), new HttpRxCallback<JoinMeetingBean>(this.mContext) {
            @Override
            public void onReqSuccess(Response<JoinMeetingBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingSignUpNewView) getView()).bindJoinMeeting(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }
            }
        });
    }

    /**
     * 报名会议问卷
     */
    public void submitQuestionaire(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }

        // The response is typed Object and its body is never read. Success is reported only by
        // calling bindSubmitMeetingQuestionaire with no arguments.
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class)
                .submitMeetingQuestionaire(params), getActivity(), new HttpRxCallback<Object>(this.mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingSignUpNewView) getView()).bindSubmitMeetingQuestionaire();
                }
            }

            // A failed questionnaire submit only closes the indicator and toasts. The sign-up view
            // gets no failure callback, so any retry has to be started by the user.
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }
            }
        });
    }


}
