/*
 * Shows each SortItem's title in an item_tag_edit row, with a single view type and no tap handling
 * of its own.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;

public class TagEditAdapter extends BaseAdapter<SortItem> {

    public TagEditAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SortItem bean, int position) {
        holder.setText(R.id.titleTv,bean.getTitle());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_tag_edit;
    }

    /**
     * Every row returns type 0, so one layout serves the whole list.
     */
    @Override
    public int getItemViewType(SortItem sortItem, int position) {
        return 0;
    }
}
