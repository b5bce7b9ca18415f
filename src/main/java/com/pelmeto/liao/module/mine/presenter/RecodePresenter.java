/*
 * Loads one list of records through MineApi and hands it to an IRecodeView, showing loading while
 * the request runs and toasting the message if it fails.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.mine.entity.RecodeBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IRecodeView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class RecodePresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * 构造函数
     *
     * @param view              BaseView
     * @param lifeCycleProvider LifeCycleProvider
     */
    public RecodePresenter(IBaseView view, LifecycleProvider lifeCycleProvider) {
        super(view, lifeCycleProvider);
    }


    /** 记录列表*/
    public void getRecodeList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        // The params map is passed through untouched, so any paging or filter keys are chosen
        // entirely by the caller.
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getRecodeList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<RecodeBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<RecodeBean>> response) {
                        if (getView() != null) {
                            // The cast requires the view to implement IRecodeView; the data is
                            // bound as returned, even when null.
                            getView().closeLoading();
                            ((IRecodeView) getView()).bindRecodeList(response.getData());
                        }
                    }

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
