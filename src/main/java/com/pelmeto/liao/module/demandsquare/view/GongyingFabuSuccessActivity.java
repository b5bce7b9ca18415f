/*
 * Confirms that a supply posting was submitted and offers two buttons: one closes the screen, and
 * the other opens the list of the user's own supply postings. initData asks BannerPresenter for
 * banner slot "31". The presenter answers through bindBanner, which fills the banner area only
 * when some data comes back.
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
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;

/**
 * 供应发布成功页面
 */
public class GongyingFabuSuccessActivity extends BaseActivity implements IBannerView{
    /**
     * The presenter is created with this activity as its view, so results come back through
     * bindBanner.
     */
    BannerPresenter bannerPresenter;
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_gongying_fabu_succss);
    }

    @Override
    protected void initView() {
        setTitleText("提交成功");
        findViewById(R.id.tvShare).setOnClickListener(this);
        findViewById(R.id.tvQuerySubmittedDemand).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 请求底部区域的广告位
        bannerPresenter= new BannerPresenter(this, this);
        bannerPresenter.getBanner("31");

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.tvShare:
                // finish simply closes this screen and returns to whatever screen lies beneath it.
                finish();
                break;
            case R.id.tvQuerySubmittedDemand:
                startActivity(new Intent(mContext,MyFabuGongyingActivity.class));
                break;
        }
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> data) {
        if (data != null && data.size() > 0) {
            final MZBannerView mzBannerView = (MZBannerView) findViewById(R.id.bannerMiddle);
            // The indicator starts hidden and is turned on, with autoplay, only when there is more
            // than one page. For example, a list of size 1 shows a still page with no dots, and a
            // list of size 3 shows dots and rotates.
            mzBannerView.setIndicatorVisible(false);
            mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int i) {
                    // Page position i indexes the same list that was passed to setPages, so a tap
                    // routes the banner entry that was shown.
                    RouterUtil.getInstance().doPageRouter(mContext, data.get(i));
                }
            });
            mzBannerView.setPages(data, new MzDefaultHolderCreator());
            if (data.size() > 1) {
                mzBannerView.setIndicatorVisible(true);
                mzBannerView.start();
            }
        }

    }
}
