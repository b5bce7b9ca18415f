/*
 * Shows a register or activity user screen whose mode comes from the title given to create: "今日注册"
 * selects registration, and any other title selects activity. initView reads that title and builds
 * three tabs backed by FriendFragment pages. initData picks the server action from the same title,
 * and loadGroupFriend then fetches a total count into the header text. Taps on search,
 * add-by-mobile and the VIP banner go through onClickEvent, and the banner opens a purchase
 * dialog.
 */
package com.pelmeto.liao.module.mine.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.contact.view.ContactAddMobileActivity;
import com.pelmeto.liao.module.mine.entity.RegisterUserBean;

import java.util.HashMap;

/**
 * @ClassName: UserRegisterCenterFragment
 * @Description: 注册/活跃用户列表
 */
public class UserRegisterCenterFragment extends BaseFragment {
    /**
     * Set only in initView from the arguments. initData and the request callback read it to choose
     * the action and the header wording.
     */
    private String mTitle;
    /**
     * Action name sent by loadGroupFriend. initData fills it just before that call.
     */
    private String action = "";

    @Override
    protected int getContentResId() {
        return R.layout.fragment_register_center;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        // Without arguments no tabs are built, the pager gets no adapter and mTitle stays null.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTitle = bundle.getString("KEY_TITLE");
            TabLayout tabLayout = mView.findViewById(R.id.tabLayout);
            ViewPager viewPager = mView.findViewById(R.id.viewPager);
            CommonViewPagerFragmentAdapter mFragmentAdapter = new CommonViewPagerFragmentAdapter(getChildFragmentManager());
            // Every page gets the same title string plus its own number, which is 0, 2 and 1 in
            // tab order.
            if (mTitle.equals("今日注册")) {
                tabLayout.addTab(tabLayout.newTab().setText("今日注册"));
                tabLayout.addTab(tabLayout.newTab().setText("本周注册"));
                tabLayout.addTab(tabLayout.newTab().setText("本月注册"));
                mFragmentAdapter.addFragment(FriendFragment.create("今日注册", 0), "今日注册");
                mFragmentAdapter.addFragment(FriendFragment.create("今日注册", 2), "本周注册");
                mFragmentAdapter.addFragment(FriendFragment.create("今日注册", 1), "本月注册");
            } else {
                tabLayout.addTab(tabLayout.newTab().setText("今日活跃"));
                tabLayout.addTab(tabLayout.newTab().setText("本周活跃"));
                tabLayout.addTab(tabLayout.newTab().setText("本月活跃"));
                mFragmentAdapter.addFragment(FriendFragment.create("今日活跃", 0), "今日活跃");
                mFragmentAdapter.addFragment(FriendFragment.create("今日活跃", 2), "本周活跃");
                mFragmentAdapter.addFragment(FriendFragment.create("今日活跃", 1), "本月活跃");
            }
            viewPager.setAdapter(mFragmentAdapter);
            // setupWithViewPager repopulates the tab strip from the adapter's page titles, which
            // match the tab texts added above.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    protected void initEvent() {
        // All three views route their clicks to onClickEvent through this fragment.
        mView.findViewById(R.id.mobileFriendRl).setOnClickListener(this);
        mView.findViewById(R.id.tvSearch).setOnClickListener(this);
        mView.findViewById(R.id.llKaitongVip).setOnClickListener(this);
    }

    @Override
    public boolean setLazyMode() {
        return true;
    }

    @Override
    protected void initData() {
        // Calling equals on the literal tolerates a null mTitle, which falls through to the
        // active-user action.
        if ("今日注册".equals(mTitle)) {
            action = "GetRegUserList";
        } else {
            action = "GetActiveUserList";
        }
        loadGroupFriend();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tvSearch:
                startActivity(new Intent(mContext, ContactSearchActivity.class).putExtra("KEY_TYPE", 3));
                break;
            case R.id.mobileFriendRl:
                startActivity(new Intent(mContext, ContactAddMobileActivity.class));
                break;
            case R.id.llKaitongVip:
                showVipBuyDialog();
                break;
        }
    }

    /**
     * The title stored under KEY_TITLE is what initView reads back to choose the tabs and what
     * initData uses to choose the action.
     */
    public static Fragment create(String title) {
        UserRegisterCenterFragment fragment = new UserRegisterCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadGroupFriend() {
        HashMap<String, Object> map = new HashMap<>();
        // Always asks for time_type 0 and the first page, because only the reply's total is used.
        map.put("time_type", 0);
        map.put("pageindex", 1);
        map.put("action", action);
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getUserData(map), new HttpRxCallback<RegisterUserBean>(mContext) {

            @Override
            public void onReqSuccess(Response<RegisterUserBean> result) {
                // Only status 1 updates the header. For example, a total of 12 in registration
                // mode shows "今日注册12人".
                if (result.getStatus() == 1) {
                    int totalCount = result.getData().getTotal();
                    if ("今日注册".equals(mTitle)) {
                        ((TextView) mView.findViewById(R.id.totalCountTv)).setText("今日注册" + totalCount + "人");
                    } else {
                        ((TextView) mView.findViewById(R.id.totalCountTv)).setText("今日活跃" + totalCount + "人");
                    }
                }
            }

            @Override
            public void onError(int reqCode, String error) {

            }
        });
    }

    /**
     * 弹出会员购买对话框
     */
    private void showVipBuyDialog() {
        // Outside touches do not cancel the dialog, so only the close and open-VIP images dismiss
        // it.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_kaitong_vip_new, null);
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);

        ImageView imgClose = dialogView.findViewById(R.id.imgClose);
        ImageView imgKaitongVip = dialogView.findViewById(R.id.imgKaitongVip);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        imgKaitongVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the login check, so it closes even when
                // checkLogin returns false and no purchase screen opens.
                dialog.dismiss();
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, VipBuyActivity.class));
                }
            }
        });

        dialog.show();
    }
}
