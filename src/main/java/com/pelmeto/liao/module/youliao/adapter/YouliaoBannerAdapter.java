/*
 * Shows the AutoBannerBean's banner list in an MZBannerView carousel with the indicator hidden,
 * using DefaultBannerHolderWrapHeightCreateor to create the pages. Unlike the sibling adapters, it
 * passes no LayoutHelper to the base class.
 */
package com.pelmeto.liao.module.youliao.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.DefaultBannerHolderWrapHeightCreateor;
import com.pelmeto.liao.module.meeting.entity.AutoBannerBean;
import com.zhouwei.mzbanner.MZBannerView;

public class YouliaoBannerAdapter extends BaseDelegateAdapter<AutoBannerBean> {
    public YouliaoBannerAdapter(Context context, int viewType) {
        super(context);
        this.mViewType=viewType;
    }

    @Override
    public int getItemViewType(AutoBannerBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        MZBannerView mzBannerView=holder.getView(R.id.bannerTop);
        mzBannerView.setIndicatorVisible(false);
        mzBannerView.setPages(bean.getBanner(), new DefaultBannerHolderWrapHeightCreateor());
        // Auto-paging starts only for two or more pages, so a one-item list stays still.
        if (bean.getBanner().size() > 1) {// 开始自动翻页
            mzBannerView.start();
        }

    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.header_youliao_banner;
    }
}
