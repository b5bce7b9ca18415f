/*
 * Drives the course screens. Each public method shows the view's loading indicator, then sends one
 * CourseApi call through HttpRxServer with the current activity and an HttpRxCallback. On success
 * it closes the indicator and hands the result to the view; on error it closes the indicator and
 * shows the message as a toast. The view is held only as IBaseView, so each success path casts it
 * to the screen interface its method serves. A presenter must therefore be built with a view that
 * implements every interface whose methods it will call. When getView() returns null, the response
 * is dropped without touching the UI.
 */
package com.pelmeto.liao.module.cldaxue.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCategoryBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseDetailBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseShareBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;
import com.pelmeto.liao.module.cldaxue.entity.QiyehaoKefuBean;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.cldaxue.model.CourseApi;
import com.pelmeto.liao.module.cldaxue.view.iface.ICategoryCourseView;
import com.pelmeto.liao.module.cldaxue.view.iface.IHomepageView;
import com.pelmeto.liao.module.cldaxue.view.iface.IMyCourseView;
import com.pelmeto.liao.module.cldaxue.view.iface.IPinglunView;
import com.pelmeto.liao.module.cldaxue.view.iface.IXuanjiView;
import com.pelmeto.liao.module.meeting.entity.Shangjinger;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares no fields of its own: the view, lifecycle provider, mContext and getActivity() are
 * inherited. Each method starts an independent request, so the methods can be called in any order.
 */
