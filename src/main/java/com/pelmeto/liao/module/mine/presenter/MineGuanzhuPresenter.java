/*
 * Fetches a list of SalerBean items through XuancaiApi.getSaler with parameters from the caller.
 * It hands the list to a view that must implement IMineGuanzhuView, or closes the loader and
 * toasts the server message on failure.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.home.entity.SalerBean;
import com.pelmeto.liao.module.mine.view.iface.IMineGuanzhuView;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

//我关注的
public class MineGuanzhuPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public MineGuanzhuPresenter(IBaseView iView, LifecycleProvider provider) {
        super(iView, provider);
    }

    /**
     * params is sent unchanged, so any key that narrows the list must be set by the caller.
     */
    public void getGuanzhuList(HashMap<String, Object> params) {
        if (getView() != null) {
            this.getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(XuancaiApi.class).getSaler(params),
                getActivity(),
                new HttpRxCallback<ArrayList<SalerBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SalerBean>> response) {
                        // Re-checked because the view can detach while the request is in flight;
                        // the list is passed to bindList as returned.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMineGuanzhuView) getView()).bindList(response.getData());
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
