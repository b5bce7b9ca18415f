/*
 * Loads the staff list and the list of members awaiting review from MineApi, and sends
 * remove-staff and approve-application requests, reporting each result back to the view. Every
 * public method follows the same pattern. It shows the loading indicator and queues a Retrofit
 * call through HttpRxServer with the current activity and an HttpRxCallback. On success or error
 * it closes the indicator and then either hands data to the view or shows a toast. Success
 * callbacks cast the view to IYuangongManageView, so the view given to the constructor must
 * implement that interface or a ClassCastException follows. Every callback checks getView() for
 * null first, so a result that arrives while getView() returns null is dropped.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.ToastUtil;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.mine.entity.YuangongBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IYuangongManageView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @包名： com.pelmeto.liao.module.mine.presenter.YuangongManagePresenter
 * @功能描述： 员工管理获取列表及移出员工
 */
public class YuangongManagePresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public YuangongManagePresenter(IBaseView baseView, LifecycleProvider lifecycleProvider) {
        super(baseView, lifecycleProvider);
    }

    /**
     * Requests the staff list with the caller's query map; the data goes to the view as-is, with
     * no check of the response status.
     */
    public void getYuangongList(final HashMap<String, Object> prams) {
        // The request is still sent when no view is attached; only the loading indicator is
        // skipped.
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MineApi.class).getYuangongList(prams), getActivity(), new HttpRxCallback<ArrayList<YuangongBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<YuangongBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IYuangongManageView) getView()).getYuangongList(response.getData());
                }
            }

            // Errors only close the loading indicator and toast the message; the error code is not
            // used.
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
     * Removes a staff member. The server message is toasted through ToastUtil on every successful
     * response, but the view is told only when status equals 1, so for any other status the user
     * sees just the message.
     */
    public void removeYuangong(HashMap<String, Object> prams) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MineApi.class).removeYuangong(prams), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ToastUtil.showShort(mContext, response.getMsg());
                    if (response.getStatus() == 1)
                        ((IYuangongManageView) getView()).removeYuangong(response.getData());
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
     * Same flow as getYuangongList, for members whose applications are pending; the list is passed
     * to the view's getCheckingMember.
     */
    public void getCheckingMember(HashMap<String, Object> prams) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MineApi.class).getCheckingMember(prams), getActivity(), new HttpRxCallback<ArrayList<YuangongBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<YuangongBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IYuangongManageView) getView()).getCheckingMember(response.getData());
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
     * Submits a review decision. Unlike removeYuangong, no message is shown on success, and the
     * view hears of it only when status equals 1, so any other status just closes the loading
     * indicator with nothing else shown.
     */
    public void checkMemberApply(HashMap<String, Object> prams) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MineApi.class).checkMemberApply(prams), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    if (response.getStatus() == 1)
                        ((IYuangongManageView) getView()).checkMemberApply(response.getData());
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
