/*
 * Declares the Retrofit endpoints for the course module. Every call is an HTTP POST to one of two
 * handler paths, and the action query parameter picks the operation. Each call returns an RxJava
 * Observable of a Response wrapper around the typed payload. Calls with arguments are
 * form-encoded, either as one id field or as a caller-built map of fields. Calls without arguments
 * send no form body. CoursePresenter makes an instance through RetrofitFactory for each request
 * and passes the Observable to HttpRxServer.
 */
package com.pelmeto.liao.module.cldaxue.model;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCategoryBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseDetailBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseShareBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;
import com.pelmeto.liao.module.cldaxue.entity.QiyehaoKefuBean;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.meeting.entity.Shangjinger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CourseApi {

    /**
     * 获取首页数据
     */
    @POST("/service/api.ashx?action=GetHomePageData")
    Observable<Response<CailiaoDaxueHomePageDataBean>> getHomePageData();

    /**
     * 获取我的赏金信息
     */
    @POST("/service/api.ashx?action=GetRewardInfo")
    Observable<Response<CailiaoDaxueCourseShareBean>> getMyRewardInfo();

    /**
     * 上报用户行为
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=ReportOperationData")
    Observable<Response<Object>> jiluUserBehavior(@FieldMap HashMap<String, Object> params);

    /**
     * 提交视频评论
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=CommentAdd")
    Observable<Response<Object>> submitComment(@FieldMap HashMap<String, Object> params);

    /**
     * 提交点赞行为
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=SetCommentListStatus")
    Observable<Response<Object>> dianzan(@FieldMap HashMap<String, Object> params);


    /**
     * 获取会议赏金记录
     */
    @POST("/service/api.ashx?action=get_roll_activity_reward_log")
    Observable<Response<ArrayList<Shangjinger>>> getMeetingShangjin();

    /**
     * 删除视频评论
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=DeleteComment")
    Observable<Response<Object>> deleteComment(@FieldMap HashMap<String, Object> params);

    /**
     * 获取分类广告轮播
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetCategoryAds")
    Observable<Response<CailiaoDaxueCategoryBean>> getCategoryAds(@Field("id") int id);

    /**
     * 获取课程详情
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetCourseDetail")
    Observable<Response<CailiaoDaxueCourseDetailBean>> getCourseDetail(@FieldMap HashMap<String, Object> params);


    /**
     * 获取全部评论
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetComment")
    Observable<Response<CailiaoDaxueCoursePinglunBean>> getAllComment(@FieldMap HashMap<String, Object> params);


    /**
     * 获取客服信息
     */
    @POST("/service/api.ashx?action=GetCustomerService")
    Observable<Response<QiyehaoKefuBean>> getKefuInfo();

    /**
     * 获取课程列表
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetList")
    Observable<Response<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>> getCategoryCourseList(@FieldMap HashMap<String, Object> params);


    /**
     * 获取论坛评论
     */
    @FormUrlEncoded
    @POST("/service/forumApi.ashx?action=GetForumComment")
    Observable<Response<ArrayList<WeiboComment>>> getForumPinglun(@FieldMap HashMap<String, Object> params);
}
