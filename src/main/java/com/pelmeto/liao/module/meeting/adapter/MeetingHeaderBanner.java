/*
 * Renders the header banner as a single item whose bean carries the banner pages; each bind hides
 * the page indicator, loads the pages into the MZBannerView with wrap-height page holders and
 * starts its rotation.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.DefaultBannerHolderWrapHeightCreateor;
import com.pelmeto.liao.module.meeting.entity.AutoBannerBean;
import com.zhouwei.mzbanner.MZBannerView;

/**
 * 首页的banner
 */

public class MeetingHeaderBanner extends BaseDelegateAdapter<AutoBannerBean> {

    public MeetingHeaderBanner(Context context, int viewType) {
        super(context);
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(AutoBannerBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.header_meeting_banner;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        MZBannerView banner = (MZBannerView) holder.getView(R.id.bannerTop);
        banner.setIndicatorVisible(false);
        // Pages are set again on every bind, so a rebind with new bean data replaces the pages
        // shown.
        banner.setPages(bean.getBanner(), new DefaultBannerHolderWrapHeightCreateor());
        banner.start();

    }
}
