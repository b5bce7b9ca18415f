/*
 * Runs the requests behind the Anli screens and hands their results to the view. Each public
 * method first shows the view's loading state, then passes a Retrofit call and the lifecycle
 * provider to HttpRxServer.addRequest. Its HttpRxCallback closes the loading state and either
 * delivers the data or shows the error text as a toast. Results reach the view by casting the
 * stored IBaseView to IAnliView or IAnliHangyeView, so the view given to the constructor must
 * implement whichever interface the called method needs.
 */
package com.pelmeto.liao.module.cmf.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.cmf.modle.AnliApi;
import com.pelmeto.liao.module.cmf.view.iface.IAnliHangyeView;
import com.pelmeto.liao.module.cmf.view.iface.IAnliView;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.demandsquare.bean.AnliBean;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AnliPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public AnliPresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    /**
     * Sends the caller's params unchanged to AnliApi.getAnli and passes the view both the list and
     * the response's total count.
     */
    public void getAnli(HashMap<String, Object> params) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(AnliApi.class).getAnli(params), getActivity(), new HttpRxCallback<ArrayList<AnliBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<AnliBean>> data) {
                // Every callback here checks getView() first, so a reply that arrives when
                // getView() returns null is dropped, closeLoading included.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IAnliView) getView()).bindAnli(data.getData(),data.getTotal());
                }

            }

            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }

            }
        });
    }

    /**
     * Sends the caller's params unchanged to AnliApi.submitAnli; the response body is typed Object
     * because only its status and message are read.
     */
    public void submitAnli(HashMap<String, Object> params) {
        if (getView() != null)
            getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(AnliApi.class).submitAnli(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> data) {
                if (getView() != null) {
                    getView().closeLoading();
                    // Only status 1 reaches the view, through submitAnli(msg); any other status
                    // closes loading and shows nothing, and no error toast appears either.
                    if (data.getStatus() == 1) {
                        ((IAnliView) getView()).submitAnli(data.getMsg());
                    }
                }

            }

            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }

            }
        });
    }

    /**
     * Uploads all given local paths in one multipart request through CommonApi.uploadFiles and
     * gives the returned FileBean list to upLoadPicSuccess. The list must hold at least one path:
     * OkHttp's MultipartBody.Builder.build() throws when no part was added, and here that happens
     * after showLoading has already run.
     */
    public void upLoadImages(ArrayList<String> files) {
        if (getView() != null)
            getView().showLoading();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < files.size(); i++) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), new File(files.get(i)));
            // All parts share the field name "file" and get a random name ending in .jpg. For
            // example, two paths give two "file" parts named like <uuid>.jpg, so the server never
            // sees the original file names or extensions.
            builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", fileBody);
        }
        // FORM makes the body multipart/form-data; it must be set before build(), which fixes the
        // content type.
        builder.setType(MultipartBody.FORM);
        MultipartBody mb = builder.build();

        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFiles(mb), getActivity(), new HttpRxCallback<ArrayList<FileBean>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<FileBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IAnliView) getView()).upLoadPicSuccess(response.getData());
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Asks CommonApi.getField for the list named "anli_hangye" and binds it through
     * IAnliHangyeView rather than IAnliView, so this method serves a different view than the other
     * three.
     */
    public void getAnliHangyeFields() {
        if (getView() != null)
            getView().showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "anli_hangye");
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getField(params), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> data) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IAnliHangyeView) getView()).bindAnliHangyeFields(data.getData());
                }

            }

            @Override
            public void onError(int code, String errorMessage) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(errorMessage);
                }

            }
        });
    }
}
