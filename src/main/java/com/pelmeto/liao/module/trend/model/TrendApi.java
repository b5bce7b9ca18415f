/*
 * Declares the Retrofit calls for the feed module. Each method posts a form-encoded body to one
 * server handler, and the action query parameter picks the operation. Callers build the HashMap of
 * fields, and Retrofit sends each entry as a form field with its value converted to a string. The
 * call fails if the map, a key or a value is null. Each method returns an Observable that sends
 * the request only when subscribed, and again on every new subscription.
 */
package com.pelmeto.liao.module.trend.model;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.trend.entity.WeiboBean;
import com.pelmeto.liao.module.trend.entity.WeiboContantBean;
import com.pelmeto.liao.module.trend.entity.WeiboMessageBean;
import com.pelmeto.liao.module.trend.entity.WeiboTopicBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TrendApi {

    /**
     * The result list is parsed into WeiboBean, whose getters later add the host prefix to
     * relative media paths.
     */
    @POST("/service/weiboApi.ashx?action=GetWeiboArticles")
    @FormUrlEncoded
    Observable<Response<ArrayList<WeiboBean>>> getWeiboArticles(@FieldMap HashMap<String, Object> params);

    /**
     * Calls that return Response<Object> parse their data as an untyped value, so callers get no
     * typed payload from them.
     */
    @POST("/service/weiboApi.ashx?action=DeleteWeibo")
    @FormUrlEncoded
    Observable<Response<Object>> deleteWeibo(@FieldMap HashMap<String, Object> params);

    @POST("/service/weiboApi.ashx?action=GetWeiboComment")
    @FormUrlEncoded
    Observable<Response<ArrayList<WeiboComment>>> getWeiboComments(@FieldMap HashMap<String, Object> params);

    /**
     * Commenting and replying are separate actions. Both return an untyped body.
     */
    @POST("/service/weiboApi.ashx?action=WeiboComment")
    @FormUrlEncoded
    Observable<Response<Object>> commentWeibo(@FieldMap HashMap<String, Object> params);

    /**
     * Method names do not always echo the action: dianzanWeibo sends SetThumbup, focusOn sends
     * SetFollow and shoucang sends SetFavourite.
     */
    @POST("/service/weiboApi.ashx?action=SetThumbup")
    @FormUrlEncoded
    Observable<Response<Object>> dianzanWeibo(@FieldMap HashMap<String, Object> params);

    @POST("/service/weiboApi.ashx?action=SetCommentThumbup")
    @FormUrlEncoded
    Observable<Response<Object>> dianzanComment(@FieldMap HashMap<String, Object> params);

    @POST("/service/weiboApi.ashx?action=DeleteWeiboComment")
    @FormUrlEncoded
    Observable<Response<Object>> deleteWeiboComment(@FieldMap HashMap<String, Object> params);

    @POST("/service/weiboApi.ashx?action=ReplyWeiboComment")
    @FormUrlEncoded
    Observable<Response<Object>> replyWeiboComment(@FieldMap HashMap<String, Object> params);

    @POST("/service/weiboApi.ashx?action=AddWeibo")
    @FormUrlEncoded
    Observable<Response<Object>> publishWeibo(@FieldMap HashMap<String, Object> params);

    @POST("/service/weiboApi.ashx?action=GetWeiboTopicList")
    @FormUrlEncoded
    Observable<Response<ArrayList<WeiboTopicBean>>> getWeiboTopics(@FieldMap HashMap<String, Object> params);

    /**
     * The result is parsed into WeiboContantBean, whose compareTo orders entries by the first
     * converted character of the name.
     */
    @POST("/service/weiboApi.ashx?action=GetUserList")
    @FormUrlEncoded
    Observable<Response<ArrayList<WeiboContantBean>>> getUerList(@FieldMap HashMap<String, Object> params);

    @POST("/service/weiboApi.ashx?action=SetFollow")
    @FormUrlEncoded
    Observable<Response<Object>> focusOn(@FieldMap HashMap<String, Object> params);

    @POST("/service/weiboApi.ashx?action=SetFavourite")
    @FormUrlEncoded
    Observable<Response<Object>> shoucang(@FieldMap HashMap<String, Object> params);

    // 微博消息列表
    @POST(value = "/service/weiboApi.ashx?action=GetMessageList")
    @FormUrlEncoded
    Observable<Response<ArrayList<WeiboMessageBean>>> getWeiboMessages(@FieldMap HashMap<String, Object> params);
}
