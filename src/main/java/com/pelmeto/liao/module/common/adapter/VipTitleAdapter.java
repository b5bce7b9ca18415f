/*
 * Shows each string as the title text of one item_title_vip row, with every row reporting the view
 * type passed to the constructor.
 */
package com.pelmeto.liao.module.common.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class VipTitleAdapter extends BaseDelegateAdapter<String>{
    public VipTitleAdapter(Context mContext, int viewType) {
        super(mContext);
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(String data, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, String bean, int position) {
        holder.setText(R.id.titleTv,bean);
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_title_vip;
    }
}
