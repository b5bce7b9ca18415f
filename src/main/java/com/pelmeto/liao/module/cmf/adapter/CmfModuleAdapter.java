/*
 * Shows one fixed four-tile block from item_cmf_module in a vlayout section. The item data is not
 * displayed; it is only handed to the tiles' click handlers.
 */
package com.pelmeto.liao.module.cmf.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class CmfModuleAdapter extends BaseDelegateAdapter<Object> {


    public CmfModuleAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(Object item, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object data, int position) {
        // Each of the four tiles gets its own ChildClick built from the same item, so all of them
        // carry the same data object.
        holder.setOnClickListener(R.id.oneLl, new ChildClick(data));
        holder.setOnClickListener(R.id.twoLl, new ChildClick(data));
        holder.setOnClickListener(R.id.threeLl, new ChildClick(data));
        holder.setOnClickListener(R.id.fourLl, new ChildClick(data));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cmf_module;
    }
}
