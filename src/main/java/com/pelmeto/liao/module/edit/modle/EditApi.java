/*
 * Declares the Retrofit endpoints used by the editing screens to publish and load image-text
 * posts, products and supply-demand entries, and to load the unit, stage and category lists they
 * choose from. Every call posts to one service path and picks the operation by its action query
 * value. Each returns an Observable of the shared Response wrapper, whose data holds the typed
 * result.
 */
package com.pelmeto.liao.module.edit.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.entity.CMFBean;
import com.pelmeto.liao.module.edit.entity.PCInfoBean;
import com.pelmeto.liao.module.edit.entity.ProductBeanDetail;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EditApi {

    /**
     * 发布图文
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=edit_cmf")
    Observable<Response<CMFBean>> publishCMF(@FieldMap HashMap<String, Object> map);


    /**
     * 产品详情
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_my_product_detail")
    Observable<Response<ProductBeanDetail>> getProductDetail(@Field("product_id") int product_id);

    /**
     * Sends each map entry as a form field; the response data is read only as a plain Object.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=add_or_update_product")
    Observable<Response<Object>> publishProduct(@FieldMap HashMap<String, Object> maps);

    @POST("/service/api.ashx?action=get_product_unit")
    Observable<Response<ArrayList<SortItem>>> getProductUnit();


    /**
     * 发布供求
     *
     * @param maps
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=add_or_update_demand")
    Observable<Response<Object>> publishDemand(@FieldMap HashMap<String, Object> maps);


    /**
     * 解决阶段
     */
    @POST("/service/api.ashx?action=get_demand_jieduan")
    Observable<Response<ArrayList<SortItem>>> getJieDuanField();


    //查询素材一级分类
    @POST("/service/api.ashx?action=get_product_cate_first")
    Observable<Response<ArrayList<MaterialSortBean>>> getCategoryLeveOne();

    //查询素材二级分类
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_product_cate_second_three")
    Observable<Response<ArrayList<MaterialSortBean>>> getCategoryLeveSecond(@Field("cate_id") int cate_id);


    /**
     * 图文详情
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_user_cmf_detail")
    Observable<Response<CMFBean>> getCMFDetail(@Field("cmf_id") int cmf_id);


    /**
     * 获取跳转URL地址
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetPcUrl")
    Observable<Response<PCInfoBean>> getPCUrl(@FieldMap HashMap<String, Object> map);
}
