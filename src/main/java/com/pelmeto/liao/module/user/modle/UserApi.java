/*
 * Declares the user-account HTTP calls as a Retrofit interface. Every method POSTs to the same
 * /service/api.ashx path and picks the server operation with the action query parameter. Methods
 * marked @FormUrlEncoded send their @Field or @FieldMap arguments as a form body, and the others
 * send no body. Each returns an RxJava Observable of the library's Response wrapper around the
 * payload type, so nothing is sent until it is subscribed. Presenters get an implementation
 * through RetrofitFactory.create(UserApi.class) and hand the Observable to
 * HttpRxServer.addRequest.
 */
package com.pelmeto.liao.module.user.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.mine.entity.QuanxianBean;
import com.pelmeto.liao.module.user.entity.JiaoseOneBean;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserPrivacyInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.wiget.MarqueeView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calls typed Response<Object> carry no payload that callers read, and the presenters that use
 * them read only getMsg(). UserToken, UserInfoBean and the list types carry data that is bound to
 * views or stored.
 */
public interface UserApi {


    /**
     * 用户密码登录
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=user_login")
    Observable<Response<UserToken>> login(@FieldMap Map<String,Object> params);

    /**
     * Sends the phone number with an image code as imgcode; ForgotPwdPresenter.getSMSCode passes
     * its code argument straight into imgcode.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=user_common_smscode")
    Observable<Response<Object>> getSmsCode(@Field("mobile") String mobile
            , @Field("imgcode") String imgcode);

    /**
     * Asks for an SMS code with the mobile field alone, without imgcode.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=app_common_smscode")
    Observable<Response<Object>> getSmsCodeNew(@Field("mobile") String mobile);

    /**
     * Registers with mobile, password and the received SMS code; the Java parameter smscode goes
     * out under the form key sms_code.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=user_register")
    Observable<Response<Object>> register( @Field("mobile") String mobile
            , @Field("password") String password, @Field("sms_code") String smscode);


    /**
     * Logs in with mobile and SMS code instead of a password and, like login and oauthLogin,
     * answers with a UserToken.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=mobile_login")
    Observable<Response<UserToken>> smsLogin( @Field("mobile") String mobile, @Field("sms_code") String smscode);
    /**
     * 获取用户基本资料
     */
    @POST("/service/api.ashx?action=get_user_info")
    Observable<Response<UserInfoBean>> getUserInfo();

    /**
     * 获取最新购买VIP用户
     */
    @POST("/service/api.ashx?action=get_latest_buyer")
    Observable<Response<ArrayList<MarqueeView.MarqueeBean>>> getVipUserLatest();
    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=edit_user_info")
    Observable<Response<Object>> upDateUserInfo(@FieldMap HashMap<String,Object> params);

    /**
     * 角色选择1级
     */
    @POST("/service/api.ashx?action=get_role_type_list")
    Observable<Response<ArrayList<JiaoseOneBean>>> getJiaoseStepOne();

    /**
     * 角色选择2级
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_user_type_list")
    Observable<Response<ArrayList<JiaoseOneBean>>> getJiaoseStepTwo(@Field("role_type") int role_type);

    /**
     * 完善用户资料
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=improve_user_info")
    Observable<Response<Object>> wanshanUserInfo(@FieldMap HashMap<String,Object> params);



    /**
     * 用户密码设置
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=set_pwd")
    Observable<Response<Object>> userPwdSetting(@Field("password") String pwd);


    /**
     * Resets the password for the account given by mobile and checks it with sms_code; the Java
     * names phone and pwd map to the form keys mobile and password.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=find_pwd")
    Observable<Response<Object>> resetPassword(@Field("mobile") String phone
            , @Field("sms_code") String smscode, @Field("password") String pwd);

    /**
     * 邀请码兑换vip
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=group_invite_exchange_vip")
    Observable<Response<Object>> exchangeVip(@FieldMap HashMap<String,Object> params);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=oauth_login")
    Observable<Response<UserToken>> oauthLogin(@FieldMap HashMap<String,Object> params);

    /**
     * 第三方登录_绑定手机号
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=oauth_bind_mobile")
    Observable<Response<UserToken>> oauthBindAndLogin(@FieldMap HashMap<String,Object> params);

    /**
     * 绑定第三方
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=bind_oauth")
    Observable<Response<Object>> bindOauthUser(@FieldMap HashMap<String,Object> params);

    /**
     * 取消绑定第三方
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=cancel_bind_oauth")
    Observable<Response<Object>> unbindOauthUser(@Field("oauth_name") String oauth_name);

    /**
     * 获取用户的权限信息
     */
    @POST("/service/api.ashx?action=can_user_data_filter")
    Observable<Response<QuanxianBean>> getGaojiQuanxian();

    /**
     * 获取用户的隐私信息
     */
    @POST("/service/api.ashx?action=get_privacy_setting")
    Observable<Response<ArrayList<UserPrivacyInfoBean>>> getUserPrivacyInfo();

    /**
     * 修改用户的隐私信息
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=set_privacy_setting")
    Observable<Response<ArrayList<UserPrivacyInfoBean>>> reviseUserPrivacyInfo(@FieldMap HashMap<String,Object> params);
}
