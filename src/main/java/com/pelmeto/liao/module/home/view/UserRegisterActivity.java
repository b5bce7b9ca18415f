/*
 * Shows two tabs of UserRegisterFragment for the category named by the "KEY_TITLE" extra: today's
 * registrations with mode 1 and this month's with mode 2. A single banner and a VIP purchase
 * button sit above the tabs. The button is hidden for VIP users, and it is checked again whenever
 * a VipBuySuccessEvent arrives on RxBus, so it disappears once a purchase succeeds. initData maps
 * the title to a banner category and asks BannerPresenter for banners. bindBanner shows the first
 * one, and a tap on it is routed through RouterUtil.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.RxBus;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.VipBuySuccessEvent;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class UserRegisterActivity extends BaseActivity implements IBannerView {
    private BannerPresenter bannerPresenter;
    private BannerBean mBannerBean;
    private TextView vipBtnTv;
    private ImageView bannerIv;
    /**
     * Set in initView and read again in initData, so the banner category depends on initView
     * having run first.
     */
    private String strTitle;

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_uesr_register);
    }

    @Override
    protected void initView() {
        strTitle = getIntent().getStringExtra("KEY_TITLE");
        setTitleText("今日注册" + strTitle);
        bannerIv = findViewById(R.id.bannerIv);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);

        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(UserRegisterFragment.create(strTitle, 1), "今日注册");
        adapter.addFragment(UserRegisterFragment.create(strTitle, 2), "本月注册");
        viewPager.setAdapter(adapter);
        tabLayout.addTab(tabLayout.newTab().setText("今日注册"));
        tabLayout.addTab(tabLayout.newTab().setText("本月注册"));
        tabLayout.setupWithViewPager(viewPager);

        vipBtnTv = findViewById(R.id.vipBtnTv);
        if (AppApplication.getInstance().getUserInfoBean().getIs_vip() == 1) {
            vipBtnTv.setVisibility(View.GONE);
        } else {
            vipBtnTv.setVisibility(View.VISIBLE);
        }
        vipBtnTv.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        // The subscription is passed to add, and each event re-reads the user's VIP flag rather
        // than trusting the event's contents.
        add(RxBus.getDefault().register(VipBuySuccessEvent.class, new Consumer<VipBuySuccessEvent>() {
            @Override
            public void accept(VipBuySuccessEvent vipBuySuccessEvent) throws Exception {
                if (AppApplication.getInstance().getUserInfoBean().getIs_vip() == 1) {
                    vipBtnTv.setVisibility(View.GONE);
                } else {
                    vipBtnTv.setVisibility(View.VISIBLE);
                }
            }
        }));

        bannerIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bannerPresenter = new BannerPresenter(this, this);
        // The title is matched against four string resources, for example a title equal to
        // str_zhizhaoren requests category "7". Any other title sends the category unchanged from
        // its initial value.
        String category = "";
        if (getString(R.string.str_cailiaoren).equals(strTitle)) {
            category = "6";
        } else if (getString(R.string.str_zhizhaoren).equals(strTitle)) {
            category = "7";
        } else if (getString(R.string.str_cailiaoqiye).equals(strTitle)) {
            category = "6";
        } else if (getString(R.string.str_zizhaoqiye).equals(strTitle)) {
            category = "7";
        }
        bannerPresenter.getBanner(category);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.vipBtnTv:
                startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION,4));
                break;
            case R.id.bannerIv:
                // Stays null until bindBanner gets a non-empty list, so earlier taps do nothing.
                if (mBannerBean != null) {
                    RouterUtil.getInstance().doPageRouter(mContext, mBannerBean);
                }
                break;
        }
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> bannerBeans) {
        if (bannerBeans != null && bannerBeans.size() > 0) {
            mBannerBean = bannerBeans.get(0);
            bannerIv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mBannerBean.getImg_url())).into(bannerIv);
        } else {
            bannerIv.setVisibility(View.GONE);
        }
    }
}
