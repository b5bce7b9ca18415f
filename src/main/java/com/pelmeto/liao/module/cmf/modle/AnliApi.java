/*
 * Retrofit calls for case data: two form-encoded POSTs to one path, told apart by the action
 * query. Each sends the map's entries as form fields and emits a Response through an RxJava
 * Observable.
 */
package com.pelmeto.liao.module.cmf.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.demandsquare.bean.AnliBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AnliApi {

    /**
     * 获取案例列表
     */
    @POST("/service/api.ashx?action=get_anli_list")
    @FormUrlEncoded
    Observable<Response<ArrayList<AnliBean>>> getAnli(@FieldMap HashMap<String, Object> map);

    /**
     * 添加应用案例
     */
    @POST("/service/api.ashx?action=add_yingyonganli2")
    @FormUrlEncoded
    Observable<Response<Object>> submitAnli(@FieldMap HashMap<String, Object> map);
}
