/*
 * Declares the Retrofit endpoints for the points mall: the shopping cart, product lists, ranges
 * and categories, delivery addresses, the pre-order summary and the order list. Each is a POST to
 * /service/api.ashx with the server action chosen by the query string, and each returns an
 * Observable of the shared Response wrapper. Calls with arguments are form-encoded and send either
 * single @Field values or a @FieldMap whose entries must all be non-null.
 */
package com.pelmeto.liao.module.mine.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.MineLocationBean;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.entity.MallScoreOrderDetail;
import com.pelmeto.liao.module.mine.entity.ProductCategory;
import com.pelmeto.liao.module.mine.entity.ScoreProductBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ScoreMallApi {
    /**
     * 添加商品进入购物车接口。
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=AddToCart")
    Observable<Response<Object>> addToCar(@FieldMap HashMap<String, Object> params);

    /**
     * 购物车列表接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=MyShoppingCart")
    Observable<Response<ProductCarBean>> getCarList(@Field("type") int type);

    /**
     * 删除购物车商品接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=DeleteFromCart")
    Observable<Response<Object>> deleteGoogs(@FieldMap HashMap<String, Object> params);

    /**
     * 编辑购物车接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=EditShoppingCart")
    Observable<Response<Object>> editCar(@FieldMap HashMap<String, Object> params);


    /**
     * 获取商品列表接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_mall_product_list")
    Observable<Response<ArrayList<ScoreProductBean>>> getProductList(@FieldMap HashMap<String, Object> params);

    /**
     * 获取商品范围接口。
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_mall_sort")
    Observable<Response<ArrayList<SortItem>>> getProductRange(@Field("name") String name);


    /**
     * 返回商品分类列表
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=get_mall_category")
    Observable<Response<ArrayList<ProductCategory>>> getProductCategory(@Field("c_type") int c_type);


    /**
     * 返回地址接口
     */
    @POST("/service/api.ashx?action=GetMyAcceptInfo")
    Observable<Response<ArrayList<MineLocationBean>>> getAddressList();

    /**
     * 保存收货地址接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=EditAcceptInfo")
    Observable<Response<Object>> saveAddress(@FieldMap HashMap<String, Object> params);

    /**
     * 删除收货地址接口
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=DelAcceptInfo")
    Observable<Response<Object>> deleteAddress(@Field("id") String id);

    /**
     * Sends the address id as a string field named id, the same field that deleteAddress uses. For
     * example, setDefaultAddress("7") posts id=7, and callers see only the Response wrapper.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=SetDefaultAcceptInfo")
    Observable<Response<Object>> setDefaultAddress(@Field("id") String id);


    /**
     * Parses the GetPreOrderInfo reply into ProductCarBean, the same payload type as getCarList
     * here and getOrderList in MineApi. A change to that bean therefore affects all three calls.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetPreOrderInfo")
    Observable<Response<ProductCarBean>> getPreoder(@FieldMap HashMap<String, Object> params);


    /**
     * Targets the same GetOrderList action as MineApi.getOrderList but parses the payload into
     * MallScoreOrderDetail instead of ProductCarBean. Which type fits depends on the fields the
     * caller sends, and editing one declaration leaves the other unchanged.
     */
    @FormUrlEncoded
    @POST("/service/api.ashx?action=GetOrderList")
    Observable<Response<MallScoreOrderDetail>> getMallScoreOrderList(@FieldMap HashMap<String, Object> params);

}
