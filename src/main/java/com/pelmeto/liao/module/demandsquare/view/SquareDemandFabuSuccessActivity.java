/*
 * A confirmation screen shown after a demand is submitted. It offers a share action and a link to
 * the user's published demands. It also loads a banner set through BannerPresenter, which
 * bindBanner turns into a carousel; tapping a page sends it to RouterUtil.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.content.Intent;
import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.entity.MzDefaultHolderCreator;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布成功
 */

public class SquareDemandFabuSuccessActivity extends BaseActivity implements IBannerView {
    BannerPresenter bannerPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_square_demand_fabu_succss);
    }

    @Override
    protected void initView() {
        setTitleText("提交成功");
        findViewById(R.id.tvShare).setOnClickListener(this);
        findViewById(R.id.tvQuerySubmittedDemand).setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        bannerPresenter = new BannerPresenter(this, this);
        // Requests the banner set with the id "31". The result arrives in bindBanner.
        bannerPresenter.getBanner("31");
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tvQuerySubmittedDemand:
                // Passes 1 under KEY_ID to the published-demands screen.
                startActivity(new Intent(mContext, SquareMyFabuDemandActivity.class).putExtra("KEY_ID", 1));//进入我发布的需求界面
                break;
            case R.id.tvShare:
                HashMap<String, Object> params = new HashMap<>();
                // The share request carries only type 32 in its parameters.
                params.put("type", 32);
                ShareUtils.getInstance().share(mContext, params);
                break;
        }
    }

    @Override
    public void bindBanner(final ArrayList<BannerBean> datas) {
        // Null or empty results leave the banner view untouched.
        if (datas != null && datas.size() > 0) {
            MZBannerView mMZBanner = (MZBannerView) findViewById(R.id.bannerMiddle);
            // The indicator starts hidden. It is turned on, together with auto-scrolling, only
            // when there are at least two pages, so a single banner stays still.
            mMZBanner.setIndicatorVisible(false);
            mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    // The tapped position indexes the same list passed to setPages, so each page
                    // routes to its own BannerBean.
                    RouterUtil.getInstance().doPageRouter(mContext, datas.get(position));
                }
            });
            mMZBanner.setPages(datas, new MzDefaultHolderCreator());
            if (datas.size() > 1) {
                mMZBanner.setIndicatorVisible(true);
                mMZBanner.start();
            }
        }
    }
}
