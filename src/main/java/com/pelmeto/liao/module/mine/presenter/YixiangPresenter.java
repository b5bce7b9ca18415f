/*
 * Runs a single MineApi request that loads a list of YixiangBean entries and binds it to
 * IYixiangView. It shows loading while the request is in flight and toasts the message if it
 * fails.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.mine.entity.YixiangBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IYixiangView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class YixiangPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public YixiangPresenter(IBaseView iBaseView, LifecycleProvider lifecycle) {
        super(iBaseView, lifecycle);
    }

    /**
     * The caller supplies the whole query map, which is forwarded unchanged; this presenter adds
     * no keys of its own.
     */
    public void getYixiangList(HashMap<String, Object> map) {
        if (null != getView()) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getYixiangList(map),
                getActivity(),
                new HttpRxCallback<ArrayList<YixiangBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<YixiangBean>> t) {
                        if (null != getView()) {
                            // The view check guards against a response that arrives after the view
                            // is detached, and the cast requires the view to implement
                            // IYixiangView.
                            getView().closeLoading();
                            ((IYixiangView) getView()).bindYixiangList(t.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (null != getView()) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }
}
