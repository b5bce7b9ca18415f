/*
 * Binds SortItem titles into a single-layout list in which one item at a time is marked checked. A
 * checked row's title is disabled. Tapping a row moves the check to that row, redraws the list and
 * then notifies the shared click listener.
 */
package com.pelmeto.liao.module.xc.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;

public class CaizhiLevelTwoAdapter extends BaseAdapter<SortItem> {




    public CaizhiLevelTwoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_caizhi_two;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final SortItem bean, int position) {
        holder.setText(R.id.titleTv,bean.getTitle());

        // Both branches are needed because holders are recycled, so each bind must reset the
        // enabled state that a previous item left behind.
        if(bean.isChecked()){
            holder.setEnable(R.id.titleTv,false);
        }else {
            holder.setEnable(R.id.titleTv,true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every item before checking the clicked one leaves at most one item in
                // getDatas() checked; reversing the order would uncheck the clicked item too.
                for(SortItem it: getDatas()){
                    it.setChecked(false);
                }
                bean.setChecked(true);
                notifyDataSetChanged();
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(v,bean);
                }
            }
        });

    }

    @Override
    public int getItemViewType(SortItem bean, int position) {
        return 0;
    }
}
