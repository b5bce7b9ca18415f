/*
 * Drives the enterprise creation screen: it uploads a license image and a logo image as multipart
 * forms, sends an image path to the license scan endpoint, submits the enterprise fields, and
 * loads an existing company's detail. Every method follows one pattern. It shows the loading
 * indicator and queues one Retrofit call through HttpRxServer with the current activity. In the
 * callback it closes the loader and then either hands the response data to the view or toasts the
 * error message. The view passed in must implement IEnterpriseCreateView, because the success
 * paths of the upload, scan and detail calls cast to it.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.edit.entity.EnterpriseDetailBean;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.mine.entity.LicenseCardBean;
import com.pelmeto.liao.module.mine.view.iface.IEnterpriseCreateView;
import com.pelmeto.liao.utils.StringUtil;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EnterpriseCreatePresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * Passes the view and lifecycle provider to BasePresenter, from which getView(), getActivity()
     * and mContext are inherited for every request below.
     */
    public EnterpriseCreatePresenter(IBaseView iView, LifecycleProvider provider) {
        super(iView, provider);
    }

    //上传营业执照
    public void upLoadLicense(File file) {
        // The view may already be null here; the request is still sent and only the loading
        // indicator is skipped.
        if (getView() != null) {
            this.getView().showLoading();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", imageBody);
        // FORM makes the body multipart/form-data instead of OkHttp's default multipart/mixed, and
        // it only has to be set before build().
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        // The upload is queued, not awaited; its result reaches the view only through the callback
        // below.
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).uploadFile(multipartBody),
                getActivity(),
                new HttpRxCallback<FileBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<FileBean> response) {
                        // Re-checked because the view can detach while the upload is in flight; on
                        // success the FileBean goes to notifyLicense.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IEnterpriseCreateView)getView()).notifyLicense(response.getData());
                        }
                    }

                    // On failure only the message is toasted; the code is ignored and the view is
                    // not told which upload failed.
                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }
                    }
                });
    }

    //上传企业logo
    public void upLoadLogo(File file) {
        // Same steps as upLoadLicense; only the success path differs, passing the FileBean to
        // notifyLogo, which is how the view tells the two uploads apart.
        if (getView() != null) {
            this.getView().showLoading();
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", imageBody);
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
                            ((IEnterpriseCreateView)getView()).notifyLogo(response.getData());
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

    //扫描营业执照
    public void scanLicense(String path){
        if(getView() != null){
            getView().showLoading();
        }

        // The path goes through StringUtil.addPrexUrlIfNeed before it is sent, and the parsed
        // LicenseCardBean is passed to notifyCardMessage.
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).scanLicensecard(StringUtil.addPrexUrlIfNeed(path)),
                getActivity(),
                new HttpRxCallback<LicenseCardBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<LicenseCardBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IEnterpriseCreateView)getView()).notifyCardMessage(response.getData());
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

    //创建企业
    public void createEnterprise(HashMap<String, Object> params){
        if (getView() != null) {
            this.getView().showLoading();
        }
        // params is sent exactly as the caller built it; no field is added or checked here.
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).createEnterprise(params),
                getActivity(),
                new HttpRxCallback<EnterpriseBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<EnterpriseBean> response) {
                        // A successful create toasts the server's message, posts an
                        // UpdatePageEvent on RxBus for any subscriber, calls clearTempPage and
                        // then pop(1) on the activity stack. All of this sits inside the view
                        // check, so none of it runs if the view is already gone.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(response.getMsg());
                            RxBus.getDefault().post(new UpdatePageEvent());
                            AppApplication.getInstance().clearTempPage();
                            ActivityStackManager.getManager().pop(1);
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

    //获取企业详情
    public void getCompanyDetail(int companyId){
        if (getView() != null) {
            getView().showLoading();
        }
        // Loads a company by id and passes the EnterpriseDetailBean to bindCompanyDetail.
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).getCompanyDetail(companyId),
                getActivity(),
                new HttpRxCallback<EnterpriseDetailBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<EnterpriseDetailBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IEnterpriseCreateView)getView()).bindCompanyDetail(response.getData());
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
