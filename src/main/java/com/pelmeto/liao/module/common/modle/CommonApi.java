/*
 * Declares the Retrofit service the app's modules use to reach the backend. Nearly every method
 * POSTs to one handler script, where the action query parameter picks the operation and the caller
 * supplies either named form fields or a map. Retrofit builds the client from this interface at
 * runtime, and each method returns an RxJava Observable, so nothing is sent until it is
 * subscribed. Answers arrive wrapped in the library's Response type with the typed payload inside.
 * Two upload methods post a caller-built multipart body to a separate upload script, and one
 * streaming GET fetches any URL as raw bytes.
 */
package com.pelmeto.liao.module.common.modle;

import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.clg.entity.KefuBean;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.common.entity.AppMessageBean;
import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.EaseUserBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.entity.ShareBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.edit.entity.EnterpriseDetailBean;
import com.pelmeto.liao.module.home.entity.DemandBean;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.GongxuBean;
import com.pelmeto.liao.module.home.entity.LiveMeetingFujianBean;
import com.pelmeto.liao.module.home.entity.MeetingBean;
import com.pelmeto.liao.module.home.entity.MeetingLivingBean;
import com.pelmeto.liao.module.home.entity.MeetingProgressDetail;
import com.pelmeto.liao.module.home.entity.MeetingTicketDetailBean;
import com.pelmeto.liao.module.home.entity.RegisterBean;
import com.pelmeto.liao.module.home.entity.SalerDetailBean;
import com.pelmeto.liao.module.home.entity.SignUpBean;
import com.pelmeto.liao.module.home.entity.TicketResultBean;
import com.pelmeto.liao.module.home.entity.UserRegisterBean;
import com.pelmeto.liao.module.mine.entity.AuthBindBean;
import com.pelmeto.liao.module.mine.entity.CompanyNameBean;
import com.pelmeto.liao.module.mine.entity.CompanySelfBean;
import com.pelmeto.liao.module.mine.entity.LicenseCardBean;
import com.pelmeto.liao.module.mine.entity.OrderShareBean;
import com.pelmeto.liao.module.mine.entity.RegisterUserBean;
import com.pelmeto.liao.module.mine.entity.SubmitCompanyBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Paths begin with a slash, so Retrofit resolves them against the host root of the base URL and
 * drops any path the base URL has. Retrofit.create needs an RxJava 2 call adapter and a converter
 * for Response registered to build this.
 */
