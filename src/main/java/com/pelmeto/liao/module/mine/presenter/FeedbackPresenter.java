/*
 * Sends the user's feedback text to the server. On success it toasts the server's message and
 * finishes the activity popped from the activity stack. On failure it toasts the error and leaves
 * the screen open.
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

//意见反馈
public class FeedbackPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public FeedbackPresenter(IBaseView iView, LifecycleProvider provider) {
        super(iView, provider);
    }

    public void submitFeedback(String content) {
        if (getView() != null) {
            this.getView().showLoading();
        }

        // content is sent unchanged; empty text is not rejected here.
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).submitFeedback(content),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(response.getMsg());
                            // Finishes the activity that pop() returns. This is skipped when the
                            // view is already null, so the stack is then left as it was.
                            ActivityStackManager.getManager().pop().finish();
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
