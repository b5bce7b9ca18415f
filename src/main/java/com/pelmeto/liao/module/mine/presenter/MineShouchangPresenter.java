/*
 * Presenters for the "mine" screens follow one request pattern, and this one covers feedback plus
 * four favourites-style lists. Each method shows the view's loading indicator, hands a Retrofit
 * call and an HttpRxCallback to HttpRxServer.addRequest, and on the reply closes the indicator and
 * either binds data or shows a toast. The list methods differ only in which API interface, element
 * type and bind method they use. The view given to the constructor must implement
 * IMineShouchangView for the list callbacks to work.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.cmf.modle.CmfApi;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.IMineShouchangView;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no state of its own beyond what BasePresenter keeps, so methods can be called in any order
 * and several requests can be in flight at once.
 */
public class MineShouchangPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public MineShouchangPresenter(IBaseView view, LifecycleProvider lifeCycleProvider) {
        super(view, lifeCycleProvider);
    }

    /** 提交反馈，成功后关闭当前页面*/
    public void submitFeedback(String content) {
        // The null guard means a missing view simply skips the loading indicator; the request
        // below is still sent either way.
        if (getView() != null) {
            getView().showLoading();
        }
        // The request goes out with the current activity and an anonymous callback; results come
        // back later through onReqSuccess or onError rather than as a return value.
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).submitFeedback(content),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        // The view is checked again here because the reply arrives after the
                        // request; when it is null at that point nothing is closed, toasted or
                        // finished.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(response.getMsg());
                            // After the server's message is toasted, the top activity is popped
                            // from ActivityStackManager and finished, so a successful submit
                            // leaves the feedback page.
                            ActivityStackManager.getManager().pop().finish();
                        }
                    }

                    // Every failure path in this class only closes loading and toasts the message,
                    // so the view receives no bind call and keeps its old list.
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

    /** 企业列表*/
    public void getQiyeList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        // Enterprise data comes from XuancaiApi, not MineApi, with the caller's params map sent
        // unchanged.
        HttpRxServer.addRequest(
                RetrofitFactory.create(XuancaiApi.class).getEnterpriseList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<EnterpriseBean>> response) {
                        if (getView() != null) {
                            // The cast assumes the view implements IMineShouchangView; any other
                            // IBaseView throws ClassCastException here, after loading has already
                            // been closed.
                            getView().closeLoading();
                            ((IMineShouchangView) getView()).bindQiyeList(response.getData());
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

    /** 材料列表*/
    public void getClgList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        // Materials are fetched through CmfApi.getCmfMaterials with the same params map passed
        // straight through.
        HttpRxServer.addRequest(
                RetrofitFactory.create(CmfApi.class).getCmfMaterials(params),
                getActivity(),
                new HttpRxCallback<ArrayList<MaterialBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<MaterialBean>> response) {
                        if (getView() != null) {
                            // The bound list is response.getData() as returned, which may be null
                            // or empty; handling that is left to bindMaterialList.
                            getView().closeLoading();
                            ((IMineShouchangView) getView()).bindMaterialList(response.getData());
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

    /** 资讯列表*/
    public void getNewList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        // News uses CommonApi.getNewsList and binds through bindNewList.
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getNewsList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<NewBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<NewBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMineShouchangView) getView()).bindNewList(response.getData());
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

    /** 产品列表*/
    public void getProductList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        // The product list shares XuancaiApi with the enterprise list, calling getProduceList, the
        // same call ProductPresenter uses for its own list.
        HttpRxServer.addRequest(
                RetrofitFactory.create(XuancaiApi.class).getProduceList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<ProductBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<ProductBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMineShouchangView) getView()).bindProductList(response.getData());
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
