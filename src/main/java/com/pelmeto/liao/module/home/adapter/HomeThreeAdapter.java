/*
 * Splits one BannerContainerBean's banners by each banner's place value into three separate lists,
 * and binds each list into its own MZBannerView within item_home_adapter_three. A carousel gets
 * pages only if at least one banner matched its place. It starts auto-turning only when it has two
 * or more pages. All three carousels hide their indicators.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BannerContainerBean;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.DefaultBannerHolderWrapHeightCreateor;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 左一右二 三个轮播图
 */
public class HomeThreeAdapter extends BaseDelegateAdapter<BannerContainerBean> {

    /**
     * The int goes straight to the base constructor. mViewType is not assigned here, so
     * getItemViewType returns the inherited value.
     */
    public HomeThreeAdapter(Context context, int res) {
        super(context, res);
    }

    @Override
    public int getItemViewType(BannerContainerBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_adapter_three;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, final BannerContainerBean bean, int position) {
        List<BannerBean> bannerBeans = bean.getBannerBeans();
        List<BannerBean> leftBeans = new ArrayList<>();
        List<BannerBean> right1Beans = new ArrayList<>();
        List<BannerBean> right2Beans = new ArrayList<>();

        for (int i = 0; i < bannerBeans.size(); i++) {
            // Place 43 feeds bannerViewLeft, 44 feeds bannerViewRight1 and 45 feeds
            // bannerViewRight2; banners with any other place are dropped. The three checks are
            // separate ifs, but a single place value can match only one of them.
            if (bannerBeans.get(i).getPlace() == 43) {
                leftBeans.add(bannerBeans.get(i));
            }
            if (bannerBeans.get(i).getPlace() == 44) {
                right1Beans.add(bannerBeans.get(i));
            }
            if (bannerBeans.get(i).getPlace() == 45) {
                right2Beans.add(bannerBeans.get(i));
            }

        }


        //banner left
        MZBannerView mzBannerViewLeft = (MZBannerView) holder.getView(R.id.bannerViewLeft);
        mzBannerViewLeft.setIndicatorVisible(false);
        if (leftBeans.size() > 0) {
            // Pages are set only for a non-empty list, so a carousel with no matching banner keeps
            // its earlier pages.
            mzBannerViewLeft.setPages(leftBeans, new DefaultBannerHolderWrapHeightCreateor());
        }
        if (leftBeans.size() > 1) {
            // For example, three banners at place 43 give a left carousel that cycles, while a
            // single banner is shown without starting.
            mzBannerViewLeft.start();
        }

        //banner 右上
        MZBannerView mzBannerViewRight1 = (MZBannerView) holder.getView(R.id.bannerViewRight1);
        mzBannerViewRight1.setIndicatorVisible(false);
        if (right1Beans.size() > 0) {
            mzBannerViewRight1.setPages(right1Beans, new DefaultBannerHolderWrapHeightCreateor());
        }
        if (right1Beans.size() > 1) {
            mzBannerViewRight1.start();
        }

        //banner 右下
        MZBannerView mzBannerViewRight2 = (MZBannerView) holder.getView(R.id.bannerViewRight2);
        mzBannerViewRight2.setIndicatorVisible(false);
        if (right2Beans.size() > 0) {
            mzBannerViewRight2.setPages(right2Beans, new DefaultBannerHolderWrapHeightCreateor());
        }
        if (right2Beans.size() > 1) {
            mzBannerViewRight2.start();
        }


    }
}
