/*
 * Drives the supply-demand edit screen: it uploads images, publishes an entry, loads an existing
 * entry, and loads the stage, category and industry lists that fill its choices. Each method shows
 * loading when a view is attached and queues its call with HttpRxServer. On either outcome it
 * closes loading, then passes the data to an IEditDemandView method or toasts the error.
 * Publishing works differently: instead of calling back into the view, it broadcasts an
 * UpdatePageEvent and finishes the top activity. The list loaders do not depend on each other and
 * share no state.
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
import com.pelmeto.liao.module.edit.modle.EditApi;
import com.pelmeto.liao.module.edit.view.iface.IEditDemandView;
import com.pelmeto.liao.module.home.entity.GongxuBean;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Success paths cast the IBaseView to IEditDemandView, so the view given here must implement that
 * interface.
 */
public class EditDemandPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public EditDemandPresenter(IBaseView baseIView, LifecycleProvider provider) {
        super(baseIView, provider);
    }

    //上传图片
    public void upLoadImages(ArrayList<String> paths) {

        if (getView() != null) {
            getView().showLoading();
        }

        // Builds one part per path. An empty list makes OkHttp's build() throw after loading has
        // been shown, so callers must pass at least one path.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < paths.size(); i++) {
            RequestBody requestFile = okhttp3.RequestBody.create(MediaType.parse("image/*"), new File(paths.get(i)));
            // Each part is named file with a random UUID filename ending in .jpg, so several
            // images in one request never share a filename.
            builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", requestFile);
        }
        builder.setType(MultipartBody.FORM);
        MultipartBody requestBody = builder.build();

        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFiles(requestBody), getActivity(), new HttpRxCallback<ArrayList<FileBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<FileBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditDemandView) getView()).upLoadDemandPicSuccess(response.getData());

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

    //发布供求
    public void publishDemand(HashMap<String, Object> maps) {

        if (getView() != null) {
            getView().showLoading();
        }

        // The response body is ignored here; only success or failure matters.
        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).publishDemand(maps), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    // The refresh event is posted before the screen closes, so every
                    // UpdatePageEvent subscriber hears of the change. The next line pops and
                    // finishes whatever activity sits on top of ActivityStackManager's stack, so
                    // this relies on the edit screen being that top entry.
                    RxBus.getDefault().post(new UpdatePageEvent());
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


    //获取解决阶段
    public void getJieduanField() {

        if (getView() != null) {
            getView().showLoading();
        }

        // Takes no arguments; the stage list returned reaches the view through bindJieDuanField.
        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).getJieDuanField(), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditDemandView) getView()).bindJieDuanField(response.getData());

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

    //获取供求分类
    public void getDemandCategoryField() {
        if (getView() != null) {
            getView().showLoading();
        }
        // Uses the shared getField endpoint of CommonApi. Only the argument (7 here, 6 in
        // getDemandHangyeField) decides which list comes back, and the two results go to different
        // bind methods.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getField(7), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditDemandView) getView()).bindCategoryField(response.getData());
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

    //获取供求行业
    public void getDemandHangyeField() {

        if (getView() != null) {
            getView().showLoading();
        }

        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getField(6), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditDemandView) getView()).bindHangyeField(response.getData());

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

    //获取供需详情
    public void getDemandDetail(int demandId) {
        if (getView() != null) {
            getView().showLoading();
        }
        // Loads the entry through CommonApi rather than EditApi; the GongxuBean reaches the view
        // through bindGongxuDetal.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getDemandDetail(demandId), getActivity(), new HttpRxCallback<GongxuBean>(mContext) {
            @Override
            public void onReqSuccess(Response<GongxuBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IEditDemandView) getView()).bindGongxuDetal(response.getData());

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
