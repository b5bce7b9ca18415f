/*
 * Binds each BannerBean in a vlayout section to one image. Every item reports the view type fixed
 * at construction and inflates item_clg_module. The banner's img_url goes through
 * StringUtil.addPrexUrlIfNeed before loading into imageIv.
 */
package com.pelmeto.liao.module.clg.adapter;

import android.content.Context;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.StringUtil;

// 普通的BannerAdapter
public class ClgAdapter extends BaseDelegateAdapter<BannerBean> {

    /**
     * The caller's view type is stored so getItemViewType can return it for every item.
     */
    public ClgAdapter(Context mContext, LayoutHelper mLayoutHelper, int mViewType) {
        super(mContext, mLayoutHelper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(BannerBean item, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final BannerBean bean, int position) {
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url()));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_clg_module;
    }
}
