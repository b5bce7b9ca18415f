/*
 * Handles joining an enterprise and showing its details, and calls MineApi rather than UserApi.
 * getCompanyDetail fetches the enterprise for an id as a list of EnterpriseBean and passes it to
 * IJoinCompanyView.bindDetail. joinCompany sends the join request for that id and, on success,
 * toasts the server message and finishes the top activity of ActivityStackManager. Both show
 * loading before the request, close it on either outcome and toast server errors.
 */
package com.pelmeto.liao.module.user.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.user.view.iface.IJoinCompanyView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;

public class JoinCompanyPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public JoinCompanyPresenter(IBaseView iBaseView, LifecycleProvider lifecycleProvider) {
        super(iBaseView, lifecycleProvider);
    }

    public void joinCompany(int id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).joinCompany(id),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> responses) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(responses.getMsg());
                            // Runs inside the null check, so the top activity is finished only
                            // while the view is still attached.
                            ActivityStackManager.getManager().pop().finish();
                        }
                    }

                    // Errors only close loading and show the message, and the screen stays open.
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
     * Though one id is asked for, the result type is an ArrayList, and the whole list is handed to
     * bindDetail.
     */
    public void getCompanyDetail(int id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getCompanyById(id),
                getActivity(), new HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<EnterpriseBean>> responses) {
                        if (getView() != null) {
                            // The cast requires the view to implement IJoinCompanyView.
                            getView().closeLoading();
                            ((IJoinCompanyView) getView()).bindDetail(responses.getData());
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
