/*
 * Loads the separate blocks of the home screen: two enterprise lists, recommended materials,
 * banner sets, a register count and hot search keys. Each public method is independent and sends
 * one request through RetrofitFactory and HttpRxServer.addRequest with the activity and an
 * HttpRxCallback. Any query map is built inside the method, so callers pass nothing. Success
 * closes loading and hands the data to its own bind method on IHomeView, which the attached view
 * must implement; failure closes loading and toasts the server message. No state is kept between
 * calls, and each method turns the shared loading indicator on and off by itself, so the view
 * decides how overlapping loads appear.
 */
package com.pelmeto.liao.module.home.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.home.entity.RegisterBean;
import com.pelmeto.liao.module.home.view.iface.IHomeView;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public HomePresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    //精选供应商
    public void getTjEnterprise(){
        // A new HashMap is built on every call, so no two requests share parameters. This one
        // sends pageindex 1, pagesize 5 and list_type 4 to getEnterpriseList, the endpoint
        // FindPresenter.getQiye reaches with caller-supplied params.
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("pageindex",1);
        params.put("pagesize",5);
        params.put("list_type",4);
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getEnterpriseList(params), getActivity(), new HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<EnterpriseBean>> response) {
                // response.getData() is passed on without a null or empty check, so each bind
                // method must cope with whatever list the server returns.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomeView)getView()).bindTjEnterprise(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The error code is ignored here as in every other method; only msg is shown.
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    //最新企业
    public void getZxEnterprise(){
        // Identical to getTjEnterprise except for list_type 2 instead of 4 and the bind target
        // bindZxEnterprise. The two lists therefore differ only by that one parameter value.
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("pageindex",1);
        params.put("pagesize",5);
        params.put("list_type",2);
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getEnterpriseList(params), getActivity(), new HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<EnterpriseBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomeView)getView()).bindZxEnterprise(response.getData());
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

    //推荐材料
    public void getTjMaterials(){
        // Uses the same paging keys on a different endpoint, getTjMaterials, with pagesize 4 and
        // list_type 1, so at most one page of four is requested.
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("pageindex",1);
        params.put("pagesize",4);
        params.put("list_type",1);
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getTjMaterials(params), getActivity(), new HttpRxCallback<ArrayList<MaterialBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<MaterialBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomeView)getView()).bindTjMaterials(response.getData());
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

    //各版块banner
    public void getModuleBanner(){

        // Sends the Integer 1 under the key place. getBottomBanner reuses the same getBanner
        // endpoint with place 14, and each result goes to its own bind method.
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("place",1);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getBanner(params), getActivity(), new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomeView)getView()).bindMoudleBanner(response.getData());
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

    public void getModuleThreeBannerLeft(){

        // Unlike the other banner calls, this one uses the key places with a single
        // comma-separated String, 43,44,45. All three values travel in one parameter and come back
        // as one list for bindMoudleThreeBannerLeft.
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("places","43,44,45");
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getBanner(params), getActivity(), new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomeView)getView()).bindMoudleThreeBannerLeft(response.getData());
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

    public void getRegisterCount(){

        // getRegister takes no arguments and returns a single RegisterBean rather than a list,
        // which bindRegister receives as is.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getRegister(), getActivity(), new HttpRxCallback<RegisterBean>(mContext) {
            @Override
            public void onReqSuccess(Response<RegisterBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomeView)getView()).bindRegister(response.getData());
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

    public void getHotKey(){

        // getHotKey is called with the fixed argument 1. Its data is a plain list of strings
        // handed to bindHotKey.
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getHotKey(1), getActivity(), new HttpRxCallback<ArrayList<String>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<String>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomeView)getView()).bindHotKey(response.getData());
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

    public void getBottomBanner(){

        // Same banner flow as getModuleBanner, but with place 14, and the result goes to
        // bindBottomBanner. The int is boxed into the HashMap<String,Object> that getBanner takes.
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("place",14);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getBanner(params), getActivity(), new HttpRxCallback<ArrayList<BannerBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<BannerBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IHomeView)getView()).bindBottomBanner(response.getData());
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
