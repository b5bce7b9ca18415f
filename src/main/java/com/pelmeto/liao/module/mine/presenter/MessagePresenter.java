/*
 * Backs several message screens: a general message list, a notice list with clear-all, and an
 * approval list with approve-or-reject and approve-all. Every method shows the loader and queues
 * one MineApi request through HttpRxServer. In the callback it closes the loader and either passes
 * the result on or toasts the error. The success paths cast to different interfaces: the message
 * list to IMessageView, the notice calls to ITongzhiView and the approval calls to IShenqingView.
 * A screen should therefore call only the methods whose interface its view implements; otherwise
 * the cast throws ClassCastException when the response arrives.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.mine.entity.MessageBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IMessageView;
import com.pelmeto.liao.module.user.entity.GroupMessage;
import com.pelmeto.liao.module.user.view.iface.IShenqingView;
import com.pelmeto.liao.module.user.view.iface.ITongzhiView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class MessagePresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public MessagePresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    /**
     * The caller builds params and nothing is added here, so any keys the server expects must
     * already be in the map.
     */
    public void getMessageList(HashMap<String, Object> params){
        if(getView() != null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getMessageList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<MessageBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<MessageBean>> response) {
                        if (getView() != null) {
                            // The whole ArrayList<MessageBean> is passed to bindMessageList with
                            // no check on size or null.
                            getView().closeLoading();
                            ((IMessageView)getView()).bindMessageList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    //获取通知消息列表
    public void getTongzhiList(HashMap<String, Object> param){
        // Same flow as getMessageList, but against getTongZhiList, returning GroupMessage items to
        // ITongzhiView.bindMessageList.
        if(getView() != null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getTongZhiList(param),
                getActivity(),
                new HttpRxCallback<ArrayList<GroupMessage>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<GroupMessage>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ITongzhiView)getView()).bindMessageList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    //清空通知
    public void clearMessage(){
        if(getView() != null){
            getView().showLoading();
        }
        // Sends no arguments, so the request itself names no particular notices.
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).clearMessageList(),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            // clearMessageList receives only the server's message text, not any
                            // data.
                            getView().closeLoading();
                            ((ITongzhiView)getView()).clearMessageList(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    //同意或者拒绝
    public void messageShenhe(HashMap<String, Object> params){
        if(getView() != null){
            getView().showLoading();
        }
        // params is passed through unchecked and must carry whatever the server needs for an
        // approve or a reject.
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).shenheMessage(params),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            // shenheResult receives only the server's message text.
                            getView().closeLoading();
                            ((IShenqingView)getView()).shenheResult(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    //一键全部通过
    public void agreeAll(){
        if(getView() != null){
            getView().showLoading();
        }
        // Like clearMessage it sends no arguments, but it reports to
        // IShenqingView.clearMessageList rather than ITongzhiView, so it works only on a view
        // implementing IShenqingView.
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).agreeAll(),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IShenqingView)getView()).clearMessageList(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
}
