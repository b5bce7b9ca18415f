package com.pelmeto.liao.module.goodmaterials.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.goodmaterials.entity.Comment;
import com.pelmeto.liao.module.goodmaterials.entity.FavourBean;
import com.pelmeto.liao.module.goodmaterials.entity.GoodCaiLiao;
import com.pelmeto.liao.module.goodmaterials.entity.GoodTouPaio;
import com.pelmeto.liao.module.goodmaterials.entity.HCDetail;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 好材料模块
 */
public interface HaocailiaoApi {


    /**
     * 获取栏目列表
     */
    @POST("/service/api.ashx?action=GetSiblingsCategory")
    @FormUrlEncoded
    Observable<Response<ArrayList<GoodCaiLiao>>> getHaocailiaoCategory(
            @Field("id") int id);



    /**
     * 获取栏目配置详情
     */
    @POST("/service/api.ashx?action=GetCategoryDetail")
    @FormUrlEncoded
    Observable<Response<GoodCaiLiao>> getHaocailiaoCategoryDetail(
            @Field("category_id") int category_id);

    /**
     * 获取文章列表
     */
    @POST("/service/api.ashx?action=haocailiao_list_ByPage")
    @FormUrlEncoded
    Observable<Response<ArrayList<GoodTouPaio>>> getHaocailiaoList(
            @FieldMap HashMap<String,Object> map);

    /**
     * 获取文章详情
     */
     @POST("/service/api.ashx?action=GethaocailiaoDetail")
    @FormUrlEncoded
    Observable<Response<HCDetail>> getHaocailiaoDetail(
            @FieldMap HashMap<String,Object> map);

    /**
     * 评论列表
     */

    @POST("/service/api.ashx?action=get_article_comment")
    @FormUrlEncoded
    Observable<Response<ArrayList<Comment>>> getCommentList(
            @FieldMap HashMap<String,Object> map);

    /**
     * 判断是否已收藏
     */

    @POST("/service/api.ashx?action=GetFavouriteStatus")
    @FormUrlEncoded
    Observable<Response<FavourBean>> getFocuseStatus(
            @Field("article_id") String id);

    /**
     * 取消收藏
     */

     @POST("/service/api.ashx?action=delete_favourite")
    @FormUrlEncoded
    Observable<Response<Object>> removeFocuse(
            @Field("id") String id);

    /**
     * 提交评论
     */

    @POST("/service/api.ashx?action=add_article_comment")
    @FormUrlEncoded
    Observable<Response<Object>> commitComment(
            @FieldMap HashMap<String,Object> map);


    /**
     * 收藏
     */

     @POST("/service/api.ashx?action=favourite_add")
    @FormUrlEncoded
    Observable<Response<Object>> addFocuse(
            @Field("article_id") String id);

    /**
     * 删除评论
     */

   @POST("/service/api.ashx?action=del_article_comment")
    @FormUrlEncoded
    Observable<Response<Object>> deleteComment(
            @Field("id") int id);

    /**
     * 提交报名
     */

   @POST("/service/api.ashx?action=JoinHaocailiao")
    @FormUrlEncoded
    Observable<Response<Object>> commitBaoming(
            @FieldMap HashMap<String,Object> map);

    /**
     * 投票
     */

   @POST("/service/api.ashx?action=Vote")
    @FormUrlEncoded
    Observable<Response<Object>> toupiao(
            @Field("id") String  id);

}
