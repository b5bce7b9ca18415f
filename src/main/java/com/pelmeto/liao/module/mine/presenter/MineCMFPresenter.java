/*
 * Loads a list of CMF materials and deletes single entries by id, for a view that must implement
 * IMineCMFView. Both calls show the loader and queue a CmfApi request through HttpRxServer. In the
 * callback they close the loader and then either update the view or toast the server error.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.cmf.modle.CmfApi;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.mine.view.iface.IMineCMFView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

//我的CMF信息
public class MineCMFPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    public MineCMFPresenter(IBaseView iView, LifecycleProvider provider) {
        super(iView, provider);
    }

    //获取CMF列表
    public void getMaterialList(HashMap<String, Object> params){
        // params goes to getCmfMaterials unchanged, and the loader is skipped if the view is
        // already null.
        if(getView() != null){
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(CmfApi.class).getCmfMaterials(params),
                getActivity(),
                new HttpRxCallback<ArrayList<MaterialBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<MaterialBean>> response) {
                        if (getView() != null) {
                            // The MaterialBean list is handed to bindCmfData as returned, with no
                            // check on size or null.
                            getView().closeLoading();
                            ((IMineCMFView)getView()).bindCmfData(response.getData());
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

    //删除CMF
    public void deleteCMF(int cmfId){
        if(getView() != null){
            getView().showLoading();
        }
        // Deletes by cmfId. deleteCMFSuccess takes no argument, so the view is not told which id
        // was removed and must track that itself or reload.
        HttpRxServer.addRequest(
                RetrofitFactory.create(CmfApi.class).deleteCmf(cmfId),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMineCMFView)getView()).deleteCMFSuccess();
                        }
                    }

                    // On failure the view gets only the toast; no callback reports that the delete
                    // did not happen.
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
