/*
 * Binds one registration summary item into a vlayout delegate: an icon resource, a title and a
 * member count followed by the people unit. The supplied LayoutHelper decides how the items are
 * arranged.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.TodayRegisterBean;

public class TodayRegisterAdapter extends BaseDelegateAdapter<TodayRegisterBean>{

    /**
     * Every item reports the view type passed here, so all of this adapter's rows share one
     * layout.
     */
    public TodayRegisterAdapter(Context context, LayoutHelper layoutHelper,int viewType) {
        super(context, layoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(TodayRegisterBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TodayRegisterBean bean, int position) {
        holder.setImageResource(R.id.iconIv, bean.getDrawableResId())
                .setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.countTv, bean.getMemberCount() + "人");
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_today_register;
    }
}
