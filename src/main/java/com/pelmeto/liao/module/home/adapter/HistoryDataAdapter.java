/*
 * Binds plain history strings into item_history rows. Both the title and the clear icon forward
 * their clicks, with the string and the current adapter position, to the single shared child-view
 * click listener. The receiver therefore has to tell the two actions apart by the view passed in.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class HistoryDataAdapter extends BaseAdapter<String> {
    public HistoryDataAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final String bean, final int position) {
        holder.setText(R.id.titleTv, bean);

        //整条
        holder.setOnClickListener(R.id.titleTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    // The position is read at click time, so it still matches the row after
                    // earlier rows are removed or inserted.
                    onChildViewClickLisenter.onChildViewClick(view, bean, holder.getAdapterPosition());
                }
            }
        });

        //清空单条
        holder.setOnClickListener(R.id.clearIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    // Same callback as the title tap; only the clicked view, clearIv here,
                    // distinguishes a clear action from a selection.
                    onChildViewClickLisenter.onChildViewClick(view, bean, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemViewType(String bean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_history;
    }
}
