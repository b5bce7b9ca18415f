/*
 * Backs the screen for buying VIP for another user by fetching two independent things: the VIP
 * type list from MineApi and an introduction tip from CommonApi. Both follow the same pattern.
 * Each shows loading if a view is attached and sends its request with the current activity. On
 * success it closes loading and binds the data to IVipBuyToUserView; on error it closes loading
 * and toasts the message.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IVipBuyToUserView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;

/**
 * 给他人开通
 */
public class VipBuyToUserPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    /**
     * @param iBaseView 子类接口，必须实现IbaseView
     * @param lifecycle 绑定activity的生命周期
     */
    public VipBuyToUserPresenter(IBaseView iBaseView, LifecycleProvider lifecycle) {
        super(iBaseView, lifecycle);
    }

    /**
     * 选择金币界面（会员类型）
     */
    public void getVipTypeList() {
        // This is the same request as on the self-purchase screen, but the result is bound through
        // IVipBuyToUserView, so the view must implement that interface.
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
                            ((IVipBuyToUserView) getView()).bindVipTypeList(t.getData());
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
     * 获取VIP特权,提示框等
     */
    public void getVipTip() {
        if (null != getView()) {
            getView().showLoading();
        }
        // The introduction is fetched with the fixed argument 2, and the TipBean payload goes to
        // bindVipTip without any check.
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getIntroduce(2),
                getActivity(),
                new HttpRxCallback<TipBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<TipBean> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            ((IVipBuyToUserView) getView()).bindVipTip(t.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (null != getView()) {
                            getView().closeLoading();
                            // On failure bindVipTip is not called, so the view must cope with
                            // never receiving a tip.
                            getView().showToast(msg);
                        }
                    }
                });
    }
}
