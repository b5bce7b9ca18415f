/*
 * Delegate adapter that renders each SortItem as a title row, with its title in titleTv and its
 * tip in tipTv. Every item reports the view type passed to the constructor, and all rows share the
 * select_title layout.
 */
package com.pelmeto.liao.module.edit.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;

public class SelectFirstTagAdapter extends BaseDelegateAdapter<SortItem> {
    public SelectFirstTagAdapter(Context context, int viewType) {
        super(context);
        mViewType=viewType;
    }

    @Override
    public int getItemViewType(SortItem bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SortItem bean, int position) {
        holder.setText(R.id.titleTv,bean.getTitle()).setText(R.id.tipTv,bean.getTip());
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.select_title;
    }
}
