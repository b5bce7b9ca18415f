/*
 * Drives the supply screens: each public method shows the view's loading state, builds a Retrofit
 * call through RetrofitFactory, and passes the Observable to HttpRxServer.addRequest with an
 * HttpRxCallback. On success it closes loading and hands the data to one IGongyingView method; on
 * failure it closes loading and shows the error text as a toast. Every callback checks getView()
 * again and does nothing when it is null, so a response that arrives after the view is gone is
 * dropped. Submit and delete report success only when the status is 1.
 */
package com.pelmeto.liao.module.demandsquare.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.demandsquare.bean.GongyingBean;
import com.pelmeto.liao.module.demandsquare.bean.GongyingDetailBean;
import com.pelmeto.liao.module.demandsquare.modle.GongyingApi;
import com.pelmeto.liao.module.demandsquare.view.iface.IGongyingView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GongyingPresenter extends BasePresenter<IBaseView, LifecycleProvider> {


    /**
     * The view is typed as IBaseView, but every success path casts it to IGongyingView. The view
     * passed here must implement that interface, or the first successful response throws
     * ClassCastException.
     */
    public GongyingPresenter(IBaseView view, LifecycleProvider tag) {
        super(view, tag);
    }

    /**
     * 获取供应列表
     */
    public void getGongying(HashMap<String, Object> params) {
        // Loading is shown before the request, and both callback branches close it, so each call
        // pairs one show with one close while the view exists.
        if (getView() != null) getView().showLoading();

        // A new Retrofit proxy is made on each call, and @FieldMap sends each entry of params as
        // its own form field.
        HttpRxServer.addRequest(RetrofitFactory.create(GongyingApi.class).getGongying(params), getActivity(), new HttpRxCallback<ArrayList<GongyingBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<GongyingBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IGongyingView) getView()).bindGongying(response.getData());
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

    /**
     * 获取供应详情
     */
    public void getGongyingDetail(int supplyId){
        if (getView() != null) getView().showLoading();

        // supplyId goes out as the id form field.
        HttpRxServer.addRequest(RetrofitFactory.create(GongyingApi.class).getGongyingDetail(supplyId), getActivity(), new HttpRxCallback<GongyingDetailBean>(mContext) {
            @Override
            public void onReqSuccess(Response<GongyingDetailBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IGongyingView) getView()).bindGongyingDetail(response.getData());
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

    /**
     * 提交添加供应
     */
    public void submitGongying(HashMap<String, Object> params) {
        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(GongyingApi.class).submitGongying(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null){
                    getView().closeLoading();
                    // Only status 1 counts as done. Any other status closes loading without a
                    // callback or a toast, so the view gets no further signal.
                    if (response.getStatus()==1){
                        ((IGongyingView)getView()).submitGongying(response.getMsg());
                    }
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

    /**
     * 上传图片
     */
    public void upLoadImages(ArrayList<String> picList) {
        if (getView() != null) getView().showLoading();

        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        // One part per path, in list order. For three paths the body has three parts, all under
        // the field name file.
        for (int i=0;i<picList.size();i++){
            // The file is not opened here. OkHttp reads it only when the request body is written,
            // so a bad path fails during sending, not in this loop.
            RequestBody filebody  = RequestBody.create(MediaType.parse("image/*"), new File(picList.get(i)));
            // Each part gets a fresh random name ending in .jpg, whatever the real type of the
            // source file.
            mBuilder.addFormDataPart("file", UUID.randomUUID().toString()+".jpg", filebody);
        }
        // FORM makes the body multipart/form-data instead of OkHttp's default multipart/mixed.
        mBuilder.setType(MultipartBody.FORM);

        // picList must hold at least one path, because OkHttp will not build a multipart body with
        // no parts and throws here after loading is already shown. A null list fails earlier, at
        // size().
        MultipartBody multipartBody = mBuilder.build();

        // The upload goes through CommonApi, not GongyingApi, and the returned FileBean list is
        // passed to upLoadPicSuccess unchanged.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFiles(multipartBody), getActivity(), new HttpRxCallback<ArrayList<FileBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<FileBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IGongyingView) getView()).upLoadPicSuccess(response.getData());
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

    /**
     * 获取供应分类列表
     */
    public void getGongyingSortType(int fieldID){
        if (getView() != null) getView().showLoading();

        // fieldID is passed straight to CommonApi.getField, and the SortItem list it returns
        // reaches bindGongyingType.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getField(fieldID), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null){
                    getView().closeLoading();
                    ((IGongyingView)getView()).bindGongyingType(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getView() != null){
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * 删除我的供应
     */
    public void deleteGongying(int id) {
        if (getView() != null) getView().showLoading();

        HttpRxServer.addRequest(RetrofitFactory.create(GongyingApi.class).deleteGongying(id), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    // Same status rule as submitGongying: deleteGongyingSuccess receives the
                    // server message only when the status is 1.
                    if (response.getStatus()==1){
                        ((IGongyingView)getView()).deleteGongyingSuccess(response.getMsg());
                    }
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
