/*
 * Declares the Retrofit endpoints for the mine module, covering check-in, messages, company
 * membership, tasks, visit records, orders, points, account cancellation, VIP data and feedback.
 * Each method is a POST to /service/api.ashx, or /service/groupApi.ashx for the group message
 * calls, and picks its server action with the action query parameter in its path. Every call
 * returns an RxJava Observable that emits the shared Response wrapper around a typed payload, or
 * Object where the caller only needs the wrapper. Methods marked @FormUrlEncoded send their
 * arguments as form fields, one by one through @Field or as a whole map through @FieldMap.
 */
package com.pelmeto.liao.module.mine.modle;

import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.common.entity.QuanyiBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.entity.VipTitleBean;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.entity.MessageBean;
import com.pelmeto.liao.module.mine.entity.PointPrivilegeBean;
import com.pelmeto.liao.module.mine.entity.RecodeBean;
import com.pelmeto.liao.module.mine.entity.ScoreHistoryBean;
import com.pelmeto.liao.module.mine.entity.SignEntity;
import com.pelmeto.liao.module.mine.entity.SignInfo;
import com.pelmeto.liao.module.mine.entity.SignShareFanPaiResultBean;
import com.pelmeto.liao.module.mine.entity.SignSuccessEntity;
import com.pelmeto.liao.module.mine.entity.SignedBean;
import com.pelmeto.liao.module.mine.entity.TaskBean;
import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;
import com.pelmeto.liao.module.mine.entity.VipGradeMessageBean;
import com.pelmeto.liao.module.mine.entity.VipQuanyiDetailBean;
import com.pelmeto.liao.module.mine.entity.VipTypeInfoBean;
import com.pelmeto.liao.module.mine.entity.YixiangBean;
import com.pelmeto.liao.module.mine.entity.YuangongBean;
import com.pelmeto.liao.module.mine.entity.ZhuxiaoStatusBean;
import com.pelmeto.liao.module.user.entity.GroupMessage;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MineApi {

    /**
     * 修改签到提醒开关接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=set_checkin_tixing")
    Observable<Response<Object>> reviseSignRemindSwitch(@FieldMap HashMap<String, Object> params);


    /**
     * 获取签到信息接口
     */
    @POST("/service/api.ashx?action=get_checkin_info")
    Observable<Response<SignInfo>> getSignInfo();


    /**
     * 获取签到详情接口
     */
    @POST("/service/api.ashx?action=get_checkin_info2")
    Observable<Response<SignEntity>> getSignDetail();


    /**
     * 签到接口
     */
    @POST("/service/api.ashx?action=checkin")
    Observable<Response<SignedBean>> signUp();


    /**
     * 签到接口（checkin2）
     */
    @POST("/service/api.ashx?action=checkin2")
    Observable<Response<SignSuccessEntity>> checkIn();

    /**
     * 签到分享成功接口。
     */
    @POST("/service/api.ashx?action=checkin_share_success")
    Observable<Response<Object>> signShareSuccess();


    /**
     * 奖品兑换接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_checkin_prize")
    Observable<Response<Object>> exchangeSignPrize(@FieldMap HashMap<String, Object> params);


    /**
     * 签到奖品翻牌结果
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_checkin_share_prize")
    Observable<Response<SignShareFanPaiResultBean>> getFanPaiResult(@FieldMap HashMap<String, Object> params);

    /**
     * 清空消息列表接口
     */
    @POST("/service/groupApi.ashx?action=ClearMessage")
    Observable<Response<Object>> clearMessageList();

    /**
     * 获取通知列表接口
     */
    @FormUrlEncoded
    @POST("/service/groupApi.ashx?action=GetMessageList")
    Observable<Response<ArrayList<GroupMessage>>> getTongZhiList(@FieldMap HashMap<String, Object> params);

    /**
     * 全部同意申请接口
     */
    @POST("/service/groupApi.ashx?action=ApplySuccessAll")
    Observable<Response<Object>> agreeAll();

    /**
     * 审核申请接口
     */
    @FormUrlEncoded
    @POST("/service/groupApi.ashx?action=SetApplyStatus")
    Observable<Response<Object>> shenheMessage(@FieldMap HashMap<String, Object> params);

    /**
     * 检查加入企业申请接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=check_join_company_apply")
    Observable<Response<Object>> checkMemberApply(@FieldMap HashMap<String, Object> params);

    /**
     * 获取会员弹窗信息接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_vip_pop_info")
    Observable<Response<VipTypeInfoBean>> getVipPopInfo(@FieldMap HashMap<String, Object> params);

    /**
     * 按名称查询企业列表接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_company_list")
    Observable<Response<ArrayList<EnterpriseBean>>> getEnterpriseByName(@Field("company_name") String name);

    /**
     * 按ID查询企业接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_company_list")
    Observable<Response<ArrayList<EnterpriseBean>>> getCompanyById(@Field("company_id") int id);

    /**
     * 获取任务类别接口
     */
    @POST("/service/api.ashx?action=get_mission_type")
    Observable<Response<ArrayList<SortItem>>> getTaskCategory();


    /**
     * 获取任务列表接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_mission_list")
    Observable<Response<ArrayList<TaskBean>>> getTaskList(@FieldMap HashMap<String, Object> params);


    /**
     * 获取浏览记录列表接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_my_visitors")
    Observable<Response<ArrayList<RecodeBean>>> getRecodeList(@FieldMap HashMap<String, Object> params);


    /**
     * 订单列表接口。
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetOrderList")
    Observable<Response<ProductCarBean>> getOrderList(@FieldMap HashMap<String, Object> params);


    /**
     * 积分明细列表接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_point_log")
    Observable<Response<ArrayList<ScoreHistoryBean>>> getScoreHistoryList(@FieldMap HashMap<String, Object> params);

    /**
     * 消息列表接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_my_message")
    Observable<Response<ArrayList<MessageBean>>> getMessageList(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/service/api.ashx?action=remove_employee")
    Observable<Response<Object>> removeYuangong(@FieldMap HashMap<String, Object> params);

    /**
     * Sends no body and parses the payload into ZhuxiaoStatusBean, whose status codes, remark,
     * privilege list and pop_obj are whatever the server returns. Any missing key leaves the
     * matching bean field at its default: 0 for the ints, null for the others.
     */
    @POST("/service/api.ashx?action=get_cancel_status")
    Observable<Response<ZhuxiaoStatusBean>> getZhuxiaoStatus();

    /**
     * Posts remove_cancel_apply with no fields. Its Object payload means callers judge success
     * only from the Response wrapper, just as they do for zhuxiao below.
     */
    @POST("/service/api.ashx?action=remove_cancel_apply")
    Observable<Response<Object>> chexiao();

    /**
     * Posts submit_cancel_apply with no fields. Nothing in the request identifies the account or a
     * reason, so only the action name tells this call apart from chexiao.
     */
    @POST("/service/api.ashx?action=submit_cancel_apply")
    Observable<Response<Object>> zhuxiao();

    /**
     * 获取会员类型列表接口
     */
    @POST("/service/api.ashx?action=get_vip_info")
    Observable<Response<ArrayList<VipBuyTypeBean>>> getVipTypeList();

    /**
     * 获取会员等级信息接口
     */
    @POST("/service/api.ashx?action=get_grade_info")
    Observable<Response<VipGradeMessageBean>> getGradeInfo();


    /**
     * 获取会员等级权益接口
     */
    @POST("/service/api.ashx?action=get_grade_privilege_list")
    Observable<Response<ArrayList<VipQuanyiDetailBean>>> getQuanyiList();

    /**
     * 获取积分等级权益接口
     */
    @POST("/service/api.ashx?action=get_point_privilege_list")
    Observable<Response<ArrayList<PointPrivilegeBean>>> getPointPrivileget();

    /**
     * A body-less call whose payload is a list of the common QuanyiBean type. It is separate from
     * getQuanyiList and getPointPrivileget, which hit other actions and parse into other bean
     * types.
     */
    @POST("/service/api.ashx?action=get_vip_privilege")
    Observable<Response<ArrayList<QuanyiBean>>> getVipQuanyi();

    /**
     * Sends one form field named position holding the given int. For example, getVipTitle(2) posts
     * the body position=2 and parses the reply into a single VipTitleBean, not a list.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_position_info")
    Observable<Response<VipTitleBean>> getVipTitle(@Field("position") int position);

    /**
     * Posts the map to the get_ad action and parses the payload into the BannerBean type from the
     * shared mvp library, so any change to that class also changes what this call yields.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_ad")
    Observable<Response<ArrayList<BannerBean>>> getWelfare(@FieldMap HashMap<String, Object> params);

    /**
     * 提交问题反馈接口。
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=user_feedback")
    Observable<Response<Object>> submitFeedback(@Field("content") String content);

    /**
     * 获取员工列表接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_my_employee_list")
    Observable<Response<ArrayList<YuangongBean>>> getYuangongList(@FieldMap HashMap<String, Object> params);

    /**
     * 获取加入企业申请列表接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_join_company_apply_list")
    Observable<Response<ArrayList<YuangongBean>>> getCheckingMember(@FieldMap HashMap<String, Object> params);

    /**
     * 转让企业接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=transfer_company")
    Observable<Response<Object>> zhuanjiaoCompany(@Field("company_id") int company_id, @Field("to_user_id") int to_user_id);

    /**
     * 获取企业咨询列表接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_my_company_zixun")
    Observable<Response<ArrayList<YixiangBean>>> getYixiangList(@FieldMap HashMap<String, Object> params);


    /**
     * 加入企业接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=join_company")
    Observable<Response<Object>> joinCompany(@Field("company_id") int id);
}
