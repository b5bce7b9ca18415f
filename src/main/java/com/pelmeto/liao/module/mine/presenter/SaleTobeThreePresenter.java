/*
 * Sends a join request for one company id and, on success, toasts the server message and pops
 * activities from the stack.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.trello.rxlifecycle3.LifecycleProvider;

public class SaleTobeThreePresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    /**
     * 构造函数
     *
     * @param view              BaseView
     * @param lifeCycleProvider LifeCycleProvider
     */
    public SaleTobeThreePresenter(IBaseView view, LifecycleProvider lifeCycleProvider) {
        super(view, lifeCycleProvider);
    }


    /**
     * 加入企业
     */
    public void joinEnterprise(int company_id) {
        // Loading is shown only when a view is attached, but the join request is sent regardless.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).joinCompany(company_id),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(response.getMsg());
                            // The argument 3 goes to ActivityStackManager.pop, unlike the single
                            // pop().finish() used after feedback, so more than the current page is
                            // unwound after joining.
                            ActivityStackManager.getManager().pop(3);
                        }
                    }

                    // On failure the stack is left untouched and only the message is shown.
                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );

    }


}