public class CoursePresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * The runtime type of the view passed here decides which methods below can finish without a
     * ClassCastException, because their success callbacks cast it to a specific interface.
     */
    public CoursePresenter(IBaseView view, LifecycleProvider lifecycleProvider) {
        super(view, lifecycleProvider);
    }

    /**
     * Sends the category id as the single form field id and passes the returned ad data to
     * ICategoryCourseView.bindCategoryAds.
     */
    public void getCategoryAds(int id) {

        // Loading is shown before the request starts and closed on both the success and the error
        // path, so the indicator is not left open after either outcome.
        if (getView() != null) getView().showLoading();

        // A fresh CourseApi proxy is created for this call. The returned Observable only describes
        // the request; it is handed to HttpRxServer with the activity and the callback that
        // receives the outcome.
        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getCategoryAds(id), getActivity(), new HttpRxCallback<CailiaoDaxueCategoryBean>(mContext) {
            @Override
            public void onReqSuccess(Response<CailiaoDaxueCategoryBean> response) {
                // The null check comes before closeLoading and the cast, so with no view attached
                // the data is discarded instead of causing a NullPointerException.
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICategoryCourseView) getView()).bindCategoryAds(response.getData());
                }
            }

            // Only msg is used and code is ignored. The user sees the message as a toast, and no
            // view method is told that the load failed.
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
     * Fetches a course list with the caller's form fields and binds it to ICategoryCourseView.
     * getMyBuyCourses, getMyHotCourses, getHomePageHotCourse and getHomePageLatestCourse use the
     * same GetList endpoint and differ only in params and in which view method receives the list.
     */
    public void getCategoryCourseList(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getCategoryCourseList(params), getActivity(), new HttpRxCallback<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>> response) {
                if (getView() != null) {
                    // response.getData() is passed on unchecked, so an empty or null list reaches
                    // bindCategoryCourse as it is.
                    getView().closeLoading();
                    ((ICategoryCourseView) getView()).bindCategoryCourse(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Same GetList request as getCategoryCourseList. Which courses come back is decided only by
     * the params, and the list goes to IMyCourseView.bindMyBuyCourse.
     */
    public void getMyBuyCourses(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getCategoryCourseList(params), getActivity(), new HttpRxCallback<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMyCourseView) getView()).bindMyBuyCourse(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Also GetList, but the result goes to bindMyHotCourse. Calling this and getMyBuyCourses on
     * one IMyCourseView fills two lists from two separate requests, and each request shows and
     * closes the indicator on its own.
     */
    public void getMyHotCourses(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getCategoryCourseList(params), getActivity(), new HttpRxCallback<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMyCourseView) getView()).bindMyHotCourse(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Takes no arguments, so GetRewardInfo is posted without form fields. The bean it returns is
     * bound through IMyCourseView.bindMyShangjinInfo.
     */
    public void getMyShangjinInfo() {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getMyRewardInfo(), getActivity(), new HttpRxCallback<CailiaoDaxueCourseShareBean>(mContext) {
            @Override
            public void onReqSuccess(Response<CailiaoDaxueCourseShareBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMyCourseView) getView()).bindMyShangjinInfo(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Fetches the meeting reward log as a list of Shangjinger and binds it through IMyCourseView.
     * This method and the three other IMyCourseView methods all need a view of that type.
     */
    public void getMeetingShangjinJilu() {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getMeetingShangjin(), getActivity(), new HttpRxCallback<ArrayList<Shangjinger>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<Shangjinger>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMyCourseView) getView()).bindMeetingShangjin(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Posts a new comment. The view gets only response.getStatus(), not any payload, and has to
     * judge the outcome from that status.
     */
    public void submitPinglun(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).submitComment(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IPinglunView) getView()).submitPinglun(response.getStatus());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Sends the like request built by the caller. As with submitPinglun, only the status reaches
     * IPinglunView.dianzan.
     */
    public void dianzan(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).dianzan(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IPinglunView) getView()).dianzan(response.getStatus());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Loads the full comment data as one CailiaoDaxueCoursePinglunBean and passes it to
     * IPinglunView.bindAllPlinglun.
     */
    public void getAllPinglun(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getAllComment(params), getActivity(), new HttpRxCallback<CailiaoDaxueCoursePinglunBean>(mContext) {
            @Override
            public void onReqSuccess(Response<CailiaoDaxueCoursePinglunBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IPinglunView) getView()).bindAllPlinglun(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Deletes a comment and passes only the status to the view. This method does not reload the
     * comment list itself; that takes a separate call such as getAllPinglun.
     */
    public void deletePinglun(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).deleteComment(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IPinglunView) getView()).deletePinglun(response.getStatus());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Loads the home page data with no fields and passes it to IHomepageView.getHomePageData. The
     * hot and latest lists are fetched by separate GetList calls in the next two methods.
     */
    public void getHomePageData() {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getHomePageData(), getActivity(), new HttpRxCallback<CailiaoDaxueHomePageDataBean>(mContext) {
            @Override
            public void onReqSuccess(Response<CailiaoDaxueHomePageDataBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomepageView) getView()).getHomePageData(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Sends GetList with the caller's params and binds the result to
     * IHomepageView.getHomePageHotCourse.
     */
    public void getHomePageHotCourse(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getCategoryCourseList(params), getActivity(), new HttpRxCallback<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomepageView) getView()).getHomePageHotCourse(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Same as getHomePageHotCourse, except the list goes to getHomePageLatestCourse. Each of the
     * three home page requests shows and closes the indicator separately.
     */
    public void getHomePageLatestCourse(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getCategoryCourseList(params), getActivity(), new HttpRxCallback<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomepageView) getView()).getHomePageLatestCourse(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Reports a user action. Like every other call here, it shows the loading indicator and toasts
     * any error message.
     */
    public void jiluUserBehavior(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).jiluUserBehavior(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    // The status is turned into a String by concatenation before it reaches
                    // IXuanjiView.jiluUserBehavior; for example, a status of 1 arrives as "1".
                    getView().closeLoading();
                    ((IXuanjiView) getView()).jiluUserBehavior("" + response.getStatus());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Fetches customer service info with no form fields and binds it through
     * IXuanjiView.getKefuInfo.
     */
    public void getKefuInfo() {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getKefuInfo(), getActivity(), new HttpRxCallback<QiyehaoKefuBean>(mContext) {
            @Override
            public void onReqSuccess(Response<QiyehaoKefuBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IXuanjiView) getView()).getKefuInfo(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Loads one course's detail using the caller's fields and passes it to
     * IXuanjiView.getCourseDetail. All three IXuanjiView methods need the view to implement that
     * interface.
     */
    public void getCourseDetail(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getCourseDetail(params), getActivity(), new HttpRxCallback<CailiaoDaxueCourseDetailBean>(mContext) {
            @Override
            public void onReqSuccess(Response<CailiaoDaxueCourseDetailBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IXuanjiView) getView()).getCourseDetail(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * The only request sent to forumApi.ashx. The forum comment list is bound through
     * IPinglunView.getForumPinglun, so it needs the same view type as the other comment calls.
     */
    public void getForumPinglun(HashMap<String, Object> params) {

        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getForumPinglun(params), getActivity(), new HttpRxCallback<ArrayList<WeiboComment>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<WeiboComment>> response) {
                // As in every callback here, closeLoading runs before the cast. A view that does
                // not implement IPinglunView therefore has its indicator closed and then throws
                // ClassCastException.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IPinglunView) getView()).getForumPinglun(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView()!= null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }
}
