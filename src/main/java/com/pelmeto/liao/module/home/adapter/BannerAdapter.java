/*
 * Binds a BannerContainerBean into one MZBannerView row of a delegate list. The banner height
 * comes from one of two rules: a fixed pixel height converted from dp, or the layout width divided
 * by a width/height ratio. The page indicator is hidden. Tapping a page hands the matching banner
 * bean to RouterUtil for navigation. Pages are set only when the container holds at least one
 * banner, so a null or empty list leaves the view's earlier pages as they were.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BannerContainerBean;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.MzDefaultHolderCreator;
import com.pelmeto.liao.utils.RouterUtil;
import com.zhouwei.mzbanner.MZBannerView;

/**
 * 轮播图
 */

public class BannerAdapter extends BaseDelegateAdapter<BannerContainerBean> {
    private int mDpHeight;
    /**
     * Width-to-height ratio. It stays 0 unless the (w, h) constructor ran, and a non-zero value
     * switches onBindHolder from the fixed dp height to a ratio-based height.
     */
    private float rate;

    public BannerAdapter(Context context, int dpHeight, int viewType) {
        super(context);
        this.mDpHeight = ScreenUtils.dpToPxInt(mContext, dpHeight);
        this.mViewType = viewType;
    }

    public BannerAdapter(Context context, int dpHeight, int viewType, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.mDpHeight = ScreenUtils.dpToPxInt(mContext, dpHeight);
        this.mViewType = viewType;
    }

    /**
     * For example, w=750 and h=300 give a rate of 2.5, so a layout width of 1000 px yields a
     * height of 400 px. mDpHeight stays 0 with this constructor.
     */
    public BannerAdapter(Context context, float w, float h, int viewType) {
        super(context);
        rate = w / h;
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(BannerContainerBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final BannerContainerBean bannerContainer, int position) {
        MZBannerView mzBannerView = (MZBannerView) holder.getView(R.id.bannerView);
        ViewGroup.LayoutParams layoutParams = mzBannerView.getLayoutParams();
        if (rate == 0) {
            layoutParams.height = mDpHeight;
        } else {
            // The cast truncates, so a width of 1000 with a rate of 3.0 gives a height of 333.
            layoutParams.height = (int) (layoutParams.width / rate);
        }
        mzBannerView.setLayoutParams(layoutParams);
        mzBannerView.setIndicatorVisible(false);
        mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The position reported by MZBannerView indexes into the same list that is passed
                // to setPages below.
                RouterUtil.getInstance().doPageRouter(mContext, bannerContainer.getBannerBeans().get(position));
            }
        });
        if (bannerContainer.getBannerBeans() != null && bannerContainer.getBannerBeans().size() > 0) {
            mzBannerView.setPages(bannerContainer.getBannerBeans(), new MzDefaultHolderCreator());
        }
    }
}
