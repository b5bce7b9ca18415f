/*
 * Drives a multi-step profile form through an ISaleTobeTwoView. It uploads a card image,
 * recognises a card from a path, saves profile fields, and looks up an enterprise by name. Saving
 * chains into getUserInfo, which stores the fresh UserInfoBean in AppApplication, posts a
 * UserEvent on RxBus and then tells the view the update succeeded. The enterprise lookup hands the
 * view either the first match to join or a signal to create one. Each call shows loading and
 * closes it in its callback, and each failure only toasts the message.
 */
package com.pelmeto.liao.module.mine.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.mine.modle.MineApi;
import com.pelmeto.liao.module.mine.view.iface.ISaleTobeTwoView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.utils.StringUtil;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SaleTobeTwoPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    /**
     * 构造函数
     *
     * @param view              BaseView
     * @param lifeCycleProvider LifeCycleProvider
     */
    public SaleTobeTwoPresenter(IBaseView view, LifecycleProvider lifeCycleProvider) {
        super(view, lifeCycleProvider);
    }


    /**
     * 上传名片
     */
    public void upLoadNameCard(File file) {
        if (getView() != null) {
            getView().showLoading();
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", photoRequestBody);
        builder.setType(MultipartBody.FORM);

        MultipartBody multipartBody = builder.build();

        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).uploadFile(multipartBody),
                getActivity(),
                new HttpRxCallback<FileBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<FileBean> response) {
                        if (getView() != null) {
                            // The uploaded file's FileBean goes to notifyNameCard as returned.
                            getView().closeLoading();
                            ((ISaleTobeTwoView) getView()).notifyNameCard(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );

    }

    /**
     * 识别名片
     */
    public void scanNamecard(String path) {

        if (getView() != null) {
            getView().showLoading();
        }
        // The path is passed through StringUtil.addPrexUrlIfNeed before CommonApi.scanNamecard is
        // called, and the recognised CardBean goes to notifyCardMessage.
        HttpRxServer.addRequest(
                RetrofitFactory.create(CommonApi.class).scanNamecard(StringUtil.addPrexUrlIfNeed(path)),
                getActivity(),
                new HttpRxCallback<CardBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<CardBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((ISaleTobeTwoView) getView()).notifyCardMessage(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }


    /**
     * 保存用户基本信息
     */
    public void saveUserInfo(UserInfoBean userInfo) {

        if (getView() != null) {
            getView().showLoading();
        }

        // The map is filled field by field from the bean; a getter returning null still adds its
        // key with a null value, since HashMap accepts null values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action_type", userInfo.getAction_type());
        params.put("role_type", userInfo.getRole_type());
        params.put("user_type", userInfo.getUser_type());

        params.put("avatar", userInfo.getAvatar());
        params.put("real_name", userInfo.getReal_name());
        params.put("sex", userInfo.getSex());
        params.put("company_name", userInfo.getCompany_name());
        params.put("zhiwei", userInfo.getZhiwei());
        params.put("email", userInfo.getEmail());
        params.put("address", userInfo.getAddress());
        params.put("address_detail", userInfo.getAddress_detail());
        params.put("business_card_positive", userInfo.getBusiness_card_positive());
        params.put("telphone", userInfo.getTelphone());


        // UserApi.upDateUserInfo receives only the keys put above; other fields of the bean are
        // not sent.
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).upDateUserInfo(params),
                getActivity(),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            // A second loading cycle starts right after this one closes, because
                            // getUserInfo shows loading again for the refresh.
                            getView().closeLoading();
                            getView().showToast(response.getMsg());
                            //重新获取用户信息
                            getUserInfo();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(
                RetrofitFactory.create(UserApi.class).getUserInfo(),
                getActivity(),
                new HttpRxCallback<UserInfoBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<UserInfoBean> response) {
                        // This is the end of the save chain: upDateUserInfoSuccess runs only after
                        // the refreshed profile has been stored, not when the save itself returns.
                        // If the refresh fails, the save has still happened but the view only gets
                        // a toast.
                        if (getView() != null) {
                            getView().closeLoading();
                            UserInfoBean infoBean = response.getData();
                            // The fetched bean replaces the application-wide user info before the
                            // event is posted, so any subscriber reading AppApplication sees the
                            // new values.
                            AppApplication.getInstance().setUserInfo(infoBean);
                            // A UserEvent is broadcast on the default RxBus so other screens can
                            // react to the changed profile.
                            RxBus.getDefault().post(new UserEvent());
                            ((ISaleTobeTwoView) getView()).upDateUserInfoSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );
    }


    /**
     * 按名称查找企业：找到则加入第一个，否则创建
     */
    public void getEnterprise(String name) {

        if (getView() != null) {
            getView().showLoading();
        }
        // The name is sent to MineApi.getEnterpriseByName as given; the reply is a list that can
        // hold zero, one or several enterprises.
        HttpRxServer.addRequest(
                RetrofitFactory.create(MineApi.class).getEnterpriseByName(name),
                getActivity(),
                new HttpRxCallback<ArrayList<EnterpriseBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<EnterpriseBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ArrayList<EnterpriseBean> result = response.getData();
                            // A null or empty list leads to createEnterprise. Otherwise only index
                            // 0 is used, so a reply of three matches joins the first and ignores
                            // the other two.
                            if (result != null && result.size() > 0) {
                                ((ISaleTobeTwoView) getView()).joinEnterprise(result.get(0));
                            } else {
                                ((ISaleTobeTwoView) getView()).createEnterprise();
                            }
                        }
                    }

                    // A failed lookup calls neither joinEnterprise nor createEnterprise, so the
                    // form waits for the user to retry.
                    @Override
                    public void onError(int code, String message) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(message);
                        }
                    }
                }
        );

    }


}
