/*
 * Fetches a list of EnterpriseBean items and quits an enterprise by id, reporting to a view that
 * must implement IMineCompanyView. Both calls use XuancaiApi through HttpRxServer with the usual
 * steps: show the loader, close it in the callback, and toast the message on error.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.mine.view.iface.IMineCompanyView;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

//我的企业
public class MineCompanyPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public MineCompanyPresenter(IBaseView iView, LifecycleProvider provider) {
        super(iView, provider);
    }

    public void getMineCompany() {
        if (getView() != null) {
            this.getView().showLoading();
        }

        // A new map is built on each call with only my_type set to 1, so unlike the other list
        // calls in this package the caller cannot pass filters or paging.
        HashMap<String, Object> params = new HashMap<>();
        params.put("my_type", 1);
        HttpRxServer.addRequest(
                RetrofitFactory.create(XuancaiApi.class).getEnterpriseList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<EnterpriseBean>> response) {
                        // Re-checked because the view can detach before the response; the whole
                        // list goes to bindCompany.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMineCompanyView)getView()).bindCompany(response.getData());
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

    //退出企业
    public void tuiChuCompany(int enterpriseId) {
        if (getView() != null) {
            this.getView().showLoading();
        }

        // Sends quitCompany with the enterprise id. On success the server message is toasted
        // first, then quitCompanySuccess is called with no arguments.
        HttpRxServer.addRequest(
                RetrofitFactory.create(XuancaiApi.class).quitCompany(enterpriseId),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(response.getMsg());
                            ((IMineCompanyView)getView()).quitCompanySuccess();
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
