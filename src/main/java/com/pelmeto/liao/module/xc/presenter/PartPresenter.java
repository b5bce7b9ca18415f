/*
 * Serves a view that implements IPartView. getXuancaiList fetches the filtered material list, and
 * getCaizhi, getBiaomainchuli and getGongyi fetch three SortItem lists from the matching
 * XuancaiApi endpoints. Each method creates its own Retrofit call and registers it with
 * HttpRxServer against the current activity, so the four requests are independent and their
 * callbacks may arrive in any order. Only getXuancaiList toggles the loading indicator; the option
 * lookups bind without it and report errors only as toasts.
 */
package com.pelmeto.liao.module.xc.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.xc.entity.MaterialAttBean;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.pelmeto.liao.module.xc.view.iface.IPartView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class PartPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public PartPresenter(IBaseView view, LifecycleProvider context) {
        super(view, context);
    }

    /**
     * The params map is sent to the server as form fields unchanged, so the filter and paging keys
     * are chosen by the caller.
     */
    public void getXuancaiList(HashMap<String, Object> params) {
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getXuancaiList(params), getActivity(), new
                HttpRxCallback<ArrayList<MaterialAttBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<MaterialAttBean>> response) {
                        if (getView() != null) {
                            // Only the data list is bound here; unlike
                            // ChainPresenter.getChainList, the response's total count is not
                            // passed on.
                            getView().closeLoading();
                            ((IPartView) getView()).bindList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // Closing the indicator on errors too keeps showLoading and closeLoading
                        // paired for every request this method starts.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * No loading state is shown, so a failure of this lookup produces only a toast and never
     * touches the indicator started by getXuancaiList.
     */
    public void getCaizhi() {
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getCaizhi(), getActivity(), new
                HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            ((IPartView) getView()).bindCaizhi(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (getView() != null) {
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * This has the same shape as getCaizhi and binds the result through bindBiaomianChuli; each
     * call sends a new request, with nothing cached.
     */
    public void getBiaomainchuli() {
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getBiaomianchuli(), getActivity(), new
                HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            ((IPartView) getView()).bindBiaomianChuli(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (getView() != null) {
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * As with the other option lookups, a null view at callback time drops the result silently.
     */
    public void getGongyi() {
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getGongyi(), getActivity(), new
                HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            ((IPartView) getView()).bindGongyi(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (getView() != null) {
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }
}
