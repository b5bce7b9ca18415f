/*
 * Sends each good-materials request and routes its outcome back to the screen. Every public method
 * follows the same path: show loading on the view if one is present, build a HaocailiaoApi proxy
 * with RetrofitFactory.create, and pass the resulting Observable, getActivity() and an
 * HttpRxCallback to HttpRxServer.addRequest. On success the callback closes loading, casts
 * getView() to the module interface for that call and forwards the data, message or status. On
 * error it closes loading and shows the message as a toast. The view given to the constructor must
 * implement the interface that each called method casts to.
 */
package com.pelmeto.liao.module.goodmaterials.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.goodmaterials.entity.Comment;
import com.pelmeto.liao.module.goodmaterials.entity.FavourBean;
import com.pelmeto.liao.module.goodmaterials.entity.GoodCaiLiao;
import com.pelmeto.liao.module.goodmaterials.entity.GoodTouPaio;
import com.pelmeto.liao.module.goodmaterials.entity.HCDetail;
import com.pelmeto.liao.module.goodmaterials.modle.HaocailiaoApi;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoBaomingView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoCategoryDetailView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoCategoryView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoCommentView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoDetailView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoFavourView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoListView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoToupiaoView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好材料模块
 */
public class HaocailiaoPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * Hands both arguments to BasePresenter. This class declares no fields of its own and reads
     * that state back through getView(), getActivity() and mContext.
     */
    public HaocailiaoPresenter(IBaseView iBaseView, LifecycleProvider lifecycleProvider) {
        super(iBaseView, lifecycleProvider);
    }

    /**
     * 获取栏目列表
     */
    public void getHaocailiaoCategory(int id){
        // The null check only skips the spinner. The request below is still sent when getView()
        // returns null.
        if(getView()!=null){
            getView().showLoading();
        }
        // A fresh API proxy is built on every call. Its Observable goes to addRequest together
        // with getActivity() and the callback, and the callback methods below are the only place
        // this method reacts to the outcome.
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .getHaocailiaoCategory(id), getActivity(),
                new HttpRxCallback<ArrayList<GoodCaiLiao>>( mContext){

                    @Override
                    public void onReqSuccess(Response<ArrayList<GoodCaiLiao>> response) {
                        // The result arrives later, so getView() is checked again here.
                        // closeLoading runs before binding, and the cast needs the view to
                        // implement IHaocailiaoCategoryView; any other IBaseView throws
                        // ClassCastException.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoCategoryView) getView()).bindHaocailiaoCategory(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The error code is not used. The view only loses its spinner and shows
                        // message as a toast; the module interface is not called, so the screen
                        // keeps whatever it showed before.
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

    /**
     * 获取好材料列表
     */
    public void getHaocailiaoList(HashMap<String,Object> map){
        if(getView()!=null){
            getView().showLoading();
        }
        // map goes out unchanged as @FieldMap form fields. This method adds no keys, so the caller
        // must supply every field the list endpoint expects.
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .getHaocailiaoList(map), getActivity(),
                new HttpRxCallback<ArrayList<GoodTouPaio>>( mContext){

                    @Override
                    public void onReqSuccess(Response<ArrayList<GoodTouPaio>> response) {
                        // response.getData() is bound as is, with no check for null or an empty
                        // list, so bindHaocailiaoList must handle both.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoListView)getView()).bindHaocailiaoList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

    /**
     * 投票
     */

    public void toupiao(String id){
        if(getView()!=null){
            getView().showLoading();
        }
        // The id is posted as a String under the field id. deleteComment posts an int under the
        // same field name.
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .toupiao(id), getActivity(),
                new HttpRxCallback<Object>( mContext){

                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        // A vote returns no payload, so success forwards response.getMsg() rather
                        // than getData(); the view receives the server's message text.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoToupiaoView)getView()).toupianResult(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

    /**
     * 删除评论
     */

    public void deleteComment(int id){
        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .deleteComment(id), getActivity(),
                new HttpRxCallback<Object>( mContext){

                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        // Only the server message reaches the view. The comment list is not
                        // reloaded here, so refreshing it is up to the view, which can call
                        // getCommentList again.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoCommentView)getView()).deleteComment(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

    /**
     * 评论列表
     */

    public void getCommentList(HashMap<String,Object> map){
        if(getView()!=null){
            getView().showLoading();
        }
        // Like getHaocailiaoList, the paging and article keys travel only in the caller's map.
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .getCommentList(map), getActivity(),
                new HttpRxCallback<ArrayList<Comment>>( mContext){

                    @Override
                    public void onReqSuccess(Response<ArrayList<Comment>> response) {
                        // IHaocailiaoCommentView receives this list as well as the results of
                        // deleteComment and commitComment. One view implementing it can therefore
                        // drive all three comment calls.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoCommentView)getView()).getCommentList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }
    /**
     *获取文章详情
     */
    public void getHaocailiaoDetail(HashMap<String,Object> map){
        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .getHaocailiaoDetail(map), getActivity(),
                new HttpRxCallback<HCDetail>( mContext){

                    @Override
                    public void onReqSuccess(Response<HCDetail> response) {
                        // The cast targets IHaocailiaoDetailView, which is separate from the
                        // favourite and comment interfaces. A detail screen that also calls those
                        // methods must implement each of them.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoDetailView)getView()).getHaocailiaoDetail(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

    /**
     *判断是否已收藏
     */
    public void getFocuseStatus(String articleId){
        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .getFocuseStatus(articleId), getActivity(),
                new HttpRxCallback<FavourBean>( mContext){

                    @Override
                    public void onReqSuccess(Response<FavourBean> response) {
                        // The favourite interface receives this status together with the results
                        // of addFocuse and removeFocuse. The FavourBean carries the int favourite
                        // that the view reads.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoFavourView)getView()).bindFavourStatus(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

    /**
     *取消收藏
     */
    public void removeFocuse(String articleId){
        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .removeFocuse(articleId), getActivity(),
                new HttpRxCallback<Object>( mContext){

                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        // Unlike the comment calls, success here forwards response.getStatus()
                        // instead of the message. The view decides from that status whether the
                        // removal took effect.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoFavourView)getView()).removeFocuse(response.getStatus());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }


    /**
     *添加收藏
     */
    public void addFocuse(String articleId){
        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .addFocuse(articleId), getActivity(),
                new HttpRxCallback<Object>( mContext){

                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        // Same shape as removeFocuse: the status is forwarded and the view updates
                        // its own favourite state. getFocuseStatus is not queried again
                        // afterwards.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoFavourView)getView()).addFocuse(response.getStatus());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

    /**
     * 提交评论
     */
    public void commitComment(HashMap<String,Object> map){
        if(getView()!=null){
            getView().showLoading();
        }
        // The comment fields come only from map. Nothing is added here, so map must already hold
        // everything add_article_comment needs.
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .commitComment(map), getActivity(),
                new HttpRxCallback<Object>( mContext){

                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        // Only getMsg() reaches the view; the new comment is not returned as data.
                        // To show it, the view must fetch the list again.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoCommentView)getView()).commitComment(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

    /**
     * 提交报名
     */
    public void commitBaoming(HashMap<String,Object> map){
        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .commitBaoming(map), getActivity(),
                new HttpRxCallback<Object>( mContext){

                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        // The result goes to IHaocailiaoBaomingView through its own method named
                        // commitComment. That method is separate from the comment view's method of
                        // the same name, and a view implementing both interfaces serves both
                        // calls.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoBaomingView)getView()).commitComment(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

    //获取好材料配置详情

    public void getHaocailiaoCategoryDetail(int id){
        if(getView()!=null){
            getView().showLoading();
        }
        // The int id is sent under the form field category_id, while getHaocailiaoCategory sends
        // its id under id.
        HttpRxServer.addRequest(RetrofitFactory.create(HaocailiaoApi.class)
                .getHaocailiaoCategoryDetail(id), getActivity(),
                new HttpRxCallback<GoodCaiLiao>( mContext){

                    @Override
                    public void onReqSuccess(Response<GoodCaiLiao> response) {
                        // A single GoodCaiLiao is delivered here; getHaocailiaoCategory returns
                        // the same entity type as a list.
                        if(getView()!=null){
                            getView().closeLoading();
                            ((IHaocailiaoCategoryDetailView)getView()).getHaocailiaoCategoryDetail(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // As in every other method, the spinner is closed before the toast, so an
                        // error never leaves loading shown while a view is attached.
                        if(getView()!=null){
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }

}
