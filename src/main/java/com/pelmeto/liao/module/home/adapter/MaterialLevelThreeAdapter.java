/*
 * Shows material categories as single-choice items in item_materia_leve_three. A tap clears every
 * item's checked flag, marks the tapped one, redraws the whole list and then reports the item to
 * the base class's onItemClickListener. The checked item's title is disabled, so the layout can
 * style the current choice differently.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;

import java.util.List;

public class MaterialLevelThreeAdapter extends BaseAdapter<MaterialSortBean> {

    public MaterialLevelThreeAdapter(Context context) {
        super(context);
    }

    public MaterialLevelThreeAdapter(Context context, List<MaterialSortBean> datas) {
        super(context, datas);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final MaterialSortBean bean, int pos) {
        holder.setText(R.id.titleTv, bean.getCate_name());
        // Enabled state is set in both branches because a recycled holder would otherwise keep the
        // previous row's state.
        if (bean.isChecked()) {
            holder.setEnable(R.id.titleTv, false);
        } else {
            holder.setEnable(R.id.titleTv, true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before marking this bean leaves one checked item.
                // notifyDataSetChanged runs before the callback, so the list already shows the
                // choice when the listener is called.
                for (MaterialSortBean sortBean : getDatas()) {
                    sortBean.setChecked(false);
                }
                bean.setChecked(true);
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getItemViewType(MaterialSortBean data, int viewIndex) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_materia_leve_three;
    }

}
