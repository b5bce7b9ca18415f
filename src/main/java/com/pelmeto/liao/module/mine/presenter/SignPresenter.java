/*
 * Drives the network calls behind the sign-in screen. Each public method shows the view's loading
 * indicator and builds a MineApi request, adding a small parameter map where the endpoint takes
 * one. It hands that request to HttpRxServer together with the current activity and an
 * HttpRxCallback. On success the callback closes loading and passes either the response status or
 * its data to the matching ISignView method; on error it closes loading and toasts the message.
 * Every view access is null-checked, so a response that arrives after the view is gone is dropped,
 * and the methods can be called in any order.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.mine.entity.SignEntity;
import com.pelmeto.liao.module.mine.entity.SignShareFanPaiResultBean;
import com.pelmeto.liao.module.mine.entity.SignSuccessEntity;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.ISignView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view is stored as IBaseView, so every success path casts it to ISignView. A view that does
 * not implement ISignView throws ClassCastException on the first successful response, while
 * loading and error toasts still work.
 */
public class SignPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * Both arguments go straight to BasePresenter, and the requests below read them back through
     * getView(), getActivity() and mContext.
     */
    public SignPresenter(IBaseView iBaseView, LifecycleProvider lifecycle) {
        super(iBaseView, lifecycle);
    }

    // 积分兑换
    public void exchangeSignPrize(int id) {
        // Loading is shown only when a view is attached, and the callbacks check again because the
        // view may be gone by the time the response arrives.
        if (null != getView()) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // The prize id is sent as the single request parameter "id".
        map.put("id", id);
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).exchangeSignPrize(map),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> t) {
                        if (null != getView()) {
                            // Only the status code is handed on, so the view must judge the result
                            // from t.getStatus(); any payload in the response is ignored.
                            getView().closeLoading();
                            ((ISignView) getView()).exchangeSignPrize(t.getStatus());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (null != getView()) {
                            getView().closeLoading();
                            // Errors surface only as a toast of the message; errorCode is not used
                            // and the view method is not called, so the view keeps its previous
                            // state.
                            getView().showToast(msg);
                        }
                    }
                });
    }

    // 签到开关
    public void reviseSignRemindSwitch(int status) {
        if (null != getView()) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // The status int is forwarded unchanged; this presenter does not check its range.
        map.put("status", status);
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).reviseSignRemindSwitch(map),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> t) {
                        if (null != getView()) {
                            // As with the exchange, the view is told only the response status.
                            getView().closeLoading();
                            ((ISignView) getView()).reviseSignRemindSwitch(t.getStatus());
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

    // 获取签到宫格列表和签到开关设置
    public void getSignDetail() {
        if (null != getView()) {
            getView().showLoading();
        }
        // No parameters are sent, and the SignEntity payload is forwarded without a null check, so
        // the view must handle a missing payload.
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getSignDetail(),
                getActivity(),
                new HttpRxCallback<SignEntity>(mContext) {
                    @Override
                    public void onReqSuccess(Response<SignEntity> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            ((ISignView) getView()).getSignDetail(t.getData());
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

    // 获取宝盒列表
    public void getWelfare() {
        if (null != getView()) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // The place parameter is sent as the string "20", not as an int like the parameters
        // elsewhere in this class.
        map.put("place", "20");
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getWelfare(map),
                getActivity(),
                new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<BannerBean>> t) {
                        if (null != getView()) {
                            // The BannerBean list is forwarded as received, so an empty list
                            // reaches the view like any other.
                            getView().closeLoading();
                            ((ISignView) getView()).getWelfare(t.getData());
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

    // 签到
    public void checkIn() {
        if (null != getView()) {
            getView().showLoading();
        }
        // Check-in sends no parameters, and on success the SignSuccessEntity payload goes to
        // ISignView.checkIn.
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).checkIn(),
                getActivity(),
                new HttpRxCallback<SignSuccessEntity>(mContext) {
                    @Override
                    public void onReqSuccess(Response<SignSuccessEntity> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            ((ISignView) getView()).checkIn(t.getData());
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
     * Reports a completed share; as in exchangeSignPrize, only the response status reaches the
     * view through signShareSuccess.
     */
    public void signShareSuccess() {
        if (null != getView()) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).signShareSuccess(),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            ((ISignView) getView()).signShareSuccess(t.getStatus());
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
     * Sends the chosen card index as choose_index and passes the returned
     * SignShareFanPaiResultBean to the view. The index is not range-checked here, so any bounds
     * are left to the caller or the server.
     */
    public void getFanPaiResult(int chooseIndex) {
        if (null != getView()) {
            getView().showLoading();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("choose_index", chooseIndex);
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getFanPaiResult(params),
                getActivity(),
                new HttpRxCallback<SignShareFanPaiResultBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<SignShareFanPaiResultBean> t) {
                        if (null != getView()) {
                            getView().closeLoading();
                            ((ISignView) getView()).getFanPaiResult(t.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (null != getView()) {
                            getView().closeLoading();
                            // A failed draw shows only the toast and never calls getFanPaiResult,
                            // so the view receives no result from this path.
                            getView().showToast(msg);
                        }
                    }
                });
    }
}
