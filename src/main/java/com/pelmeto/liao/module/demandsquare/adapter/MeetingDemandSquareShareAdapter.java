/*
 * Supplies a share cell of item_meeting_demand_square_share. Its only behaviour is to forward taps
 * on tvShare, with the clicked view and the bound item, to the child-view listener. The item is
 * typed Object and its contents are never read, and every item reports the view type passed to the
 * constructor.
 */
package com.pelmeto.liao.module.demandsquare.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class MeetingDemandSquareShareAdapter extends BaseDelegateAdapter<Object> {
    public MeetingDemandSquareShareAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, final Object bean, int position) {
        holder.setOnClickListener(R.id.tvShare, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener the tap does nothing.
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_meeting_demand_square_share;
    }
}
