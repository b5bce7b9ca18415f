/*
 * Works as the same single-selection list as CaizhiLevelTwoAdapter, with its own layout plus a
 * lineTv view whose visibility follows the checked state.
 */
package com.pelmeto.liao.module.xc.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;

public class CaizhiLeveloneAdapter extends BaseAdapter<SortItem> {


    public CaizhiLeveloneAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_caizhi_one;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final SortItem bean, int position) {
        holder.setText(R.id.titleTv,bean.getTitle());

        // For a checked item the title is disabled and setGone gets false for lineTv; unchecked
        // rows get the reverse. Setting both states on every bind resets recycled holders.
        if(bean.isChecked()){
            holder.setEnable(R.id.titleTv,false);
            holder.setGone(R.id.lineTv,false);
        }else {
            holder.setEnable(R.id.titleTv,true);
            holder.setGone(R.id.lineTv,true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(SortItem it: getDatas()){
                    it.setChecked(false);
                }
                bean.setChecked(true);
                // notifyDataSetChanged rebinds every row, so the previously checked row loses its
                // disabled title before the listener runs.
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
