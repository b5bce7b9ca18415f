/*
 * Loads the pieces of a home screen from the server, one public method per piece, each independent
 * and callable in any order. Every method shows the view's loading state, builds its parameters,
 * and hands the Retrofit Observable to HttpRxServer.addRequest along with getActivity(). On
 * success it closes loading and passes response.getData() to the matching IClgHomeView bind
 * method. On failure it closes loading and toasts the message instead. The view is held as
 * IBaseView but cast to IClgHomeView on every success, so the view given to the constructor must
 * implement that interface.
 */
package com.pelmeto.liao.module.clg.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.clg.view.iface.IClgHomeView;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class ClgHomePresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * Both arguments go straight to BasePresenter; nothing else is stored here, so each request
     * reads the view again through getView().
     */
    public ClgHomePresenter(IBaseView view, LifecycleProvider activity) {
        super(view, activity);
    }

    // 推荐的企业信息
    public void getTjEnterprise() {
        // With no view attached, the request is still sent and only the loading call is skipped.
        // Each method pairs this showLoading with one closeLoading in whichever of its two
        // callbacks runs.
        if (getView() != null) {
            getView().showLoading();
        }

        // A fresh map is built per call, so repeated or overlapping calls never share parameters.
        HashMap<String, Object> params = new HashMap<>();
        // This asks for the first page of five enterprises. list_type 1 here, against 2 in
        // getZxEnterprise, is the only request difference between the two enterprise calls.
        params.put("pageindex", 1);  // 页码
        params.put("pagesize", 5);   // 每页条数
        params.put("list_type", 1);  // 标签类型
        // The result arrives only through the callback below, never as a return value of this
        // method.
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getEnterpriseList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<EnterpriseBean>> response) {
                        // getView() is checked again because the view may be gone by the time the
                        // response arrives; when it is null, the data is dropped.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IClgHomeView) getView()).bindTjEnterprise(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            // errorMsg is toasted as is; errorCode is unused here and in every
                            // other failure handler of this class.
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    // 最新的企业信息
    public void getZxEnterprise() {
        if (getView() != null) {
            getView().showLoading();
        }

        HashMap<String, Object> params = new HashMap<>();
        // This is the same query as getTjEnterprise except for list_type 2, and the result goes to
        // bindZxEnterprise instead.
        params.put("pageindex", 1);  // 页码
        params.put("pagesize", 5);   // 每页条数
        params.put("list_type", 2);  // 标签类型
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getEnterpriseList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<EnterpriseBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IClgHomeView) getView()).bindZxEnterprise(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    // 推荐的材料
    public void getTjMaterials() {
        if (getView() != null) {
            getView().showLoading();
        }

        HashMap<String, Object> params = new HashMap<>();
        // Four items on the first page with list_type 1 are requested, sent to the materials
        // endpoint rather than the enterprise list.
        params.put("pageindex", 1);  // 页码
        params.put("pagesize", 4);   // 每页条数
        params.put("list_type", 1);  // 标签类型
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getTjMaterials(params),
                getActivity(),
                new HttpRxCallback<ArrayList<MaterialBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<MaterialBean>> response) {
                        // Success delivers an ArrayList<MaterialBean> to bindTjMaterials; this is
                        // the only call here typed on MaterialBean.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IClgHomeView) getView()).bindTjMaterials(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    // 首页模块的Banner
    public void getModuleBanner() {
        if (getView() != null) {
            getView().showLoading();
        }

        HashMap<String, Object> params = new HashMap<>();
        // The getBanner methods differ only in this place value and in the bind method that
        // receives the list: 3 here, 2 for the top banner, and 15, 16 and 17 for the last three.
        params.put("place", 3);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getBanner(params),
                getActivity(),
                new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IClgHomeView) getView()).bindMoudleBanner(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    // 首页顶部的Banner
    public void getTopBanner() {
        if (getView() != null) {
            getView().showLoading();
        }

        HashMap<String, Object> params = new HashMap<>();
        // place 2 feeds bindTopBanner; swapping it with getModuleBanner's 3 would swap the
        // contents of the two banners.
        params.put("place", 2);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getBanner(params),
                getActivity(),
                new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IClgHomeView) getView()).bindTopBanner(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    // 最新资讯
    public void getNewest() {
        if (getView() != null) {
            getView().showLoading();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageindex", 1);  // 页码
        // Two news items from the first page are requested, and no list_type is sent for the news
        // list.
        params.put("pagesize", 2);   // 每页条数
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getNewsList(params),
                getActivity(),
                new HttpRxCallback<ArrayList<NewBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<NewBean>> response) {
                        // The list is passed on unchecked, so any empty or null handling is left
                        // to bindNewestList.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IClgHomeView) getView()).bindNewestList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    // 默认的模块介绍
    public void getIntroduce() {
        if (getView() != null) {
            getView().showLoading();
        }

        // Unlike the others, this call passes a bare int 1 instead of a map and expects a single
        // TipBean rather than a list.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getIntroduce(1),
                getActivity(),
                new HttpRxCallback<TipBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<TipBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IClgHomeView) getView()).bindIntroduce(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    // 口碑
    public void getKoubeiBanner() {
        if (getView() != null) {
            getView().showLoading();
        }

        HashMap<String, Object> params = new HashMap<>();
        // place 15 selects this banner list, and the result goes to bindKoubeiBanner.
        params.put("place", 15);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getBanner(params),
                getActivity(),
                new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IClgHomeView) getView()).bindKoubeiBanner(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    // 成就
    public void getChengjiuBanner() {
        if (getView() != null) {
            getView().showLoading();
        }

        HashMap<String, Object> params = new HashMap<>();
        // place 16 selects this list, delivered to bindChengjiuBanner.
        params.put("place", 16);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getBanner(params),
                getActivity(),
                new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IClgHomeView) getView()).bindChengjiuBanner(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }

    // 成就下面的
    public void getChengjiuBelowBanner() {
        if (getView() != null) {
            getView().showLoading();
        }

        HashMap<String, Object> params = new HashMap<>();
        // place 17, the last banner slot requested here, is delivered to bindChengjiuBelowBanner.
        params.put("place", 17);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getBanner(params),
                getActivity(),
                new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IClgHomeView) getView()).bindChengjiuBelowBanner(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(errorMsg);
                        }
                    }
                });
    }
}
