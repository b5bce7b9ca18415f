/*
 * Draws one grid cell per SortItem: its title, a check icon and green background when checked, or
 * a grey background with the icon hidden when not. The "+添加标签" cell gets green text and every
 * other cell black. Tap handling comes from the OnItemClickListener its owner sets.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;

public class HangyeSecondAdapter extends BaseAdapter<SortItem> {

    public HangyeSecondAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SortItem bean, int position) {
        holder.setText(R.id.tv_category,getDatas().get(position).getTitle());

        if(bean.isChecked()){
            // INVISIBLE instead of GONE keeps the icon's space, so cells do not shift when
            // toggled.
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_category).setBackgroundResource(R.drawable.bg_round_green_hangye);
        }else{
            holder.getView(R.id.iv_check).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_category).setBackgroundResource(R.drawable.bg_round_gray_hangye);
        }

        // Both branches set a colour because holders are reused; without the black branch the add
        // cell's green would carry over to a normal cell.
        if("+添加标签".equals(bean.getItem())){
            ((TextView)holder.getView(R.id.tv_category)).setTextColor(Color.parseColor("#06be6a"));
        }else{
            ((TextView)holder.getView(R.id.tv_category)).setTextColor(Color.parseColor("#000000"));
        }

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hangye_second;
    }

    @Override
    public int getItemViewType(SortItem sortItem, int position) {
        return 0;
    }
}
