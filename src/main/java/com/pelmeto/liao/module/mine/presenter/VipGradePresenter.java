/*
 * Fetches VIP grade data from MineApi through HttpRxServer: getGradeInfo loads a
 * VipGradeMessageBean and getQuanyiList loads a list of VipQuanyiDetailBean entries. The two calls
 * are independent and bind to different view interfaces. One presenter can therefore serve two
 * screens, each calling only the method whose interface it implements.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.mine.entity.VipGradeMessageBean;
import com.pelmeto.liao.module.mine.entity.VipQuanyiDetailBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IQuanyiView;
import com.pelmeto.liao.module.mine.view.iface.IVipGradeView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;

/**
 * The stored view is cast per method, to IVipGradeView in getGradeInfo and to IQuanyiView in
 * getQuanyiList. Calling a method whose interface the view lacks throws ClassCastException once
 * the response succeeds.
 */
public class VipGradePresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public VipGradePresenter(IBaseView iBaseView, LifecycleProvider lifecycle) {
        super(iBaseView, lifecycle);
    }

    public void getGradeInfo() {
        // Loading is shown only when a view is attached, and the callbacks check again because the
        // response can arrive after the view is gone.
        if (null != getView()) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getGradeInfo(),
                getActivity(),
                new HttpRxCallback<VipGradeMessageBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<VipGradeMessageBean> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            ((IVipGradeView) getView()).bindVipGradeInfo(t.getData());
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

    public void getQuanyiList() {
        if (null != getView()) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getQuanyiList(),
                getActivity(),
                new HttpRxCallback<ArrayList<VipQuanyiDetailBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<VipQuanyiDetailBean>> t) {
                        if (null != getView()) {
                            // The list is passed as received, so an empty list reaches
                            // bindQuanyiList the same as a full one.
                            getView().closeLoading();
                            ((IQuanyiView) getView()).bindQuanyiList(t.getData());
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
}
