/*
 * Binds a fixed middle row with two tappable areas and no data of its own; the item type is the
 * one given at construction.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class MeetingMiddleItemAdapter extends BaseDelegateAdapter<Object> {


    public MeetingMiddleItemAdapter(Context context, int viewType) {
        super(context);
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_meeting_middle;
    }

    /**
     * Both areas forward their view and the same bean to the child-view listener, so the listener
     * tells them apart by the view's id; taps do nothing while no listener is set.
     */
    @Override
    public void onBindHolder(BaseViewHolder holder, final Object bean, int position) {
        holder.setOnClickListener(R.id.fabuRl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onChildViewClickLisenter) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.helpRl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onChildViewClickLisenter) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });

    }
}
