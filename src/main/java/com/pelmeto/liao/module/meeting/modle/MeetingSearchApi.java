/*
 * Declares two form-field Retrofit endpoints for meeting search, one fetching tags and one
 * fetching the matching meeting list.
 */
package com.pelmeto.liao.module.meeting.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.TagBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * searchMeeting posts to get_activity_list2, the same action MeetingHomeApi.getOnlineMeeting uses,
 * so both return InvestmentMeeting lists and differ only in the fields sent.
 */
public interface MeetingSearchApi {
    //获取标签
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_article_tags_first")
    Observable<Response<ArrayList<TagBean>>> getTags(@FieldMap HashMap<String, Object> map);

    //搜索会客厅
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_activity_list2")
    Observable<Response<ArrayList<InvestmentMeeting>>> searchMeeting(@FieldMap HashMap<String, Object> map);


}
