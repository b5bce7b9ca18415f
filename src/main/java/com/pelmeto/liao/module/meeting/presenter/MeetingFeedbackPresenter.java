/*
 * Sends requests for the meeting screen to the server and hands each result to the attached view.
 * Every public method follows one path: show the loading indicator, build a Retrofit service from
 * MeetingHomeApi or CommonApi, queue the call with HttpRxServer along with the current activity,
 * and answer through an HttpRxCallback. On success the callback closes loading and passes the
 * response data, if any, to a bind method on IMeetingFeedbackView. On failure it closes loading
 * and shows the server message as a toast. The shared state is the view and context inherited from
 * BasePresenter, and every callback checks again that the view is still attached before using it.
 */
package com.pelmeto.liao.module.meeting.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.ShareBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.meeting.entity.ShangjingBean;
import com.pelmeto.liao.module.meeting.entity.Shangjinger;
import com.pelmeto.liao.module.meeting.entity.SignDetailBean;
import com.pelmeto.liao.module.meeting.modle.MeetingHomeApi;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingFeedbackView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The constructor types the view as IBaseView, but each success callback casts it to
 * IMeetingFeedbackView. The view must implement that interface, or the cast throws
 * ClassCastException when a response arrives.
 */
public class MeetingFeedbackPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    /**
     * Stores the view and lifecycle provider in BasePresenter; no request is sent here.
     */
    public MeetingFeedbackPresenter(IBaseView iBaseView, LifecycleProvider lifecycleProvider) {
        super(iBaseView, lifecycleProvider);
    }

    /**
     * The params map goes to MeetingHomeApi.getMeetingShangjin unchanged, so the caller must build
     * every request field.
     */
    public void getMeetingShangjin(HashMap<String, Object> params) {
        // The view may already be gone when a request starts, so loading is shown only when one is
        // attached.
        if (getView() != null) {
            getView().showLoading();
        }
        // A new service proxy is created on each call, and the callback runs later, after this
        // method has returned.
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getMeetingShangjin(params), getActivity(), new HttpRxCallback<ShangjingBean>(mContext) {
            @Override
            public void onReqSuccess(Response<ShangjingBean> response) {
                // Checked again because the view can be detached while the request is in flight;
                // with no view the result is dropped and loading is not closed.
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingFeedbackView) getView()).bindMeetingShangjin(response.getData());

                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors surface only as a toast of the message; no callback in this class uses
                // the numeric code.
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showToast(message);

                }
            }
        });
    }

    /**
     * Same flow as getMeetingShangjin, delivering a single SignDetailBean to bindSignDetail.
     */
    public void getSignDetail(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getSignDetail(params), getActivity(), new HttpRxCallback<SignDetailBean>(mContext) {
            @Override
            public void onReqSuccess(Response<SignDetailBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingFeedbackView) getView()).bindSignDetail(response.getData());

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

    /**
     * Delivers a list of Shangjinger records; response.getData() is passed through as it is,
     * whether null or empty.
     */
    public void getMeetingShangjinRecord(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getMeetingShangjinRecord(params), getActivity(), new HttpRxCallback<ArrayList<Shangjinger>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<Shangjinger>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingFeedbackView) getView()).bindMeetingShangjinRecord(response.getData());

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

    /**
     * Fetches contact groups through MeetingHomeApi rather than a contact module API and returns
     * them to bindContactGroup.
     */
    public void getContactGroup(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getContactGroup(params), getActivity(), new HttpRxCallback<ArrayList<ContactGroupBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<ContactGroupBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingFeedbackView) getView()).bindContactGroup(response.getData());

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

    /**
     * The response body is typed as Object and ignored; success alone triggers bindShareHongbao,
     * which takes no arguments.
     */
    public void getShareHongbao(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).getShareHongbao(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingFeedbackView) getView()).bindShareHongbao();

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

    /**
     * Takes no parameters, so the request carries none; the SortItem list goes to bindZanzhu.
     */
    public void zanZhu() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(MeetingHomeApi.class).zanZhu(), getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingFeedbackView) getView()).bindZanzhu(response.getData());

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

    /**
     * Unlike the other methods, this one builds its own params and uses CommonApi instead of
     * MeetingHomeApi.
     */
    public void getShareMessage(String id) {
        if (getView() != null) {
            getView().showLoading();
        }

        // Sends a single-entry map, for example {"id": "42"} for id "42"; a null id is stored as a
        // null value, since HashMap allows it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getShareMessage(params), getActivity(), new HttpRxCallback<ShareBean>(mContext) {
            @Override
            public void onReqSuccess(Response<ShareBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IMeetingFeedbackView) getView()).bindShareMsg(response.getData());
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
