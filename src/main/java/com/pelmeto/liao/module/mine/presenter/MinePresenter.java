/*
 * Loads order data through MineApi.getOrderList via HttpRxServer and passes it to a view that must
 * implement IMineOrderView, or toasts the server message on failure.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IMineOrderView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;

public class MinePresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public MinePresenter(IBaseView iView, LifecycleProvider provider) {
        super(iView, provider);
    }

    /**
     * params is sent unchanged. The response is one ProductCarBean rather than a list, and it goes
     * whole to the view's getOrderList, which here is the callback that receives the data.
     */
    public void getOrderList(HashMap<String, Object> params) {
        if (getView() != null) {
            this.getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getOrderList(params),
                getActivity(),
                new HttpRxCallback<ProductCarBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ProductCarBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMineOrderView)getView()).getOrderList(response.getData());
                        }
                    }

                    // On failure only the message is toasted; the code is unused and the view gets
                    // no data callback.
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
