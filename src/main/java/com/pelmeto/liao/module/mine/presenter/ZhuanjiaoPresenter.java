/*
 * Loads candidate users from XuancaiApi.getSaler for the view to choose from, and sends a request
 * that hands a company over from one user id to another through MineApi. Both methods show a
 * loading indicator and queue the call through HttpRxServer. Either callback closes the indicator
 * when a view is still attached, and errors are shown as toasts. The user list reaches
 * bindUserList by casting the view, so the view must implement IZhuanjiaoView.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.home.entity.SalerBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IZhuanjiaoView;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhuanjiaoPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public ZhuanjiaoPresenter(IBaseView iBaseView, LifecycleProvider lifecycleProvider) {
        super(iBaseView, lifecycleProvider);
    }

    public void getUserList(HashMap<String, Object> prams) {
        if (getView() != null)
            getView().showLoading();
        // The query map is passed through unchanged to getSaler, and the resulting list goes to
        // the view without a status check.
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getSaler(prams), getActivity(), new HttpRxCallback<ArrayList<SalerBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SalerBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IZhuanjiaoView) getView()).bindUserList(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Sends the handover from userId to toUserId. Any successful response, whatever its status,
     * shows the server message and then calls pop(2) on the shared ActivityStackManager, so
     * navigation after a handover is driven here rather than by the view.
     */
    public void zhuanjiaoCompany(int userId, int toUserId) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MineApi.class).zhuanjiaoCompany(userId, toUserId), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(response.getMsg());
                    // Reached only while a view is attached; when getView() is null the activity
                    // stack is left untouched.
                    ActivityStackManager.getManager().pop(2);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMsg);
                }
            }
        });
    }

}
