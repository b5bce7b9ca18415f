/*
 * Lists top-level material categories in item_materia_leve_one as a single-choice column, using
 * the same selection steps as the third-level adapter: a tap unchecks all items, checks the tapped
 * one, redraws and then notifies onItemClickListener.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;

public class MaterialLeveloneAdapter extends BaseAdapter<MaterialSortBean> {

    public MaterialLeveloneAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final MaterialSortBean bean, int pos) {
        holder.setText(R.id.titleTv, bean.getCate_name());
        // The checked category's title is disabled; both branches set the flag so a recycled
        // holder does not keep the old state.
        if (bean.isChecked()) {
            holder.setEnable(R.id.titleTv, false);
        } else {
            holder.setEnable(R.id.titleTv, true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is stored in the beans themselves, so after a tap the caller's data
                // list records which category is chosen.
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
        return R.layout.item_materia_leve_one;
    }

}
