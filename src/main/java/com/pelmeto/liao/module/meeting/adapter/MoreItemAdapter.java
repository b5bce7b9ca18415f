/*
 * Lists plain strings in item_more rows, all under the view type given to the constructor. A row
 * tap is forwarded with its string to onItemClickListener when one is set.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class MoreItemAdapter extends BaseDelegateAdapter<String> {
    public MoreItemAdapter(Context mContext, int viewType) {
        super(mContext);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(String s, int datePosition) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, String bean, int position) {
        holder.setText(R.id.titleTv, bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_more;
    }
}
