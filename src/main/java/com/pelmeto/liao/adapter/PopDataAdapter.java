/*
 * Binds SortItem choices of a popup menu as single-choice rows, each showing its tag and drawn
 * selected when its item is checked.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.wiget.PopMenuView;

/**
 * The choices of one PopMenuView popup (LIST or GRID style): each row shows the item's tag, the
 * checked one selected. A tap checks that item alone and hands it to the item click listener.
 */
public class PopDataAdapter extends BaseAdapter<SortItem> {
    /**
     * LIST and GRID rows are alike; the popup's layout manager lays them out.
     */
    public PopDataAdapter(Context context, PopMenuView.MenuItemStyle menuItemStyle) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_pop_data;
    }

    @Override
    public int getItemViewType(SortItem bean, int position) {
        // Every row has the same view type, so the single item_pop_data layout is always used.
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final SortItem bean, int position) {
        holder.setText(R.id.tv_pop_item, bean.getTag());
        holder.getView(R.id.tv_pop_item).setSelected(bean.isChecked());
        // This replaces the click listener that BaseAdapter set just before calling onBindHolder,
        // so a tap runs this single-choice logic instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item is unchecked before the tapped one is checked, so at most one stays
                // checked; notifyDataSetChanged then rebinds all rows to redraw the selection.
                for (SortItem item : getDatas()) {
                    item.setChecked(false);
                }
                bean.setChecked(true);
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, bean);
                }
            }
        });
    }
}
