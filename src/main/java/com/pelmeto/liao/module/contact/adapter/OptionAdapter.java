/*
 * Draws option rows by title. An option with canEdit 0 shows tv_tag instead of tv_check and has
 * need forced to 1 during binding, and tv_check is disabled whenever need is 1.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.OptionBean;

public class OptionAdapter extends BaseAdapter<OptionBean> {

    public OptionAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, OptionBean bean, int position) {
        holder.setText(R.id.tv_name, getDatas().get(position).getTitle());

        // Binding changes the data: once a row with canEdit 0 has been shown, its option reports
        // need 1 to any later reader of the list.
        if(getDatas().get(position).getCanEdit() == 0){
            holder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_check).setVisibility(View.GONE);
            getDatas().get(position).setNeed(1);
        }else{
            holder.getView(R.id.tv_tag).setVisibility(View.GONE);
            holder.getView(R.id.tv_check).setVisibility(View.VISIBLE);
        }

        // This runs after the forced need above, so rows with canEdit 0 always land in the
        // disabled branch; editable rows follow their own need value.
        if(getDatas().get(position).getNeed() == 1){
            holder.getView(R.id.tv_check).setEnabled(false);
        }else{
            holder.getView(R.id.tv_check).setEnabled(true);
        }

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_option_choose;
    }

    @Override
    public int getItemViewType(OptionBean optionBean, int position) {
        return 0;
    }
}
