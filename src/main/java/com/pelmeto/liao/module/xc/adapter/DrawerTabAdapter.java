/*
 * Binds each TreeNodeBean's title into one fixed layout. Only the title is used, and the adapter
 * adds no click handling.
 */
package com.pelmeto.liao.module.xc.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;

public class DrawerTabAdapter extends BaseAdapter<TreeNodeBean> {


    public DrawerTabAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_drawer;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TreeNodeBean bean, int position) {
        holder.setText(R.id.titleTv,bean.getTitle());
    }

    /**
     * Returning 0 for every item gives a single view type, and getLayoutId ignores the value
     * anyway.
     */
    @Override
    public int getItemViewType(TreeNodeBean bean, int position) {
        return 0;
    }
}
