package com.pelmeto.liao.module.meeting.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult;
import com.pelmeto.liao.module.meeting.entity.FavoriteStatuBean;
import com.pelmeto.liao.module.meeting.entity.HongbaoInfoBean;
import com.pelmeto.liao.module.meeting.entity.MeetingDetailShareBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description:会客厅详情接口
 */

public interface MeetingDetailApi {

    //收藏
    @FormUrlEncoded
    @POST("/service/api.ashx?action=set_article_favourite")
    Observable<Response<BaseResult>> shouCang(@FieldMap HashMap<String, Object> map);

    //获取收藏状态
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_favourite_status")
    Observable<Response<FavoriteStatuBean>> getShouCangStatus(@FieldMap HashMap<String, Object> map);

    //获取分享信息
    @FormUrlEncoded
    @POST("GetShareLink")
    Observable<Response<MeetingDetailShareBean>> getShareLink(@FieldMap HashMap<String, Object> map);

    //获取红包礼品信息
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetHongbaoInfo")
    Observable<Response<HongbaoInfoBean>> getShareMessage(@FieldMap HashMap<String, Object> map);

}
