/*
 * Shows TipBean items with item_clg_introduce under the view type given at construction. The only
 * binding is a click on moreTv, which is forwarded with the view and its bean to the inherited
 * child-view listener.
 */
package com.pelmeto.liao.module.clg.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.clg.entity.TipBean;

public class ClgIntroduceAdapter extends BaseDelegateAdapter<TipBean> {

    public ClgIntroduceAdapter(Context mContext, int mViewType) {
        super(mContext);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(TipBean item, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final TipBean bean, int position) {
        // The listener is set again on each bind, so after recycling the click stays tied to this
        // position's bean. When no listener is set, taps are ignored.
        holder.setOnClickListener(R.id.moreTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_clg_introduce;
    }
}
