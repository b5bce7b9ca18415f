/*
 * Backs the company screens: it lists the user's companies, searches company names and uploads an
 * image. It also reads a name card or business license from an image path, creates, joins and
 * quits a company, and fetches the submitted company and PC info. Each method shows loading,
 * queues one Retrofit call through HttpRxServer, and handles it in an HttpRxCallback. That
 * callback closes loading on both outcomes and shows the message as a toast on error. Success
 * results are routed by casting getView() to ICompanySelfView, ICompanyNameView,
 * ICompanyCreateView or IJoinView, depending on the method, so a view needs only the interfaces
 * for the methods it calls. The class adds no fields of its own.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.edit.entity.PCInfoBean;
import com.pelmeto.liao.module.edit.modle.EditApi;
import com.pelmeto.liao.module.mine.entity.CompanyNameBean;
import com.pelmeto.liao.module.mine.entity.CompanySelfBean;
import com.pelmeto.liao.module.mine.entity.LicenseCardBean;
import com.pelmeto.liao.module.mine.entity.SubmitCompanyBean;
import com.pelmeto.liao.module.mine.view.ICompanySelfView;
import com.pelmeto.liao.module.mine.view.iface.ICompanyCreateView;
import com.pelmeto.liao.module.mine.view.iface.ICompanyNameView;
import com.pelmeto.liao.module.mine.view.iface.IJoinView;
import com.pelmeto.liao.module.xc.modle.XuancaiApi;
import com.pelmeto.liao.utils.StringUtil;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CompanySelfPresenter extends BasePresenter<IBaseView, LifecycleProvider> {

    public CompanySelfPresenter(IBaseView view, LifecycleProvider provider) {
        super(view, provider);
    }

    /**
     * The params map is the query for CommonApi.getSelfCompanyList. The resulting list goes to
     * ICompanySelfView.bindCompanyList.
     */
    public void getSelfCompanyList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getSelfCompanyList(params), getActivity(), new HttpRxCallback<ArrayList<CompanySelfBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<CompanySelfBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICompanySelfView) getView()).bindCompanyList(response.getData());
                }
            }

            // Closing loading before the toast keeps the indicator from staying up after a
            // failure. The error code is not used.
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
     * Searches by keyword through getCompanyNameList. The view must implement ICompanyNameView to
     * receive the matches.
     */
    public void searchCompanyList(String key) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getCompanyNameList(key), getActivity(), new HttpRxCallback<ArrayList<CompanyNameBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<CompanyNameBean>> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICompanyNameView) getView()).bindSearchCompanyList(response.getData());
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
     * type is never sent to the server. The callback captures it and hands it back with the
     * FileBean, so a view running several uploads can tell which request each result belongs to;
     * for example, upLoadImage(2, f) ends in bindImgSuccess(2, bean).
     */
    public void upLoadImage(int type, File file) {
        if (getView() != null) {
            getView().showLoading();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // OkHttp reads the file when the body is written during the request, not here, so the file
        // must still exist until the upload is sent.
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        // The part is named "file" and given a random UUID plus ".jpg" as its filename. The file's
        // name on disk is therefore not used, and two uploads of the same file get different
        // names.
        builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", body);
        // FORM makes the body multipart/form-data; without this call the builder defaults to
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFile(multipartBody), getActivity(), new HttpRxCallback<FileBean>(mContext) {
            @Override
            public void onReqSuccess(Response<FileBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICompanyCreateView) getView()).bindImgSuccess(type, response.getData());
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
     * The path, after StringUtil.addPrexUrlIfNeed, goes to scanNamecard. The CardBean comes back
     * through ICompanyCreateView.notifyCardMessage.
     */
    public void scanNamecard(String path) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).scanNamecard(StringUtil.addPrexUrlIfNeed(path)), getActivity(), new HttpRxCallback<CardBean>(mContext) {
            @Override
            public void onReqSuccess(Response<CardBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICompanyCreateView) getView()).notifyCardMessage(response.getData());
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
     * Follows the same flow as scanNamecard but calls scanLicensecard and delivers a
     * LicenseCardBean to notifyLicenseMessage.
     */
    public void scanLicense(String path) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).scanLicensecard(StringUtil.addPrexUrlIfNeed(path)), getActivity(), new HttpRxCallback<LicenseCardBean>(mContext) {
            @Override
            public void onReqSuccess(Response<LicenseCardBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICompanyCreateView) getView()).notifyLicenseMessage(response.getData());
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
     * On success the view gets the server's message text, not the response data, through
     * createCompanySuccess.
     */
    public void createCompany(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).createCompany(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICompanyCreateView) getView()).createCompanySuccess(response.getMsg());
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
     * As in createCompany, success passes response.getMsg() to IJoinView.joinSuccess, and the data
     * payload is ignored.
     */
    public void joinCompany(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).joinCompany(params), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((IJoinView) getView()).joinSuccess(response.getMsg());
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
     * Calls XuancaiApi.quitCompany with the numeric company_id. Success carries no data to
     * ICompanySelfView.quitCompanySuccess.
     */
    public void tuiChuCompany(int company_id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(XuancaiApi.class).quitCompany(company_id), getActivity(), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICompanySelfView) getView()).quitCompanySuccess();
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
     * Takes no input. The SubmitCompanyBean is given to ICompanyCreateView.bindMineCompany.
     */
    public void getSubmitCompany() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getSubmitCompany(), getActivity(), new HttpRxCallback<SubmitCompanyBean>(mContext) {
            @Override
            public void onReqSuccess(Response<SubmitCompanyBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICompanyCreateView) getView()).bindMineCompany(response.getData());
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
     * This is the only call here made through EditApi. The params map is passed unchanged, and the
     * PCInfoBean goes to ICompanyCreateView.bindPcInfo.
     */
    public void getPCUrl(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(EditApi.class).getPCUrl(params), getActivity(), new HttpRxCallback<PCInfoBean>(mContext) {
            @Override
            public void onReqSuccess(Response<PCInfoBean> response) {
                if (getView() != null) {
                    getView().closeLoading();
                    ((ICompanyCreateView) getView()).bindPcInfo(response.getData());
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
