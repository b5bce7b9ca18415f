/*
 * Shows each ordered good as a single image in an item_youliao_ziliao row of a vlayout section,
 * reporting the constructor's view type for every item.
 */
package com.pelmeto.liao.module.youliao.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.utils.StringUtil;

public class YouliaoZiliaoAdapter extends BaseDelegateAdapter<ProductCarBean.OderGood> {

    public YouliaoZiliaoAdapter(Context mContext, int viewType, LayoutHelper mLayoutHelper) {
        super(mContext, mLayoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(ProductCarBean.OderGood item, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder helper, final ProductCarBean.OderGood item, int position) {
        // The raw img_url is passed through StringUtil.addPrexUrlIfNeed before loading; no other
        // field of the good is bound, and no click handler is attached.
        helper.setImageUrl(mContext, R.id.img, StringUtil.addPrexUrlIfNeed(item.getImg_url()));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_youliao_ziliao;
    }
}
