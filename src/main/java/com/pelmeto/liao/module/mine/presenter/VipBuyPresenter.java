/*
 * Loads and submits the data behind the VIP purchase screen: the VIP type list, popup info for a
 * given placement, the current user's profile, the latest-VIP-user list and the exchange itself.
 * Each method shows loading and sends a MineApi or UserApi request through HttpRxServer with the
 * current activity. On success it closes loading and hands the payload to an IVipBuyView method;
 * on error it closes loading and toasts the message. getUserInfo is the one call with effects
 * beyond the view: it replaces the application-wide user info and announces the change on RxBus.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;
import com.pelmeto.liao.module.mine.entity.VipTypeInfoBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IVipBuyView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.wiget.MarqueeView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Success callbacks cast the stored IBaseView to IVipBuyView, so the view passed to the
 * constructor must implement it.
 */
public class VipBuyPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public VipBuyPresenter(IBaseView iBaseView, LifecycleProvider lifecycle) {
        super(iBaseView, lifecycle);
    }

    /**
     * 选择金币界面（会员类型）
     */
    public void getVipTypeList() {
        // Loading and every later view call are guarded because the view can be detached while a
        // request is in flight.
        if (null != getView()) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getVipTypeList(),
                getActivity(),
                new HttpRxCallback<ArrayList<VipBuyTypeBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<VipBuyTypeBean>> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            ((IVipBuyView) getView()).bindVipTypeList(t.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (null != getView()) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    public void getVipPopInfo(int vip_pop_place) {
        if (null != getView()) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // The placement value is sent as the only parameter, keyed vip_pop_place, and the result
        // is bound through bindVipPopInfo.
        map.put("vip_pop_place", vip_pop_place);
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getVipPopInfo(map),
                getActivity(),
                new HttpRxCallback<VipTypeInfoBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<VipTypeInfoBean> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            ((IVipBuyView) getView()).bindVipPopInfo(t.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (null != getView()) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    public void getUserInfo() {
        if (null != getView()) {
            getView().showLoading();
        }
        // Profile data comes from UserApi rather than MineApi, so this request uses a different
        // Retrofit service from the VIP type calls.
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).getUserInfo(),
                getActivity(),
                new HttpRxCallback<UserInfoBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<UserInfoBean> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            UserInfoBean userInfoBean = t.getData();
                            // Order matters here. The global user info is replaced first and
                            // UserEvent is posted after it, so an RxBus subscriber that reads
                            // AppApplication's user info on that event sees the new value. Both
                            // steps sit inside the view check, so the cache is not refreshed when
                            // the view is gone.
                            AppApplication.getInstance().setUserInfo(userInfoBean);
                            RxBus.getDefault().post(new UserEvent());
                            ((IVipBuyView) getView()).bindUserInfo(userInfoBean);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (null != getView()) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    public void getVipUserList() {
        if (null != getView()) {
            getView().showLoading();
        }
        // The MarqueeView.MarqueeBean list goes to bindVipUserList as received, already in the
        // marquee widget's item type.
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).getVipUserLatest(),
                getActivity(),
                new HttpRxCallback<ArrayList<MarqueeView.MarqueeBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<MarqueeView.MarqueeBean>> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            ((IVipBuyView) getView()).bindVipUserList(t.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (null != getView()) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    /**
     * The caller builds the full parameter map, and it is sent to UserApi.exchangeVip unchanged.
     */
    public void exchangeVip(HashMap<String, Object> map) {
        if (null != getView()) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).exchangeVip(map),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            // On success the server's own message is toasted before
                            // exchangeVipSuccess runs; no response data is read.
                            getView().showToast(t.getMsg());
                            ((IVipBuyView) getView()).exchangeVipSuccess();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (null != getView()) {
                            getView().closeLoading();
                            // A failed exchange toasts the error and never calls
                            // exchangeVipSuccess.
                            getView().showToast(msg);
                        }
                    }
                });
    }
}
