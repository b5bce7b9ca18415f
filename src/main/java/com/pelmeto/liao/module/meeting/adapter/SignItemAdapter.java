/*
 * Shows SortItem pairs in item_sign_item rows, with the label on the left and the value on the
 * right, all under one view type.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;

public class SignItemAdapter extends BaseDelegateAdapter<SortItem> {
    public SignItemAdapter(Context mContext, LayoutHelper layoutHelper) {
        super(mContext, layoutHelper);
    }

    public SignItemAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SortItem bean, int position) {
        // A colon is appended to the label, e.g. item "Name" with value "Li" shows "Name:" and
        // "Li". setText returns the holder, so calls can be chained.
        holder.setText(R.id.itemTv, bean.getItem() + ":").setText(R.id.valueTv, bean.getValue());
    }

    @Override
    public int getItemViewType(SortItem sortItem, int datePosition) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sign_item;
    }
}
