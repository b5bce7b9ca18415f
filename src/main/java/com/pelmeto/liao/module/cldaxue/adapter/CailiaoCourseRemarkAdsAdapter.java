/*
 * Delegate adapter that shows each AutoBannerBean as a banner carousel in the course-detail remark
 * layout. The view type goes straight to the base constructor, and every item reports it. Binding
 * sets the bean's banner list as pages with the indicator hidden.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.DefaultBannerHolderWrapHeightCreateor;
import com.pelmeto.liao.module.meeting.entity.AutoBannerBean;
import com.zhouwei.mzbanner.MZBannerView;

public class CailiaoCourseRemarkAdsAdapter extends BaseDelegateAdapter<AutoBannerBean> {
    public CailiaoCourseRemarkAdsAdapter(Context mContext, int mViewType) {
        super(mContext, mViewType);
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

        // Auto-scroll starts only with two or more pages; zero or one page leaves the banner
        // still.
        if (autoBannerBean.getBanner().size()>1){
            bannerTop.start();
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.header_cailiao_daxue_course_detail_remark_banner;
    }


}
