/*
 * Uploads one image file as a multipart form and passes the server's FileBean to an ISaleTobeView
 * through notifyNameCard. Loading is shown before the body is built and closed when the reply
 * arrives.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.mine.view.iface.ISaleTobeView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SaleTobePresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    /**
     * 构造函数
     *
     * @param view              BaseView
     * @param lifeCycleProvider LifeCycleProvider
     */
    public SaleTobePresenter(IBaseView view, LifecycleProvider lifeCycleProvider) {
        super(view, lifeCycleProvider);
    }


    /**
     * 上传名片
     */
    public void upLoadNameCard(File file) {
        if (getView() != null) {
            getView().showLoading();
        }

        // The body holds a single part; setType(MultipartBody.FORM) makes it multipart/form-data
        // instead of the builder's default mixed type.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // With OkHttp the File's bytes are read when the body is written, not here, so the file
        // must still exist when the request is sent.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The part is named "file" and given a random UUID name ending in .jpg, so the local file
        // name never reaches the server and two uploads never share a name.
        builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", photoRequestBody);
        builder.setType(MultipartBody.FORM);

        MultipartBody multipartBody = builder.build();

        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).uploadFile(multipartBody),
                getActivity(),
                new HttpRxCallback<FileBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<FileBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ISaleTobeView) getView()).notifyNameCard(response.getData());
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
