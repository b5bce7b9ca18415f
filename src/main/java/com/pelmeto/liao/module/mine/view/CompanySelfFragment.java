/*
 * Shows the signed-in user's own company as a card, choosing the visible sections from the
 * company's check_status, and sends taps on the card to other screens. Each reload follows one
 * path: initUiState hides everything, a list request with my_type 1 and check_status 0 goes to
 * CompanySelfPresenter, and bindCompanyList shows the sections that fit the first company
 * returned. Reloads start from initData, onResume, pull-to-refresh, a CompanyEvent on RxBus,
 * quitCompanySuccess, and getUserInfo, which is reached after an UpdatePageEvent. companySelfBean
 * holds the last company bound, and several click cases act only once it is set.
 */
package com.pelmeto.liao.module.mine.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.event.CompanyEvent;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.edit.view.EditCMFActivity;
import com.pelmeto.liao.module.mine.entity.CompanySelfBean;
import com.pelmeto.liao.module.mine.presenter.CompanySelfPresenter;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanySelfFragment extends BaseFragment implements ICompanySelfView, IUserRefreshView {
    /**
     * Created in initData and created again on every onResume; getCompanyDetail and
     * quitCompanySuccess use whichever instance is current.
     */
    private CompanySelfPresenter companySelfPresenter;
    /**
     * Assigned only when bindCompanyList gets a non-empty list, so an empty reply leaves the
     * company from an earlier load in place.
     */
    private CompanySelfBean companySelfBean;
    /**
     * Assigned only in onResume; updateUserInfo sends its request through it.
     */
    private UserInfoPresenter userInfoPresenter;
    /**
     * These four section containers are hidden by initUiState and shown by bindCompanyList, which
     * decides for each check_status which of them appear.
     */
    private RelativeLayout rlZeroPart;
    private RelativeLayout rlOnePart;
    private RelativeLayout rlTwoPart;
    private RelativeLayout rlThreePart;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * check_status of the company last bound (1, 2 or 3 in bindCompanyList).
     */
    int mType=0;
    @Override
    protected void initView() {
        rlZeroPart = (RelativeLayout) mView.findViewById(R.id.rlZeroPart);
        rlOnePart = (RelativeLayout) mView.findViewById(R.id.rlOnePart);
        rlTwoPart = (RelativeLayout) mView.findViewById(R.id.rlTwoPart);
        rlThreePart = (RelativeLayout) mView.findViewById(R.id.rlThreePart);
        // A pull gesture runs the full reload, and bindCompanyList calls finishRefresh to stop the
        // spinner.
        smartRefreshLayout=(SmartRefreshLayout)mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getCompanyDetail();
            }
        });
    }

    @Override
    protected void initEvent() {
        // Each listed view reports its clicks to onClickEvent, which dispatches on the view id.
        mView.findViewById(R.id.companyCreateTv).setOnClickListener(this);
        mView.findViewById(R.id.fabuProductTv).setOnClickListener(this);
        mView.findViewById(R.id.editTv).setOnClickListener(this);
        mView.findViewById(R.id.switchTv).setOnClickListener(this);
        mView.findViewById(R.id.exitTv).setOnClickListener(this);
        mView.findViewById(R.id.retryTv).setOnClickListener(this);
        mView.findViewById(R.id.showDetailTv).setOnClickListener(this);
        mView.findViewById(R.id.companyDetailRl).setOnClickListener(this);
        mView.findViewById(R.id.yuangongManageRl).setOnClickListener(this);
        mView.findViewById(R.id.ruzhuTv).setOnClickListener(this);

        // Each CompanyEvent posted on RxBus reloads the card; the subscription is handed to add.
        add(RxBus.getDefault().register(CompanyEvent.class, new Consumer<CompanyEvent>() {
            @Override
            public void accept(CompanyEvent event) throws Exception {
                getCompanyDetail();
            }
        }));

        // An UpdatePageEvent does not reload the card directly: updateUserInfo requests user info,
        // and getUserInfo reloads the company when that reply arrives.
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent event) throws Exception {
                updateUserInfo();
            }
        }));
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initData() {
        // The first load is sent right after this presenter is created.
        companySelfPresenter = new CompanySelfPresenter(this, this);
        getCompanyDetail();
    }

    /**
     * Hides every section before sending the request, so sections left from an earlier status do
     * not stay on screen; the card remains hidden until bindCompanyList turns sections on.
     */
    private void getCompanyDetail() {
        initUiState();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("my_type", 1);
        map.put("check_status", 0);
        companySelfPresenter.getSelfCompanyList(map);
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_company_self;
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.companyCreateTv:
                startActivity(new Intent(mContext, SearchCompanyActivity.class));
                break;
            case R.id.companyDetailRl:
                // For check_status 2 and 3, bindCompanyList makes this row non-clickable; the
                // status 1 branch registers the listener again, which makes the row clickable
                // again.
                if (companySelfBean != null){
                    mContext.startActivity(new Intent(mContext,EnterpriseDetailActivity.class).putExtra("KEY_ID",companySelfBean.getCompany_id()));
                }
                break;
            case R.id.editTv:
                // Only KEY_TYPE 2 is passed to CreateCompanyActivity; no company id goes with it.
                if (companySelfBean != null)
                    startActivity(new Intent(mContext, CreateCompanyActivity.class).putExtra("KEY_TYPE", 2));
                break;
            case R.id.exitTv:
                // Sends the quit request for the bound company id; this handler changes nothing on
                // screen itself.
                if (companySelfBean != null)
                    companySelfPresenter.tuiChuCompany(companySelfBean.getCompany_id());
                break;
            case R.id.fabuProductTv:
                // checkLogin decides whether publishing opens; EditCMFActivity receives KEY_TYPE
                // 0.
                if (AppApplication.getInstance().checkLogin(mContext))
                    startActivity(new Intent(mContext, EditCMFActivity.class).putExtra("KEY_TYPE", 0));
                break;
            case R.id.retryTv:
                // retryTv is shown only for check_status 2 and opens the same search screen as
                // companyCreateTv.
                if (companySelfBean != null)
                    startActivity(new Intent(mContext, SearchCompanyActivity.class));
                break;
            case R.id.ruzhuTv:
                // The page title comes from a string resource; no other extra is passed.
                if (AppApplication.getInstance().checkLogin(mContext))
                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                break;
            case R.id.showDetailTv:
                // A new dialog is built on every tap, and it shows check_reason from the cached
                // user info rather than from companySelfBean.
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_reson_show, null);
                TextView contentTv = dialogView.findViewById(R.id.contentTv);
                contentTv.setText(AppApplication.getInstance().getUserInfoBean().getCheck_reason());
                final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
                dialog.setContentView(dialogView);
                dialogView.findViewById(R.id.comfirmTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // The dialog is 65% of the screen width; for example, a screen 1080 px wide gives
                // (int)(1080 * 0.65) = 702 px.
                params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.65);
                window.setAttributes(params);
                dialog.show();
                break;
            case R.id.switchTv:
                if (companySelfBean != null)
                    startActivity(new Intent(mContext, ZhuanjiaoUserListActivity.class).putExtra("KEY_ID", companySelfBean.getCompany_id()));
                break;
            case R.id.yuangongManageRl:
                // Only bindCompanyList makes this row visible, and it does so after assigning
                // companySelfBean, so the bean is set whenever this row can be tapped.
                startActivity(new Intent(mContext, YuangongManageActivity.class).putExtra("KEY_ID", companySelfBean.getCompany_id()));
                break;
        }
    }

    /**
     * Packs type into the fragment arguments under KEY_TYPE.
     */
    public static CompanySelfFragment create(int type) {
        CompanySelfFragment fragment = new CompanySelfFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stops the refresh spinner, then fills the card from the first company in the list, or shows
     * noCompanyLl when the list is null or empty. It mostly turns views on and relies on
     * initUiState having hidden everything beforehand.
     */
    @Override
    public void bindCompanyList(ArrayList<CompanySelfBean> list) {
        smartRefreshLayout.finishRefresh();
        if (list != null && list.size() > 0) {
            companySelfBean = list.get(0);
            // An empty renzheng_img hides the badge view; any other value is loaded with Glide
            // from the prefixed URL.
            if (!TextUtils.isEmpty(companySelfBean.getRenzheng_img())){
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed( companySelfBean.getRenzheng_img())).into((ImageView) mView.findViewById(R.id.imgRuzhuType));
            }else {
                mView.findViewById(R.id.imgRuzhuType).setVisibility(View.GONE);
            }
            mView.findViewById(R.id.contentRl).setVisibility(View.VISIBLE);
            // Only is_renzheng 1 changes the status text; for other values the text is left as it
            // was.
            if (companySelfBean.getIs_renzheng() == 1){
                //已认证
                ((TextView) mView.findViewById(R.id.tvRenzhenStatus)).setText("已认证");
            }
            // check_status selects one of three layouts; any other value shows only contentRl, the
            // logo and the name, with no section.
            mType = companySelfBean.getCheck_status();
            if (mType == 1) {
                UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
                // The viewer counts as creator when create_user_id equals the cached user id. The
                // creator gets publish, edit and ruzhuTv, plus employee management when can_manage
                // is 1. Other members get publish and exit. For example, member_count 5 puts 5
                // into the contentTv text.
                if (companySelfBean.getCreate_user_id() == userInfoBean.getId()) {
                    rlZeroPart.setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.fabuProductTv).setVisibility(View.VISIBLE);
                    rlOnePart.setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.editTv).setVisibility(View.VISIBLE);
                    rlThreePart.setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.ruzhuTv).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.contentTv)).setText("我是该企业管理员 | 已加入" + companySelfBean.getMember_count() + "个员工");
                    if (companySelfBean.getCan_manage() == 1){
                        mView.findViewById(R.id.yuangongManageRl).setVisibility(View.VISIBLE);
                        rlTwoPart.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlZeroPart.setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.fabuProductTv).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.exitTv).setVisibility(View.VISIBLE);
                    rlOnePart.setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.contentTv)).setText("已加入" + companySelfBean.getMember_count() + "个员工");
                }
                // Registering the listener again makes the detail row clickable after an earlier
                // status 2 or 3 bind turned that off.
                mView.findViewById(R.id.companyDetailRl).setOnClickListener(this);
            } else if (mType == 2) {
                // Status 2 hides the arrow, disables the detail row, and shows retryTv and
                // showDetailTv, which opens the reason dialog.
                rlOnePart.setVisibility(View.VISIBLE);
                mView.findViewById(R.id.retryTv).setVisibility(View.VISIBLE);
                rlTwoPart.setVisibility(View.VISIBLE);
                mView.findViewById(R.id.companyDetailRl).setClickable(false);
                mView.findViewById(R.id.showDetailTv).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.arrowIv).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.contentTv)).setText("审核不通过");
                rlThreePart.setVisibility(View.VISIBLE);
                mView.findViewById(R.id.ruzhuTv).setVisibility(View.VISIBLE);
            } else if (mType == 3) {
                // Status 3 is like status 2, but it shows joiningTv in place of retry and reason.
                rlOnePart.setVisibility(View.VISIBLE);
                mView.findViewById(R.id.arrowIv).setVisibility(View.GONE);
                mView.findViewById(R.id.joiningTv).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.companyDetailRl).setClickable(false);
                ((TextView) mView.findViewById(R.id.contentTv)).setText("审核中");
                rlThreePart.setVisibility(View.VISIBLE);
                mView.findViewById(R.id.ruzhuTv).setVisibility(View.VISIBLE);
            }

            // The logo and name are set for every check_status once a company exists.
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(companySelfBean.getMain_pic())).into((ImageView) mView.findViewById(R.id.logoIv));
            ((TextView) mView.findViewById(R.id.companyNameTv)).setText(companySelfBean.getCompany_name());
        } else {
            mView.findViewById(R.id.noCompanyLl).setVisibility(View.VISIBLE);
        }
    }

    /**
     * This reloads from the all-hidden state with check_status 0, like getCompanyDetail.
     */
    @Override
    public void quitCompanySuccess() {
        initUiState();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("my_type", 1);
        map.put("check_status", 0);
        companySelfPresenter.getSelfCompanyList(map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fresh presenters replace any earlier ones on each resume before the reload is sent.
        companySelfPresenter = new CompanySelfPresenter(this, this);
        userInfoPresenter = new UserInfoPresenter(this, this);
        getCompanyDetail();
        // This has to run after getCompanyDetail, because initUiState inside it hides the badge.
        // Reloads from refresh or events hide the badge again, since only this code shows it; for
        // example, a count of 3 shows as "3".
        if (AppApplication.getInstance().getUserInfoBean().getJoin_company_apply_count() > 0) {
            mView.findViewById(R.id.tvYuangongApplyCount).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.tvYuangongApplyCount)).setText(AppApplication.getInstance().getUserInfoBean().getJoin_company_apply_count() + "");
        } else {
            mView.findViewById(R.id.tvYuangongApplyCount).setVisibility(View.GONE);
        }
    }

    /**
     * Hides every section and every toggled control, so bindCompanyList only has to turn on what a
     * status uses.
     */
    private void initUiState() {
        rlZeroPart.setVisibility(View.GONE);
        rlOnePart.setVisibility(View.GONE);
        rlTwoPart.setVisibility(View.GONE);
        rlThreePart.setVisibility(View.GONE);
        mView.findViewById(R.id.noCompanyLl).setVisibility(View.GONE);
        mView.findViewById(R.id.contentRl).setVisibility(View.GONE);
        mView.findViewById(R.id.fabuProductTv).setVisibility(View.GONE);
        mView.findViewById(R.id.editTv).setVisibility(View.GONE);
        mView.findViewById(R.id.exitTv).setVisibility(View.GONE);
        mView.findViewById(R.id.retryTv).setVisibility(View.GONE);
        mView.findViewById(R.id.joiningTv).setVisibility(View.GONE);
        mView.findViewById(R.id.switchTv).setVisibility(View.GONE);
        mView.findViewById(R.id.showDetailTv).setVisibility(View.GONE);
        mView.findViewById(R.id.yuangongManageRl).setVisibility(View.GONE);
        mView.findViewById(R.id.tvYuangongApplyCount).setVisibility(View.GONE);
        mView.findViewById(R.id.ruzhuTv).setVisibility(View.GONE);
    }

    /**
     * No request is sent when checkLogin fails; the presenter used here is the one made in
     * onResume.
     */
    private void updateUserInfo() {
        if (AppApplication.getInstance().checkLogin(mContext))
            userInfoPresenter.getUserInfo();
    }

    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        getCompanyDetail();
    }
}
