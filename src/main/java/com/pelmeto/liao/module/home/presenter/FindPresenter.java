/*
 * Loads lookup data for several find screens: enterprise, product, saler and gongxu lists, two
 * levels of material sorts, and hangye items. Every method follows one pattern: show loading if a
 * view is attached, build a XuancaiApi or CommonApi request through RetrofitFactory, and register
 * it with HttpRxServer.addRequest along with the activity and an HttpRxCallback. On success the
 * callback closes loading and casts the view to the interface that owns the matching bind method.
 * On error it closes loading and toasts the message. The presenter holds one view typed only as
 * IBaseView, so each method relies on that view implementing the interface its callback uses.
 */
package com.pelmeto.liao.module.home.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.GongxuBean;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.module.home.entity.SalerBean;
import com.pelmeto.liao.module.home.view.iface.IFindBaseView;
import com.pelmeto.liao.module.home.view.iface.IFindCaigouView;
import com.pelmeto.liao.module.home.view.iface.IFindProduceView;
import com.pelmeto.liao.module.home.view.iface.IFindQiyeView;
import com.pelmeto.liao.module.home.view.iface.IFindSaleView;
import com.pelmeto.liao.module.home.view.iface.ISalerProductView;
import com.pelmeto.liao.module.mine.view.iface.IMineXuqiuView;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class FindPresenter  extends BasePresenter<IBaseView, LifecycleProvider> {
    public FindPresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    /**
     * Forwards params untouched to getEnterpriseList, the same endpoint HomePresenter calls with
     * fixed paging values. The result goes to bindQiye, so the view must be an IFindQiyeView.
     */
    public void getQiye(HashMap<String,Object> params){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getEnterpriseList(params), getActivity(), new HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<EnterpriseBean>> response) {
                // Guards against no view being attached when the response arrives; in that case
                // both closing loading and binding are skipped.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IFindQiyeView)getView()).bindQiye(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Error handling is the same in every method here: code is ignored and only msg
                // reaches the user.
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Takes no arguments and fetches the first material sort level. The list is bound through
     * IFindBaseView, which a view must implement to use either material method.
     */
    public void getMaterialsLeveOne(){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getMaterialsLeveOne(), getActivity(), new HttpRxCallback<ArrayList<MaterialSortBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<MaterialSortBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IFindBaseView)getView()).bindMateralLeveOne(response.getData());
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
     * id is passed straight to getMaterialsLeveSecond, and the resulting list goes to
     * bindMateralLeveSecond. The presenter keeps no copy of either level, so the view holds
     * whatever state links the two.
     */
    public void getMaterialsLeveSecond(int id){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getMaterialsLeveSecond(id), getActivity(), new HttpRxCallback<ArrayList<MaterialSortBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<MaterialSortBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IFindBaseView)getView()).bindMateralLeveSecond(response.getData());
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
     * Serves two kinds of screen: the success branch chooses its bind target by the view's runtime
     * type instead of using a single fixed cast.
     */
    public void getProduce(HashMap<String,Object> params){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getProduceList(params), getActivity(), new HttpRxCallback<ArrayList<ProductBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<ProductBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    // IFindProduceView is tested first, so a view implementing both interfaces
                    // receives the list only through IFindProduceView. A view implementing neither
                    // still has loading closed but gets no data.
                    if(getView() instanceof IFindProduceView){
                        ((IFindProduceView)getView()).bindProduceList(response.getData());
                    }else if(getView() instanceof ISalerProductView){
                        ((ISalerProductView)getView()).bindProduceList(response.getData());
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
     * Forwards params to getSaler and binds the SalerBean list through IFindSaleView, which the
     * view must implement.
     */
    public void getSaler(HashMap<String,Object> params){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getSaler(params), getActivity(), new HttpRxCallback<ArrayList<SalerBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SalerBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IFindSaleView)getView()).bindSalerList(response.getData());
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
     * Forwards params to getGongxu. The same response can feed either IFindCaigouView or
     * IMineXuqiuView screens.
     */
    public void getGongxu(HashMap<String,Object> params){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).getGongxu(params), getActivity(), new HttpRxCallback<ArrayList<GongxuBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<GongxuBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    // These are two separate ifs, not an else-if, so a view implementing both
                    // interfaces receives the same list once through each bindGongxuList.
                    if(getView()!=null&&getView() instanceof IFindCaigouView){
                        ((IFindCaigouView)getView()).bindGongxuList(response.getData());
                    }
                    if(getView()!=null&&getView() instanceof IMineXuqiuView){
                        ((IMineXuqiuView)getView()).bindGongxuList(response.getData());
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
     * Takes no parameters and always calls getField with the fixed argument 6, binding the
     * SortItem list through IFindCaigouView. Unlike getGongxu there is no instanceof check, so
     * only an IFindCaigouView can use it.
     */
    public void getHangye(){
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getField(6), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IFindCaigouView)getView()).bindHangye(response.getData());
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
