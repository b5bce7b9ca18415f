/*
 * Drives the VIP purchase dialog. It loads plan types, titles, benefits and popup info, creates
 * orders and payment objects, refreshes the user profile and redeems VIP exchanges. Every method
 * follows one path: show the loading indicator if a view is attached, queue a Retrofit call from
 * MineApi, CommonApi or UserApi via HttpRxServer with the lifecycle provider, then in the callback
 * close the indicator and pass the result on. Loader errors become a toast of the server message,
 * while order and payment failures go to their own view methods together with the code. The
 * callbacks cast the view to IVipBuyDialogView, IVipBuyView, IOrderView and IPayView, so it must
 * implement each one whose methods are called.
 */
package com.pelmeto.liao.module.common.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.entity.QuanyiBean;
import com.pelmeto.liao.module.common.entity.VipTitleBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.view.iface.IOrderView;
import com.pelmeto.liao.module.common.view.iface.IPayView;
import com.pelmeto.liao.module.common.view.iface.IVipBuyDialogView;
import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;
import com.pelmeto.liao.module.mine.entity.VipTypeInfoBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IVipBuyView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class VipBuyDialogPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public VipBuyDialogPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    /**
     * Fetches the list of purchasable VIP plan types, with no parameters, and binds it to the
     * dialog.
     */
    public void getVipTypeList() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getVipTypeList(),
                getActivity(),
                new HttpRxCallback<ArrayList<VipBuyTypeBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<VipBuyTypeBean>> bean) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IVipBuyDialogView) getView()).bindVipTypeList(bean.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure bindVipTypeList is not called and the error code goes unused;
                        // only the message is toasted, and getVipTitle, getVipQuanyi,
                        // getVipPopInfo, getUserInfo and exchangeVip handle errors the same way.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }


    /**
     * The type argument is passed straight to getVipTitle as its only parameter, and the result
     * comes back as a single VipTitleBean.
     */
    public void getVipTitle(int type) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getVipTitle(type),
                getActivity(),
                new HttpRxCallback<VipTitleBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<VipTitleBean> bean) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IVipBuyDialogView) getView()).bindVipTitle(bean.getData());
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


    /**
     * Loads the list of QuanyiBean entries for the dialog; it takes no input and reports errors
     * only as a toast.
     */
    public void getVipQuanyi() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getVipQuanyi(),
                getActivity(),
                new HttpRxCallback<ArrayList<QuanyiBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<QuanyiBean>> bean) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IVipBuyDialogView) getView()).bindVipQuanyi(bean.getData());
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


    /**
     * Wraps the caller's type under the vip_pop_place key, the only field sent with this request.
     */
    public void getVipPopInfo(int type) {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("vip_pop_place", type);
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getVipPopInfo(params),
                getActivity(),
                new HttpRxCallback<VipTypeInfoBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<VipTypeInfoBean> bean) {
                        // Unlike the other loaders, this one binds through IVipBuyView rather than
                        // IVipBuyDialogView, so the view needs that interface as well.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IVipBuyView) getView()).bindVipPopInfo(bean.getData());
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


    //下单
    public void makeOrder(HashMap<String, Object> params) {
        // If the view is already null, showLoading is skipped but the request is still sent, and
        // its result is then dropped in the callback.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).makeOrder(params),
                getActivity(),
                new HttpRxCallback<OrderBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<OrderBean> bean) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IOrderView) getView()).makeOrderSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failure goes to makeOrderFail with the code instead of a toast, so the
                        // view decides how to present an order error.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IOrderView) getView()).makeOrderFail(code, msg);
                        }
                    }
                });
    }


    public void getPayObj(final HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        // Captured before sending so both outcomes carry the payment type to the view; params must
        // hold an Integer under pay_type, or this unboxing cast throws before the request is
        // queued.
        final int payType = (int)params.get("pay_type");
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getPayObj(params),
                getActivity(),
                new HttpRxCallback<PayObjBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<PayObjBean> bean) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IPayView) getView()).getPayObjSuccess(payType, bean.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IPayView) getView()).getPayObjFail(payType, code, msg);
                        }
                    }
                });
    }

    /**
     * Refreshes the current user's profile and shares it beyond the dialog as well as binding it.
     */
    public void getUserInfo() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).getUserInfo(),
                getActivity(),
                new HttpRxCallback<UserInfoBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<UserInfoBean> bean) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // The steps run in order: store the profile on the application
                            // singleton, post a UserEvent on RxBus so subscribers can react, then
                            // bind it to the dialog; because all three sit inside the null check,
                            // none of them happen if the view is gone.
                            UserInfoBean info = bean.getData();
                            AppApplication.getInstance().setUserInfo(info);
                            RxBus.getDefault().post(new UserEvent());
                            ((IVipBuyDialogView) getView()).bindUserInfo(info);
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


    /**
     * Redeems VIP with the caller's params; the response body is typed Object because only the
     * message from the response is used.
     */
    public void exchangeVip(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).exchangeVip(params),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> bean) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // The server's success message is shown first, then the view is
                            // notified through IVipBuyView.exchangeVipSuccess.
                            getView().showToast(bean.getMsg());
                            ((IVipBuyView) getView()).exchangeVipSuccess();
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
