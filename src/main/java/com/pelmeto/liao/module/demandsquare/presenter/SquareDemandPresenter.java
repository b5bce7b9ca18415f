/*
 * Sends the demand-square and BOM requests and hands each result to the attached view. Every
 * public method follows one pattern: show the loading indicator, build a Retrofit service through
 * RetrofitFactory, and pass the call to HttpRxServer.addRequest together with the host activity
 * and an HttpRxCallback. On success or error, the callback closes the indicator and then either
 * pushes the data to a view method or shows the error text as a toast. The view is held by
 * BasePresenter as IBaseView and is cast to ISquareDemandView or IBOMView only at delivery time,
 * so the caller must attach a view implementing the interface that the method reports to.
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
import com.pelmeto.liao.module.demandsquare.bean.BOMServiceBean;
import com.pelmeto.liao.module.demandsquare.bean.MyBOMBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.modle.SquareDemandApi;
import com.pelmeto.liao.module.demandsquare.view.iface.IBOMView;
import com.pelmeto.liao.module.demandsquare.view.iface.ISquareDemandView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Keeps no state beyond what BasePresenter holds, so its methods are independent and several
 * requests may be in flight at once, each with its own callback and its own open and close of the
 * loading indicator.
 */
public class SquareDemandPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * Both values go straight to BasePresenter; BOMServiceFragment passes itself as both the view
     * and the lifecycle provider.
     */
    public SquareDemandPresenter(IBaseView iBaseView, LifecycleProvider provider) {
        super(iBaseView, provider);
    }

    /**
     * 获取需求广场列表信息
     */
    public void getDemand(HashMap<String, Object> hashMap) {
        // Loading is shown only when a view is attached; both callbacks below close it, so each
        // completed request closes the indicator it opened.
        if (getView() != null) getView().showLoading();
        // The map is sent as given as the list query, with no defaults or paging added here; the
        // result reaches bindSquareDemands without a status check, unlike in submitDemand and
        // deleteDemand.
        HttpRxServer.addRequest(RetrofitFactory.create(SquareDemandApi.class).getDemandList(hashMap),
                getActivity(), new HttpRxCallback<ArrayList<SquareDemandBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SquareDemandBean>> response) {
                        // The view is checked again because the reply arrives later and getView()
                        // may return null by then; the cast below assumes the view implements
                        // ISquareDemandView.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ISquareDemandView) getView()).bindSquareDemands(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        // The error code is not used; only the message reaches the user, and the
                        // view is left without any data callback.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * 获取需求广场排序信息
     */
    public void getDemandSquareSortType(int type, boolean ifClickSubmitButton) {
        if (getView() != null) getView().showLoading();
        // type chooses which field list CommonApi.getField returns; type and ifClickSubmitButton
        // are captured by the callback and handed back unchanged to bindHangyeField, so the view
        // can tell which request this reply belongs to.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getField(type),
                getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ISquareDemandView) getView()).bindHangyeField(response.getData(), ifClickSubmitButton, type);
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
     * 提交需求
     */
    public void submitDemand(HashMap<String, Object> hashMap) {
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(SquareDemandApi.class).submitDemand(hashMap),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // Only status 1 reaches the view, carrying the server's message; any
                            // other status closes the indicator and shows nothing.
                            if (response.getStatus() == 1) {
                                ((ISquareDemandView) getView()).submitDemand(response.getMsg());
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
     * 上传图片
     * @param filePathList
     */
    public void upLoadImages(ArrayList<String> filePathList) {
        if (getView() != null) getView().showLoading();
        // Each path becomes one form part. An empty list leaves no parts, and OkHttp's
        // MultipartBody.Builder.build() throws on a body without parts, so callers must pass at
        // least one path.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < filePathList.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), new File(filePathList.get(i)));
            // Every part uses the field name "file" and a fresh random UUID name with a .jpg
            // suffix, so the same path uploaded twice still gets distinct names; the file is
            // opened when the body is written, not here.
            builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", requestBody);
        }
        // The type can be set after the parts because the builder applies it only at build(); FORM
        // gives a multipart/form-data body.
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();

        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFiles(multipartBody),
                getActivity(), new HttpRxCallback<ArrayList<FileBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<FileBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ISquareDemandView) getView()).upLoadCMFPicSuccess(response.getData());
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
     * 上传公司LOGO
     * @param fileList
     */
    public void upLoadCompanyLogo(ArrayList<String> fileList) {
        // Same upload as upLoadImages; only the success call differs, upLoadLOGOSuccess, so a view
        // that runs both can tell a logo reply from a picture reply.
        if (getView() != null) getView().showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < fileList.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), new File(fileList.get(i)));
            builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", requestBody);
        }
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();

        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFiles(multipartBody),
                getActivity(), new HttpRxCallback<ArrayList<FileBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<FileBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ISquareDemandView) getView()).upLoadLOGOSuccess(response.getData());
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
     * 获取我的BOM
     */
    public void getMyBOM(HashMap<String, Object> hashMap) {
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(SquareDemandApi.class).getMyBOM(hashMap),
                getActivity(), new HttpRxCallback<ArrayList<MyBOMBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<MyBOMBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // Only status 1 delivers the list, and the view must implement
                            // IBOMView for this cast.
                            if (response.getStatus() == 1) {
                                ((IBOMView) getView()).bindMyBOM(response.getData());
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
     * 获取BOM管家 BOM服务信息
     */
    public void getBOMService(HashMap<String, Object> params) {
        if (getView() != null) getView().showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(SquareDemandApi.class).getBOMService(params),
                getActivity(), new HttpRxCallback<BOMServiceBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<BOMServiceBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // The "type" value is read from params when the reply arrives, not
                            // when the request is sent, so the map must still hold it then and its
                            // toString() must parse as an integer. For example, a map holding type
                            // 2 yields bindBOMService(data, 2), and a map reused for another type
                            // before the reply would report that later value.
                            if (response.getStatus() == 1) {
                                ((IBOMView) getView()).bindBOMService(response.getData(),Integer.valueOf(params.get("type").toString()));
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
     * 删除需求
     */
    public void deleteDemand(int demandId) {
        if (getView() != null) getView().showLoading();
        // The demand id is the only argument; the server's message is passed back rather than
        // built here.
        HttpRxServer.addRequest(RetrofitFactory.create(SquareDemandApi.class).deleteDemand(demandId),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // As in submitDemand, only status 1 reports success, using the
                            // server's message.
                            if (response.getStatus() == 1) {
                                ((ISquareDemandView) getView()).deleteDemandSuccess(response.getMsg());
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
     * 获取专区
     */
    public void getZhuanqu() {
        if (getView() != null) getView().showLoading();
        // Takes no parameters; the list goes to bindSquareZhuanqus with no status check.
        HttpRxServer.addRequest(RetrofitFactory.create(SquareDemandApi.class).getZhuanquList(),
                getActivity(), new HttpRxCallback<ArrayList<ZhuanquBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<ZhuanquBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ISquareDemandView) getView()).bindSquareZhuanqus(response.getData());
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
     * 需求广场详情
     */
    public void getDemandDetail(int demandId) {
        if (getView() != null) getView().showLoading();
        // The detail for demandId is passed to bindSquareDemandDetail as returned, with no status
        // check.
        HttpRxServer.addRequest(RetrofitFactory.create(SquareDemandApi.class).getDemandsDetail(demandId),
                getActivity(), new HttpRxCallback<SquareDemandDetailBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<SquareDemandDetailBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ISquareDemandView) getView()).bindSquareDemandDetail(response.getData());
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
