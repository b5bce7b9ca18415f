/*
 * Declares Retrofit endpoints for meeting room lists, categories and ads, sign-up, weekly share
 * rewards and posters, joining, invoicing, ordering, contact groups and sponsorship, grouped under
 * the Chinese section comments. Each method returns an RxJava Observable of the library Response
 * wrapping its payload type, so no request goes out until that Observable is subscribed. Methods
 * marked @FormUrlEncoded take a HashMap that Retrofit writes out as one form field per entry. The
 * caller chooses every key and value, since nothing here adds defaults. Methods without that
 * annotation take no arguments and send no form fields.
 */
package com.pelmeto.liao.module.meeting.modle;

import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.home.entity.FapiaoBean;
import com.pelmeto.liao.module.home.entity.MeetingLivingBean;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.JoinMeetingBean;
import com.pelmeto.liao.module.meeting.entity.MeetingSubmitBean;
import com.pelmeto.liao.module.meeting.entity.MeetingTelBean;
import com.pelmeto.liao.module.meeting.entity.PosterBean;
import com.pelmeto.liao.module.meeting.entity.ShangjingBean;
import com.pelmeto.liao.module.meeting.entity.Shangjinger;
import com.pelmeto.liao.module.meeting.entity.SignDetailBean;
import com.pelmeto.liao.module.meeting.entity.TaxBean;
import com.pelmeto.liao.module.meeting.entity.TipsBean;
import com.pelmeto.liao.module.meeting.entity.VipTypeBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paths that begin with "/" are resolved by Retrofit from the root of the base URL's host,
 * dropping any path the base URL carries. getLiveAds and getPayType have no leading slash, so they
 * resolve beneath the base URL's own path. Adding or removing that slash changes which address is
 * hit.
 */
public interface MeetingHomeApi {
    //获取直播广告接口
    @FormUrlEncoded
    @POST("api.ashx?action=GetLiveAd")
    Observable<Response<ArrayList<BannerBean>>> getLiveAds(@FieldMap HashMap<String, Object> map);

    //获取会客厅分类
    @POST("/service/api.ashx?action=get_activity_category2")
    Observable<Response<ArrayList<SortItem>>> getCategoryPop();
    /**
     * Posts to the same action as getCategoryPop, with the same return type and no parameters, so
     * the two methods send identical requests; any difference between them lies only in how
     * callers use the result.
     */
    @POST("/service/api.ashx?action=get_activity_category2")
    Observable<Response<ArrayList<SortItem>>> getCategoryPopNew();

    //获取会客厅顶部广告接口
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_ad")
    Observable<Response<ArrayList<BannerBean>>> getMeetingHomeAd(@FieldMap HashMap<String, Object> map);

    //获取正在直播的会客厅
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_live_channel")
    Observable<Response<MeetingLivingBean>> getLivingMeeting(@FieldMap HashMap<String, Object> map);

    //获取会客厅列表
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_activity_list2")
    Observable<Response<ArrayList<InvestmentMeeting>>> getOnlineMeeting(@FieldMap HashMap<String, Object> map);

    //获取会客厅详情-立即报名
    //1.获取报名页面投资公司类型
    @POST("/service/api.ashx?action=get_activity_company_type")
    Observable<Response<ArrayList<SortItem>>> getMeetingSignUpQiyeType();

    //2.获取会客厅电话
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_tel")
    Observable<Response<MeetingTelBean>> getMeetingTelephone(@FieldMap HashMap<String, Object> map);

    //3.获取报名详情信息
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_user_baoming_info")
    Observable<Response<SignDetailBean>> getSignDetail(@FieldMap HashMap<String, Object> map);

    //4.提交会客厅报名信息
    @FormUrlEncoded
    @POST("/service/api.ashx?action=activity_add")
    Observable<Response<MeetingSubmitBean>> submitMeeting(@FieldMap HashMap<String, Object> map);

    //提交会客厅活动问卷信息接口
    @FormUrlEncoded
    @POST("/service/api.ashx?action=submit_activity_questionaire")
    Observable<Response<Object>> submitMeetingQuestionaire(@FieldMap HashMap<String, Object> map);

    //每周分享到朋友圈抽奖活动
    //1.获取翻牌赏金奖励
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_activity_invite_reward")
    Observable<Response<ShangjingBean>> getMeetingShangjin(@FieldMap HashMap<String, Object> map);
    //2.获取获奖名单信息
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_roll_activity_reward_log")
    Observable<Response<ArrayList<Shangjinger>>> getMeetingShangjinRecord(@FieldMap HashMap<String, Object> map);
    //3.获取每周海报数据
    @FormUrlEncoded
    @POST("/service/api.ashx?action=PosterList_ByPage")
    Observable<Response<ArrayList<PosterBean>>> getPosters(@FieldMap HashMap<String, Object> map);

    //分享海报后上传进去获取红包
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetHongbaoInfo")
    Observable<Response<Object>> getShareHongbao(@FieldMap HashMap<String, Object> map);

    //分享会客厅详情到朋友圈
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetTicketShareRedection")
    Observable<Response<Object>> getTicketShareRedection(@FieldMap HashMap<String, Object> map);
    //获取会客厅分享信息
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetTips")
    Observable<Response<TipsBean>> getWenxinTishi(@FieldMap HashMap<String, Object> map);
    //加入会客厅
    @FormUrlEncoded
    @POST("/service/api.ashx?action=join_meeting2")
    Observable<Response<JoinMeetingBean>> joinMeeting(@FieldMap HashMap<String, Object> map);
    //申请开票
    //1.获取抬头类型.
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_field")
    Observable<Response<ArrayList<SortItem>>> getField(@FieldMap HashMap<String, Object> map);
    /**
     * The tax info search has no step number within the invoicing group. It sends the caller's
     * form map and returns a list of TaxBean. getMyInvoice below takes no arguments, so it posts
     * no form fields at all.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=search_tax_info")
    Observable<Response<ArrayList<TaxBean>>> getSuiInfo(@FieldMap HashMap<String, Object> map);
    //2.开票抬头
    @POST("/service/api.ashx?action=GetMyInvoice")
    Observable<Response<ArrayList<FapiaoBean>>> getMyInvoice();
    //3.提交订单
    @FormUrlEncoded
    @POST("/service/api.ashx?action=unified_order_v2")
    Observable<Response<OrderBean>> commitOrder(@FieldMap HashMap<String, Object> map);
    //获取支付方式列表
    @POST("buyApi.ashx?action=GetVipCategory")
    Observable<Response<ArrayList<VipTypeBean>>> getPayType();

    //------------电子通讯录
    //获取通讯录分组列表
    @FormUrlEncoded
    @POST("/service/groupApi.ashx?action=GetGroupList")
    Observable<Response<ArrayList<ContactGroupBean>>> getContactGroup(@FieldMap HashMap<String, Object> map);



    //--------------赞助
    //获取赞助支持列表
    @POST("/service/api.ashx?action=get_zanzhu_items")
    Observable<Response<ArrayList<SortItem>>> zanZhu();
}
