/*
 * Loads the two levels of role choice for the view. getJiaoseStepOne fetches the first-level list
 * with no arguments, and getJiaoseStepTwo fetches the second level for one chosen id. Both show
 * loading first, close it on success or error, show server errors as toasts, and hand the lists to
 * IJiaoseView's bindJiaoseOne or bindJiaoseTwo. The success paths cast the view to IJiaoseView, so
 * the view passed to the constructor must implement it.
 */
package com.pelmeto.liao.module.user.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.user.entity.JiaoseOneBean;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.module.user.view.iface.IJiaoseView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;

public class JiaosePresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public JiaosePresenter(IBaseView iBaseView, LifecycleProvider lifecycleProvider) {
        super(iBaseView, lifecycleProvider);
    }

    /**
     * 获取角色1级
     */
    public void getJiaoseStepOne() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).getJiaoseStepOne(),
                getActivity(), new HttpRxCallback<ArrayList<JiaoseOneBean>>(mContext) {
                    // getData() goes to the view without checks, so handling empty or null data is
                    // left to bindJiaoseOne.
                    @Override
                    public void onReqSuccess(Response<ArrayList<JiaoseOneBean>> responses) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IJiaoseView) getView()).bindJiaoseOne(responses.getData());
                        }
                    }

                    // On failure only the toast is shown, and the view's lists are left as they
                    // were.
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
     * 获取角色2级
     */
    public void getJiaoseStepTwo(int id) {
        // id goes out as the role_type form field of the get_user_type_list action.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).getJiaoseStepTwo(id),
                getActivity(), new HttpRxCallback<ArrayList<JiaoseOneBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<JiaoseOneBean>> responses) {
                        // Same flow as step one, but the result goes to bindJiaoseTwo.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IJiaoseView) getView()).bindJiaoseTwo(responses.getData());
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
