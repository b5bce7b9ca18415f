/*
 * Retrofit calls for materials, professors and deleting a cmf entry. All are form-encoded POSTs to
 * one path, selected by the action query, and each returns an RxJava Observable of Response.
 */
package com.pelmeto.liao.module.cmf.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.cmf.entity.ProfessorBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CmfApi {

    //获取材料列表
    @POST("/service/api.ashx?action=get_clg_materials_list")
    @FormUrlEncoded
    Observable<Response<ArrayList<MaterialBean>>> getCmfMaterials(@FieldMap HashMap<String, Object> map);

    /**
     * Sends only cmf_id as a form field, and the response body is untyped.
     */
    @POST("/service/api.ashx?action=user_delete_cmf")
    @FormUrlEncoded
    Observable<Response<Object>> deleteCmf(@Field("cmf_id") int cmf_id);

    //获取专家列表
    @POST("/service/api.ashx?action=get_zhuanjia_list")
    @FormUrlEncoded
    Observable<Response<ArrayList<ProfessorBean>>> getProfessorList(@FieldMap HashMap<String, Object> map);
}
