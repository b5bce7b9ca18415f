/*
 * Loads data for meeting detail, introduction and poster views and hands each result to the view.
 * Every public method follows the same path: show the loading indicator, build a form map, then
 * pass the Retrofit Observable, the activity and an HttpRxCallback to HttpRxServer.addRequest. On
 * success the callback closes loading and calls a bind method; on error it closes loading and
 * toasts the message. The view is held as IBaseView, and each success handler casts it to
 * IMeetingDetailView, IMeetingIntroducelView or IPosterView. A view must therefore implement the
 * interface of every method it triggers.
 */
package com.pelmeto.liao.module.meeting.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.meeting.entity.FavoriteStatuBean;
import com.pelmeto.liao.module.meeting.entity.HongbaoInfoBean;
import com.pelmeto.liao.module.meeting.entity.MeetingDetailShareBean;
import com.pelmeto.liao.module.meeting.entity.PosterBean;
import com.pelmeto.liao.module.meeting.entity.TipsBean;
import com.pelmeto.liao.module.meeting.modle.MeetingDetailApi;
import com.pelmeto.liao.module.meeting.modle.MeetingHomeApi;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingDetailView;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingIntroducelView;
import com.pelmeto.liao.module.meeting.view.iface.IPosterView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The presenter has no fields of its own. The view, the lifecycle provider, mContext and
 * getActivity() all come from BasePresenter or its ancestors, so each request uses that shared
 * state at the moment it is made.
 */
public class MeetingDetailPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    /**
     * Any IBaseView is accepted here, so a wrong view type only shows up as a ClassCastException
     * when a success callback casts it.
     */
    public MeetingDetailPresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    //红包礼品
    public void getShareMessage(String id) {
        // getView() can return null, so it is checked here and again inside each callback, where
        // the response may arrive after the view is gone.
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The Observable is handed to HttpRxServer together with the activity and the callback
        // below. Either that callback's onReqSuccess or its onError ends the loading shown above.
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingDetailApi.class).getShareMessage(map),
                getActivity(),
                new HttpRxCallback<HongbaoInfoBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<HongbaoInfoBean> response) {
                        // Loading is closed before binding, and response.getData() goes to the
                        // view unchecked, so the bind method must cope with whatever data the
                        // server returned.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingDetailView) getView()).bindShareMessage(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The error code is ignored and only the message is shown. Loading is
                        // closed on this path too, so the indicator does not stay up after a
                        // failure.
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                });
    }

    //收藏
    public void shouCang(String id, String status) {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // The favourite call sends id and status exactly as given, with status as a string, and
        // the server's BaseResult is passed straight to bindShouCang.
        map.put("id", id);
        map.put("status", status);
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingDetailApi.class).shouCang(map),
                getActivity(),
                new HttpRxCallback<BaseResult>(mContext) {
                    @Override
                    public void onReqSuccess(Response<BaseResult> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingDetailView) getView()).bindShouCang(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                });
    }

    //获取收藏状态
    public void getShouCangStatus(String articleId) {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // The status and share link calls send the id under article_id, whereas getShareMessage
        // and shouCang send it under id. The key therefore differs by endpoint.
        map.put("article_id", articleId);
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingDetailApi.class).getShouCangStatus(map),
                getActivity(),
                new HttpRxCallback<FavoriteStatuBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<FavoriteStatuBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingDetailView) getView()).bindShouCangStatus(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                });
    }

    //获取分享链接;
    public void getShareLink(String articleId) {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("article_id", articleId);
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingDetailApi.class).getShareLink(map),
                getActivity(),
                new HttpRxCallback<MeetingDetailShareBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<MeetingDetailShareBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingDetailView) getView()).bindShareLink(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                });
    }

    //获取会客厅活动说明;
    public void getIntroduce(){
        if (getView() != null) {
            getView().showLoading();
        }
        // getIntroduce takes no arguments and passes the fixed value 5 to CommonApi.getIntroduce.
        // Its result is bound through IMeetingIntroducelView rather than IMeetingDetailView.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getIntroduce(5),
                getActivity(),
                new HttpRxCallback<TipBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<TipBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMeetingIntroducelView) getView()).bindIntroduce(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                });
    }

    //获取前台分享文本
    public void getShareTip(int type) {
        if (getView() != null) {
            getView().showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // type is forwarded unchanged under the key type to the GetTips action of MeetingHomeApi,
        // and the TipsBean result reaches the view through IPosterView.
        map.put("type", type);
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getWenxinTishi(map),
                getActivity(),
                new HttpRxCallback<TipsBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<TipsBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IPosterView) getView()).bindShareTip(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                });
    }

    //获取海报数据
    public void getPosters(HashMap<String, Object> map) {
        if (getView() != null) {
            getView().showLoading();
        }
        // Unlike the other methods, getPosters sends the caller's map as is and adds no keys, so
        // every field the endpoint needs must already be in it.
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getPosters(map),
                getActivity(),
                new HttpRxCallback<ArrayList<PosterBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<PosterBean>> response) {
                        // The poster list goes to bindPosters without a null or empty check, so an
                        // empty list reaches the view unchanged.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IPosterView) getView()).bindPosters(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                });
    }


}
