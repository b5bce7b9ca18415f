/*
 * Declares the Retrofit endpoints for supply items (list, detail, add and delete), each a
 * form-encoded POST to the same handler path with the operation picked by the action query value.
 * Every call returns a cold RxJava Observable around the server's Response, so no request is sent
 * until something subscribes. GongyingPresenter gets an implementation through
 * RetrofitFactory.create.
 */
package com.pelmeto.liao.module.demandsquare.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.demandsquare.bean.GongyingBean;
import com.pelmeto.liao.module.demandsquare.bean.GongyingDetailBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GongyingApi {
    /**
     * 获取供应列表
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_supply_list")
    Observable<Response<ArrayList<GongyingBean>>> getGongying(@FieldMap HashMap<String,Object> params);

    /**
     * 获取供应详情
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_supply_detail")
    Observable<Response<GongyingDetailBean>> getGongyingDetail(@Field("id")int supplyId);

    /**
     * 提交供应
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=add_supply")
    Observable<Response<Object>> submitGongying(@FieldMap HashMap<String,Object> params);

    /**
     * 删除我的供应
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=delete_my_supply")
    Observable<Response<Object>> deleteGongying(@Field("id") int supplyId);

}
