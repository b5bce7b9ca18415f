/*
 * Retrofit declarations for the shop endpoints. Each is a POST to api.ashx with the action in the
 * query string, and each returns an RxJava Observable of a wrapped Response. The first two send
 * the caller's map as form-encoded fields, while getAddress sends no body.
 */
package com.pelmeto.liao.module.shop.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.home.entity.MineLocationBean;
import com.pelmeto.liao.module.home.entity.ProductCarBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ShopApi {
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_mall_product_list")
    Observable<Response<ArrayList<ProductCarBean.OderGood>>> getGoodList(@FieldMap HashMap<String, Object> map);
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetPreOrderInfo")
    Observable<Response<ProductCarBean>> getPreOrderInfo(@FieldMap HashMap<String, Object> map);

    @POST("/service/api.ashx?action=GetMyAcceptInfo")
    Observable<Response<ArrayList<MineLocationBean>>> getAddress();
}
