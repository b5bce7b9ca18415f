/*
 * Declares the Retrofit service for the material-selection screens and related listings. Every
 * method POSTs to the same /service/api.ashx endpoint and picks the server operation through the
 * action query parameter. Each returns an RxJava Observable of the shared Response wrapper around
 * the typed payload. Presenters get an implementation through
 * RetrofitFactory.create(XuancaiApi.class) and hand the Observable to HttpRxServer.addRequest, so
 * no request goes out until that subscription happens. Methods that take a params map or a single
 * field are marked FormUrlEncoded and send their values as form fields, while parameterless
 * methods carry no form annotation.
 */
package com.pelmeto.liao.module.xc.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.GongxuBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.module.home.entity.SalerBean;
import com.pelmeto.liao.module.xc.entity.ChainEnterpriseBean;
import com.pelmeto.liao.module.xc.entity.MaterialAttBean;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit rejects a FormUrlEncoded method that has no Field or FieldMap parameter, so the
 * annotation must be added or removed together with the parameters when a method changes.
 * getEnterpriseList and getEnterpriseListForSearch call the same get_company_list action: the
 * first decodes the data as a list of EnterpriseBean, and the second leaves it as a plain Object
 * for the caller to interpret. Field names such as company_id and cate_id are sent exactly as
 * written.
 */
public interface XuancaiApi {
    //选材-零部件索引
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_clg_materials_list")
    Observable<Response<ArrayList<MaterialBean>>> getTjMaterials(@FieldMap HashMap<String, Object> params);

    //选材-领先材质
    @POST("/service/api.ashx?action=get_ms_category_tree")
    Observable<Response<ArrayList<SortItem>>> getCaizhi();

    //选材-表面处理
    @POST("/service/api.ashx?action=get_ms_surface_list")
    Observable<Response<ArrayList<SortItem>>> getBiaomianchuli();

    //选材-领先工艺
    @POST("/service/api.ashx?action=get_ms_craft_list")
    Observable<Response<ArrayList<SortItem>>> getGongyi();

    //首页-供需市场
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_demand_list")
    Observable<Response<ArrayList<GongxuBean>>> getGongxu(@FieldMap HashMap<String, Object> params);

    //产品专区
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_product_list")
    Observable<Response<ArrayList<ProductBean>>> getProduceList(@FieldMap HashMap<String, Object> params);

    //销售专区
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_sales_list")
    Observable<Response<ArrayList<SalerBean>>> getSaler(@FieldMap HashMap<String, Object> params);

    //企业列表
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_company_list")
    Observable<Response<ArrayList<EnterpriseBean>>> getEnterpriseList(@FieldMap HashMap<String, Object> params);

    //选材-领先领域
    @POST("/service/api.ashx?action=get_ms_field_tree")
    Observable<Response<ArrayList<TreeNodeBean>>> getLingyuTree();

    //选材-领先领域第一级
    @POST("/service/api.ashx?action=get_ms_field_first")
    Observable<Response<ArrayList<TreeNodeBean>>> getLingyuRankOne();

    //知名企业库分页列表
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_company_list")
    Observable<Response<Object>> getEnterpriseListForSearch(@FieldMap HashMap<String, Object> params);

    //退出企业
    @FormUrlEncoded
    @POST("/service/api.ashx?action=quit_company")
    Observable<Response<Object>> quitCompany(@Field("company_id") int companyId);

    //获取供应链企业列表
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_supply_company_list")
    Observable<Response<ArrayList<ChainEnterpriseBean>>> getChainList(@FieldMap HashMap<String, Object> params);

    //选材列表
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_ms_materials_list")
    Observable<Response<ArrayList<MaterialAttBean>>> getXuancaiList(@FieldMap HashMap<String, Object> params);

    //一级分类
    @POST("/service/api.ashx?action=get_product_cate_first")
    Observable<Response<ArrayList<MaterialSortBean>>> getMaterialsLeveOne();

    //二级分类
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_product_cate_second_three")
    Observable<Response<ArrayList<MaterialSortBean>>> getMaterialsLeveSecond(@Field("cate_id") int cate_id);
}
