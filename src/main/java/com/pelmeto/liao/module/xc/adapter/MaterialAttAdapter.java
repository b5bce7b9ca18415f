/*
 * Fills one fixed row layout with five text fields from each MaterialAttBean: category, field,
 * number, craft and surface.
 */
package com.pelmeto.liao.module.xc.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.xc.entity.MaterialAttBean;

public class MaterialAttAdapter extends BaseAdapter<MaterialAttBean> {

    public MaterialAttAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_materia_att;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, MaterialAttBean bean, int position) {
        // The calls chain because setText returns the holder. All five fields are written on each
        // bind, so recycled rows never show a previous item's values.
        holder.setText(R.id.caizhiTv,bean.getCategory())
              .setText(R.id.lingyuTv,bean.getField())
              .setText(R.id.numberTv,bean.getNumber())
              .setText(R.id.gongyiTv,bean.getCraft())
              .setText(R.id.faceTv,bean.getSurface())
              ;
    }

    @Override
    public int getItemViewType(MaterialAttBean bean, int position) {
        return 0;
    }
}
