/*
 * Binds NewBean news items into item_new. Title, time string and click count are always set, while
 * the image view is shown and loaded only when the bean has a non-empty img_url.
 */
package com.pelmeto.liao.module.clg.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.utils.StringUtil;

public class NewAdapter extends BaseDelegateAdapter<NewBean> {

    public NewAdapter(Context mContext, LayoutHelper mLayoutHelper) {
        super(mContext, mLayoutHelper);
    }

    /**
     * Only this constructor sets mViewType. With the two-argument one, getItemViewType returns
     * whatever the inherited field already holds.
     */
    public NewAdapter(Context mContext, LayoutHelper mLayoutHelper, int mViewType) {
        super(mContext, mLayoutHelper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(NewBean item, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, NewBean bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.timeTv, bean.getAdd_time_str())
                .setText(R.id.clickCountTv, bean.getClick() + "");
        // Visibility is set on both branches because holders are reused, so an item without a URL
        // does not keep the image state of an earlier item.
        if (!StringUtil.isEmpty(bean.getImg_url())) {
            holder.setGone(R.id.imageIv, false);
            holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url()));
        } else {
            holder.setGone(R.id.imageIv, true);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_new;
    }
}
