/*
 * Shows the confirmation screen after a case is submitted and loads a banner into it. init picks
 * the toolbar and layout, initView sets the title and wires the two buttons, and initData creates
 * BannerPresenter and calls getBanner with "31". The presenter answers through bindBanner, which
 * fills the MZBannerView.
 */
package com.pelmeto.liao.module.cmf.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.entity.MzDefaultHolderCreator;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.RouterUtil;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;

public class AnliFabuSuccessActivity extends BaseActivity implements IBannerView {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_gongying_fabu_succss);
    }

    @Override
    protected void initView() {
        setTitleText("提交成功");
        ((TextView)findViewById(R.id.tvQuerySubmittedDemand)).setText("我发布的案例");
        ((TextView)findViewById(R.id.tvQuerySubmittedDemand)).setVisibility(View.GONE);
        findViewById(R.id.tvShare).setOnClickListener(AnliFabuSuccessActivity.this);
        findViewById(R.id.tvQuerySubmittedDemand).setOnClickListener(AnliFabuSuccessActivity.this);
    }

    @Override
    protected void initData() {
        bannerPresenter = new BannerPresenter(AnliFabuSuccessActivity.this,this);
        bannerPresenter.getBanner("31");
    }

    @Override
    protected void initEvent() {

    }

    BannerPresenter bannerPresenter;

    @Override
    protected void onClickEvent(View view) {
        // tvShare closes this screen instead of sharing anything, and the query button opens
        // MyFabuAnliActivity.
        switch (view.getId()){
            case R.id.tvQuerySubmittedDemand:
                startActivity(new Intent(mContext,MyFabuAnliActivity.class));
                break;
            case R.id.tvShare:
                finish();
        }
    }
    @Override
    public void bindBanner(ArrayList<BannerBean> data) {
        // A null or empty list leaves the banner view untouched.
        if(data!=null&&data.size()>0){
            MZBannerView bannerView = findViewById(R.id.bannerMiddle);
            // The indicator is hidden first so a single page shows none. Only two or more pages
            // turn it back on and start autoplay.
            bannerView.setIndicatorVisible(false);
            bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int i) {
                    // Index i refers to the same list passed to setPages, so a tap routes the
                    // BannerBean of the tapped page.
                    RouterUtil.getInstance().doPageRouter(mContext,data.get(i));
                }
            });
            bannerView.setPages(data,new MzDefaultHolderCreator());
            if(data.size()>1){
                bannerView.setIndicatorVisible(true);
                bannerView.start();
            }
        }
    }
}
