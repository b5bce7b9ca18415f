/*
 * Shows each top-level SortItem as a titled section holding a four-column grid of its children,
 * drawn by a nested HangyeSingleSecondAdapter. Each bind builds a new inner adapter and passes
 * this adapter's item click listener through to it. It also installs a refresh listener that
 * unchecks every child of every section and redraws the whole outer list, so a tap in one section
 * can clear the selections in all of them.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;

public class HangeyeSingleAdapter extends BaseAdapter<SortItem> {

    public HangeyeSingleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SortItem bean, int position) {
        holder.setText(R.id.tv_title, bean.getTitle());

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // A new layout manager and inner adapter are built on every bind, including binds of
        // reused holders, and they replace the ones set before.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        HangyeSingleSecondAdapter hangyeSingleSecondAdapter = new HangyeSingleSecondAdapter(mContext);
        hangyeSingleSecondAdapter.setOnItemClickListener(onItemClickListener);
        hangyeSingleSecondAdapter.setOnRefreshClickListener(new OnRefreshClickListener() {
            @Override
            public void onRefresh() {

                // Clears the checked flag on the children of every section, not only this one;
                // each item's getChildren() must be non-null or the loop throws.
                for (SortItem item : getDatas()) {

                    for (SortItem sortItem : item.getChildren()) {
                        sortItem.setChecked(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(hangyeSingleSecondAdapter);
        hangyeSingleSecondAdapter.addData(bean.getChildren());

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hangye;
    }

    @Override
    public int getItemViewType(SortItem sortItem, int position) {
        return 0;
    }

    /**
     * Callback that the inner adapter fires at the start of each cell tap, before it handles the
     * tap itself.
     */
    public interface OnRefreshClickListener {
        void onRefresh();

    }
}