public interface CommonApi {
    @FormUrlEncoded
    @POST("/service/api.ashx?action=sumbit_renzheng")
    Observable<Response<Object>> createCompany(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=join_company")
    Observable<Response<Object>> joinCompany(@FieldMap HashMap<String, Object> params);

    /**
     * Sends only the two ints as form fields; setCompanyFocuseStatus below follows the same
     * pattern, with company_id in place of id.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=set_user_focus_status")
    Observable<Response<Object>> setUserFocuseStatus(@Field("id") int id, @Field("status") int status);

    /**
     * All ids travel in one form field, so the caller joins them into a single string before
     * calling; the answer is a list of EaseUserBean.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetInfoByUids")
    Observable<Response<ArrayList<EaseUserBean>>> asyncFetchConversationContactFromXclServer(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=search_tax_info")
    Observable<Response<ArrayList<CompanyNameBean>>> getCompanyNameList(@Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=pay_order")
    Observable<Response<PayObjBean>> getPayObj(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=set_company_collect_status")
    Observable<Response<Object>> setCompanyFocuseStatus(@Field("company_id") int company_id, @Field("status") int status);

    /**
     * The int overload below shares this name but posts to get_category_tags instead of get_field,
     * so passing a map or an int changes which endpoint is hit.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_field")
    Observable<Response<ArrayList<SortItem>>> getField(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_category_tags")
    Observable<Response<ArrayList<SortItem>>> getField(@Field("type") int type);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_share_order_prize")
    Observable<Response<Object>> getJiangping(@Field("id") int id);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_content")
    Observable<Response<TipBean>> getIntroduce(@Field("type") int type);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_share_info")
    Observable<Response<ShareBean>> getShareMessage(@FieldMap HashMap<String, Object> params);

    /**
     * Both getTel overloads hit the same action: this one sends only type, and the next sends
     * whatever the map holds.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_tel")
    Observable<Response<KefuBean>> getTel(@Field("type") int type);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_tel")
    Observable<Response<KefuBean>> getTel(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=share_order_success")
    Observable<Response<OrderShareBean>> getOrderShareResult(@Field("id") String id);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_article_tags_first")
    Observable<Response<ArrayList<SortItem>>> getTagFirst(@Field("type") int type);

    @POST("/service/api.ashx?action=get_reg_data")
    Observable<Response<RegisterBean>> getRegister();

    @POST("/service/api.ashx?action=get_user_hangye_list")
    Observable<Response<ArrayList<SortItem>>> getUserHangye();

    /**
     * makeOrderNew posts to unified_order_v2 and makeOrder to unified_order. Both take a map and
     * return OrderBean, so in this interface the action string is their only difference.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=unified_order_v2")
    Observable<Response<OrderBean>> makeOrderNew(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=unified_order")
    Observable<Response<OrderBean>> makeOrder(@FieldMap HashMap<String, Object> params);

    @POST("/service/api.ashx?action=get_oauth_bind_status")
    Observable<Response<AuthBindBean>> getOauthBindStatus();

    @FormUrlEncoded
    @POST("/service/api.ashx?action=log_group_jump_ad")
    Observable<Response<Object>> reportAction(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=jie_company_demand")
    Observable<Response<Object>> jiedan(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=check_points")
    Observable<Response<Object>> getProductScoreStatus(@Field("product_id") int product_id);

    @POST("/service/api.ashx?action=get_user_data_filter")
    Observable<Response<ArrayList<SortItem>>> getGaoji();

    /**
     * Unlike most methods here, the URL has no action query parameter, so the request holds only
     * what params contains; getVipData below is built the same way.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx")
    Observable<Response<RegisterUserBean>> getUserData(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=change_pwd")
    Observable<Response<Object>> resetPwd(@Field("old_psw") String old_psw, @Field("new_psw") String new_psw);

    @FormUrlEncoded
    @POST("/service/api.ashx")
    Observable<Response<ArrayList<GroupMemberBean>>> getVipData(@FieldMap HashMap<String, Object> params);

    /**
     * get_ad is reached three ways: by a single places string here, or by a map through either the
     * next getBannerList overload or getBanner, which differ only in name.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_ad")
    Observable<Response<ArrayList<BannerBean>>> getBannerList(@Field("places") String places);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_ad")
    Observable<Response<ArrayList<BannerBean>>> getBannerList(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_ad")
    Observable<Response<ArrayList<BannerBean>>> getBanner(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_company_demand_list")
    Observable<Response<ArrayList<DemandBean>>> getDemandList(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_user_home_info")
    Observable<Response<SalerDetailBean>> getSalerDetail(@Field("id") int id);

    /**
     * The Java parameter is id, but the form field sent is demand_id, because the annotation value
     * sets the name on the wire.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_my_demand_detail")
    Observable<Response<GongxuBean>> getDemandDetail(@Field("demand_id") int id);

    /**
     * Sends only an image address as a form field, not image data.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=ocr_card")
    Observable<Response<CardBean>> scanNamecard(@Field("img_url") String imgUrl);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=ocr_business_license")
    Observable<Response<LicenseCardBean>> scanLicensecard(@Field("img_url") String imgUrl);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_my_company_detail")
    Observable<Response<EnterpriseDetailBean>> getCompanyDetail(@Field("company_id") int id);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=add_or_update_company")
    Observable<Response<EnterpriseBean>> createEnterprise(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_company_list")
    Observable<Response<ArrayList<CompanySelfBean>>> getSelfCompanyList(@FieldMap HashMap<String, Object> params);

    @POST("/service/api.ashx?action=get_my_company_info")
    Observable<Response<SubmitCompanyBean>> getSubmitCompany();

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_keywords")
    Observable<Response<ArrayList<String>>> getHotKey(@Field("type") int type);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_news_list")
    Observable<Response<ArrayList<NewBean>>> getNewsList(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_today_reg")
    Observable<Response<ArrayList<UserRegisterBean>>> getUserRegister(@FieldMap HashMap<String, Object> params);

    @GET
    @Streaming
    Observable<ResponseBody> downLoadFile(@Url String url);

    @POST("/tools/upload_ajax.ashx?action=UpMutiImgs")
    Observable<Response<ArrayList<FileBean>>> uploadFiles(@Body MultipartBody multipartBody);

    @POST("/tools/upload_ajax.ashx?action=UploadSingle")
    Observable<Response<FileBean>> uploadFile(@Body MultipartBody multipartBody);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_activity_list2")
    Observable<Response<ArrayList<MeetingBean>>> getMeetingList(@FieldMap HashMap<String, Object> params);

    /**
     * Shares get_activity_list2 with getMeetingList but sends only id. The answer is still typed
     * as a list, so callers take entries from it rather than receiving a single bean.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_activity_list2")
    Observable<Response<ArrayList<MeetingBean>>> getMeetingDetail(@Field("id") int id);

    @POST("/service/api.ashx?action=get_activity_category2")
    Observable<Response<ArrayList<SortItem>>> getMeetingCategory();

    @FormUrlEncoded
    @POST("/service/api.ashx?action=join_meeting2")
    Observable<Response<SignUpBean>> signUpMeeting(@FieldMap HashMap<String, Object> params);

    /**
     * Sends the activity id and gets back a single MeetingTicketDetailBean, not a list.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_activity_ticket")
    Observable<Response<MeetingTicketDetailBean>> getMeetingTicketList(@Field("id") int id);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_my_tickets")
    Observable<Response<ArrayList<TicketResultBean>>> getMineTicketList(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_my_baoming_invite")
    Observable<Response<MeetingProgressDetail>> getMeetingProgressList(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_live_channel")
    Observable<Response<MeetingLivingBean>> getMeetingLiveDetail(@Field("id") int id);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetAttach")
    Observable<Response<LiveMeetingFujianBean>> getLiveMeetingFujian(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_android_app_info")
    Observable<Response<AppMessageBean>> getAppVersion(@Field("channel") String channel);
}
