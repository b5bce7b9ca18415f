package com.pelmeto.liao.module.demandsquare.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.demandsquare.bean.BOMServiceBean;
import com.pelmeto.liao.module.demandsquare.bean.MyBOMBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 需求广场接口
 */
public interface SquareDemandApi {

    /**
     * 获取广场需求列表
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_demand_list_v2")
    Observable<Response<ArrayList<SquareDemandBean>>> getDemandList(@FieldMap HashMap<String,Object> params);

    /**
     * 获取我的BOM列表
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_bom_list")
    Observable<Response<ArrayList<MyBOMBean>>> getMyBOM(@FieldMap HashMap<String,Object> params);

    /**
     * 获取需求分区列表
     */
    @POST("/service/api.ashx?action=get_demand_partition")
    Observable<Response<ArrayList<ZhuanquBean>>> getZhuanquList();

    /**
     * 发需求
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=add_or_update_demand_v2")
    Observable<Response<Object>> submitDemand(@FieldMap HashMap<String,Object> params);

    /**
     * 获取BOM客服电话/微信
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_tel")
    Observable<Response<BOMServiceBean>> getBOMService(@FieldMap HashMap<String,Object> params);

    /**
     * 删除需求
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=delete_demand")
    Observable<Response<Object>> deleteDemand(@Field("demand_id") int id);

    /**
     * 获取我的需求详情
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_my_demand_detail_v2")
    Observable<Response<SquareDemandDetailBean>> getDemandsDetail(@Field("demand_id") int id);
}
