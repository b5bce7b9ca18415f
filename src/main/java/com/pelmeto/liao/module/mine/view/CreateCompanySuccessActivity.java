/*
 * Shows a confirmation page after a company submission, with banner pages that BannerPresenter
 * fetches and passes to bindBanner. Its confirm button clears the application's temp page list,
 * where CreateCompanyActivity registered itself, and closes this page.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.common.entity.MzDefaultHolderCreator;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.RouterUtil;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;

/* 创建公司成功广告页 */
public class CreateCompanySuccessActivity extends BaseActivity
        implements IBannerView {

    BannerPresenter bannerPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_create_company_ss);
    }

    @Override
    protected void initView() {
        setTitleText("提交成功");

        bannerPresenter = new BannerPresenter(this, this);
        bannerPresenter.getBanner("51");

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.comfirmTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.comfirmTv:
                // Clears the temp pages before finishing, so the clearing happens while this page
                // is still open.
                AppApplication.getInstance().clearTempPage();
                finish();
                break;
        }
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> data) {
        // Null or empty data leaves the banner view untouched.
        if (data != null && data.size() > 0) {
            MZBannerView view = (MZBannerView) findViewById(R.id.banner);
            // Indicator and auto-scrolling are switched on only for more than one page, so a
            // single page stays still with no dots.
            view.setIndicatorVisible(false);
            view.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    // A click routes to the banner item at the clicked position.
                    RouterUtil.getInstance().doPageRouter(mContext, data.get(position));
                }
            });
            view.setPages(data, new MzDefaultHolderCreator());

            if(data.size()>1){
                view.setIndicatorVisible(true);
                view.start();
            }
        }
    }
}
