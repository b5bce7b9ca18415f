/*
 * Shows banner images in one section. The caller fixes the view type, the layout is always
 * item_user_banner, and binding only loads the prefixed image URL, with no tap handling.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.StringUtil;

public class UserBannerAdapter extends BaseDelegateAdapter<BannerBean> {
    public UserBannerAdapter(Context context, int viewType) {
        // Calls the base constructor without a LayoutHelper, unlike the section adapters here that
        // take one.
        super(context);
        this.mViewType = viewType;
    }
    @Override
    public int getItemViewType(BannerBean bannerBean, int position) {
        return mViewType;
    }
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_banner;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, BannerBean bannerBean, int position) {
        holder.setImageUrl(mContext,R.id.bannerIv, StringUtil.addPrexUrlIfNeed(bannerBean.getImg_url()));
    }
}
