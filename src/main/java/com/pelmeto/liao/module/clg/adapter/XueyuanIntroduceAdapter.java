/*
 * Shows each TipBean's content text in contentTv of item_xy_introduce. Every row reports the view
 * type passed to the constructor.
 */
package com.pelmeto.liao.module.clg.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.clg.entity.TipBean;

public class XueyuanIntroduceAdapter extends BaseDelegateAdapter<TipBean> {

    public XueyuanIntroduceAdapter(Context mContext, int mViewType) {
        super(mContext);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(TipBean item, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final TipBean bean, int position) {
        // Only content is bound; unlike ClgIntroduceAdapter, no click listener is attached.
        holder.setText(R.id.contentTv, bean.getContent());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_xy_introduce;
    }
}
