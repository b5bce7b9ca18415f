/*
 * Loads product categories in two levels from the EditApi service and hands each list to the view.
 * Both requests first show the view's loading indicator. On success they close it and pass the
 * list to the view, cast to IProductCategoryView. On error they close it and show the message as a
 * toast. Every callback checks getView() for null, so a response that arrives when no view is
 * attached changes nothing on screen.
 */
package com.pelmeto.liao.module.edit.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.edit.modle.EditApi;
import com.pelmeto.liao.module.edit.view.iface.IProductCategoryView;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;

public class SelectProductCategoryPresenter extends BasePresenter<IBaseView,LifecycleProvider> {

    public SelectProductCategoryPresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    /**
     * Requests the top-level categories; the list goes to bindCategoryLeveOne.
     */
    public void getCategoryLeveOne(){
        if(getView()!=null){
            getView().showLoading();
        }
        // The request and the activity are both handed to HttpRxServer, and the callback runs when
        // the response or error is delivered.
        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).getCategoryLeveOne(), getActivity(),new HttpRxCallback<ArrayList<MaterialSortBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<MaterialSortBean>> response) {
                // The view given to the constructor must also implement IProductCategoryView, or
                // this cast throws ClassCastException on success.
                if(getView()!=null){
                    getView().closeLoading();
                    ((IProductCategoryView)getView()).bindCategoryLeveOne(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(getView()!=null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Same flow as the first level, but the parent id pid is passed to the request and the result
     * goes to bindCategoryLeveSecond.
     */
    public void getCategoryLeveSecond(int pid){
        if(getView()!=null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).getCategoryLeveSecond(pid), getActivity(),new HttpRxCallback<ArrayList<MaterialSortBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<MaterialSortBean>> response) {
                if(getView()!=null){
                    getView().closeLoading();
                    ((IProductCategoryView)getView()).bindCategoryLeveSecond(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(getView()!=null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }
}
