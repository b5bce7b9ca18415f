/*
 * Shows each BannerBean as an item_square_ads image, loading its img_url into bannerImg after
 * StringUtil.addPrexUrlIfNeed. All items return the view type given to the constructor and are
 * placed by the supplied LayoutHelper.
 */
package com.pelmeto.liao.module.demandsquare.adapter;

import android.content.Context;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.StringUtil;

public class SquareAdsAdapter extends BaseDelegateAdapter<BannerBean> {

    public SquareAdsAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        // Assigned after super so that getItemViewType returns this value for every banner.
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(BannerBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, BannerBean bean, int position) {
        holder.setImageUrl(mContext, R.id.bannerImg, StringUtil.addPrexUrlIfNeed(bean.getImg_url()));
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_square_ads;
    }
}
