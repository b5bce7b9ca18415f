/*
 * Delegate adapter that renders each AutoBannerBean as one banner carousel, using a fixed layout
 * and the view type passed in. Binding loads the bean's banner list as pages and hides the
 * indicator. Auto-scrolling starts only when there are at least two pages, so a single page stays
 * still.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.DefaultBannerHolderWrapHeightCreateor;
import com.pelmeto.liao.module.meeting.entity.AutoBannerBean;
import com.zhouwei.mzbanner.MZBannerView;

public class CailiaoBannerAdapter extends BaseDelegateAdapter<AutoBannerBean> {
    public CailiaoBannerAdapter(Context mContext, int mViewType) {
        super(mContext);
        // mViewType is the field inherited from the base class, and getItemViewType reports it for
        // every item.
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(AutoBannerBean autoBannerBean, int position) {

        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean autoBannerBean, int position) {

        MZBannerView bannerTop = (MZBannerView) holder.getView(R.id.bannerTop);
        bannerTop.setIndicatorVisible(false);
        bannerTop.setPages(autoBannerBean.getBanner(), new DefaultBannerHolderWrapHeightCreateor());

        // With zero or one page, start() is skipped and the banner stays static.
        if (autoBannerBean.getBanner().size()>1){
            bannerTop.start();
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.header_cailiao_daxue_banner;
    }
}
