/*
 * Drives the product edit screen: it uploads product images, saves the product, loads the
 * selectable units and loads an existing product's detail. Each call shows loading while a view is
 * attached and queues the request through HttpRxServer. On completion it closes loading, then
 * forwards the data to an IEditProductView method or toasts the error message. Saving ends the
 * flow itself: it toasts the server message, broadcasts UpdatePageEvent and finishes the top
 * activity.
 */
package com.pelmeto.liao.module.edit.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.edit.entity.ProductBeanDetail;
import com.pelmeto.liao.module.edit.modle.EditApi;
import com.pelmeto.liao.module.edit.view.iface.IEditProductView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Success paths cast the IBaseView to IEditProductView, so the view supplied here must implement
 * that interface.
 */
public class EditProductPresenter extends BasePresenter<IBaseView, LifecycleProvider> {


    public EditProductPresenter(IBaseView baseIView, LifecycleProvider provider) {
        super(baseIView, provider);
    }

    //上传图片
    public void upLoadImages(ArrayList<String> paths) {

        if (getView() != null) {
            getView().showLoading();
        }

        // One multipart part is added per path. The list must be non-empty, since OkHttp's build()
        // throws on a body with no parts, and that would leave loading shown.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < paths.size(); i++) {
            RequestBody requestFile = okhttp3.RequestBody.create(MediaType.parse("image/*"), new File(paths.get(i)));
            // Parts all use the field name file and get a random UUID filename ending in .jpg
            // regardless of the image's real format.
            builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", requestFile);
        }
        builder.setType(MultipartBody.FORM);
        MultipartBody requestBody = builder.build();

        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFiles(requestBody), getActivity(), new HttpRxCallback<ArrayList<FileBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<FileBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditProductView) getView()).upLoadPicSuccess(response.getData());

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

    //保存产品
    public void publishProduct(HashMap<String, Object> maps) {

        if (getView() != null) {
            getView().showLoading();
        }

        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).publishProduct(maps), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    // Shows the server's own message from the response wrapper, then posts the
                    // refresh event before finishing, so subscribers learn of the change before
                    // the screen goes away.
                    getView().showToast(response.getMsg());
                    RxBus.getDefault().post(new UpdatePageEvent());
                    // Finishes whichever activity is on top of ActivityStackManager's stack, which
                    // has to be this edit screen for the flow to close as intended.
                    ActivityStackManager.getManager().pop().finish();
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

    //获取产品单位
    public void getProductUnit() {

        if (getView() != null) {
            getView().showLoading();
        }

        // The request takes no parameters; the unit list goes to bindProductUnit.
        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).getProductUnit(), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditProductView) getView()).bindProductUnit(response.getData());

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

    //查询产品详情
    public void getProductDetail(int product_id) {

        if (getView() != null) {
            getView().showLoading();
        }

        // Sends only product_id as a form field; the returned ProductBeanDetail goes to
        // bindProductDetail.
        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).getProductDetail(product_id), getActivity(), new HttpRxCallback<ProductBeanDetail>(mContext) {
            @Override
            public void onReqSuccess(Response<ProductBeanDetail> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditProductView) getView()).bindProductDetail(response.getData());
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
