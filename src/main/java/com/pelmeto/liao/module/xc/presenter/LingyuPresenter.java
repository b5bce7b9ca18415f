/*
 * Fetches the full field tree for an ILingyuView and shows the loading indicator while the request
 * runs. On success it closes the indicator and binds the tree; on failure it closes the indicator
 * and toasts the error.
 */
package com.pelmeto.liao.module.xc.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.pelmeto.liao.module.xc.view.iface.ILingyuView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;

public class LingyuPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public LingyuPresenter(IBaseView view, LifecycleProvider context) {
        super(view, context);
    }

    public void getLingyuTree() {
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getLingyuTree(), getActivity(), new
                HttpRxCallback<ArrayList<TreeNodeBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<TreeNodeBean>> response) {
                        // The view is rechecked because this callback runs after the request
                        // returns, and the cast throws ClassCastException unless the view
                        // implements ILingyuView.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ILingyuView) getView()).bindTree(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // The error path mirrors the success path: the indicator is closed first,
                        // then the server message is shown.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }
}
