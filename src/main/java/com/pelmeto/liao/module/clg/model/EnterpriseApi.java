package com.pelmeto.liao.module.clg.model;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.clg.entity.EnterpriseTypeBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// 获取企业Page的版本
public interface EnterpriseApi {

    // 获取企业版本
    @POST("/service/api.ashx?action=get_company_page_type")
    @FormUrlEncoded
    Observable<Response<EnterpriseTypeBean>> getEnterpriseType(@Field("id") int id);
}
