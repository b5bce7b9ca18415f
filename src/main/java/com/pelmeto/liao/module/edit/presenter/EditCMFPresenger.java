/*
 * Drives the image-text edit screen: it uploads picked images, publishes the post, loads an
 * existing post and fetches a redirect address, handing each result to the view. Every method
 * follows the same order: show loading if a view is attached, then queue the Retrofit call through
 * HttpRxServer with the current activity. On success it closes loading and passes the response
 * data to an IEditCMFView method; on error it closes loading and toasts the message. The class
 * keeps no fields, so the calls carry no state between them.
 */
package com.pelmeto.liao.module.edit.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.edit.entity.CMFBean;
import com.pelmeto.liao.module.edit.entity.PCInfoBean;
import com.pelmeto.liao.module.edit.modle.EditApi;
import com.pelmeto.liao.module.edit.view.iface.IEditCMFView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The view is typed as IBaseView, but each success path casts it to IEditCMFView, so the view
 * passed in must implement that interface or the cast fails when a response arrives.
 */
public class EditCMFPresenger extends BasePresenter<IBaseView, LifecycleProvider> {

    public EditCMFPresenger(IBaseView baseIView, LifecycleProvider provider) {
        super(baseIView, provider);
    }

    //上传图片
    public void upLoadImages(ArrayList<String> paths) {

        if (getView() != null) {
            getView().showLoading();
        }

        // Builds one multipart body with a part per path. The paths list must be non-empty,
        // because OkHttp's build() throws for a body with no parts, and that would leave the
        // loading indicator shown.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < paths.size(); i++) {
            RequestBody requestFile = okhttp3.RequestBody.create(MediaType.parse("image/*"), new File(paths.get(i)));
            // Every part uses the field name file and a random UUID name ending in .jpg, whatever
            // the real format is. For example, two paths give two file parts with different names.
            builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", requestFile);
        }
        // Makes the body go out as multipart/form-data rather than OkHttp's default
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);
        MultipartBody requestBody = builder.build();

        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFiles(requestBody), getActivity(), new HttpRxCallback<ArrayList<FileBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<FileBean>> response) {
                // Each callback checks the view again because getView() can be null by the time
                // the response arrives; the uploaded file entries come back as the response data.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditCMFView) getView()).upLoadCMFPicSuccess(response.getData());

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

    //发布图文
    public void publishCMF(HashMap<String, Object> maps) {

        if (getView() != null) {
            getView().showLoading();
        }

        // Sends the caller's map unchanged as form fields; the CMFBean the server returns goes to
        // pulishCMFSuccess.
        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).publishCMF(maps), getActivity(), new HttpRxCallback<CMFBean>(mContext) {
            @Override
            public void onReqSuccess(Response<CMFBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditCMFView) getView()).pulishCMFSuccess(response.getData());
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

    //获取图文详情
    public void getCMFDetail(int cmf_id) {

        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).getCMFDetail(cmf_id), getActivity(), new HttpRxCallback<CMFBean>(mContext) {
            @Override
            public void onReqSuccess(Response<CMFBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditCMFView) getView()).bindCMFDetail(response.getData());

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

    //获取跳转URL地址
    public void getPCUrl(HashMap<String, Object> maps) {

        if (getView() != null) {
            getView().showLoading();
        }
        // On success the view receives the PCInfoBean through bindPCInfo; on failure it only gets
        // the error message.
        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).getPCUrl(maps), getActivity(), new HttpRxCallback<PCInfoBean>(mContext) {
            @Override
            public void onReqSuccess(Response<PCInfoBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditCMFView) getView()).bindPCInfo(response.getData());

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
