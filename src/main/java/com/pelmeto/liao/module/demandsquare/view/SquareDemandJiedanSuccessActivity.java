/*
 * Shows a success page after a submission, with a toolbar titled "提交成功" and a banner carousel
 * loaded for place 33. One button opens SquareMyFabuDemandActivity with KEY_ID 2. Banner results
 * arrive through the IBannerView callback bindBanner.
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

public class SquareDemandJiedanSuccessActivity extends BaseActivity implements IBannerView {
    BannerPresenter bannerPresenter;
    @Override
    protected void init() {
        // init only picks the default toolbar with a white background and the layout. Views are
        // looked up later in initView and bindBanner.
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_square_demand_jiedan_succss);
    }

    @Override
    protected void initView() {
        setTitleText("提交成功");
        findViewById(R.id.tvQueryMyJiedan).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        bannerPresenter=new BannerPresenter(this,this);
        bannerPresenter.getBanner("33");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tvQueryMyJiedan:
                startActivity(new Intent(mContext, SquareMyFabuDemandActivity.class).putExtra("KEY_ID",2));
                break;
        }
    }

    @Override
    public void bindBanner(final ArrayList<BannerBean> data) {
        // With no banners, the carousel is left as laid out. Otherwise all pages are shown in
        // response order, a tapped page is routed by the banner at its index, and the indicator
        // and autoplay start only when there are at least two pages.
        if (data != null && data.size() > 0) {
            MZBannerView bannerMiddleView=(MZBannerView)findViewById(R.id.bannerMiddle);
            bannerMiddleView.setIndicatorVisible(false);
            bannerMiddleView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int i) {
                    RouterUtil.getInstance().doPageRouter(mContext,data.get(i));
                }
            });
            bannerMiddleView.setPages(data, new MzDefaultHolderCreator());
            if (data.size() > 1) {
                bannerMiddleView.setIndicatorVisible(true);
                bannerMiddleView.start();
            }
        }
    }
}
