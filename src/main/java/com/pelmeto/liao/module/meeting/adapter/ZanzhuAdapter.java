/*
 * Shows SortItem entries as multi-select rows in a vlayout linear section. Each tap flips the
 * tapped item's checked flag and refreshes the list, and getZanzhu joins the names of checked
 * items into one comma-separated string.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.utils.StringUtil;

public class ZanzhuAdapter extends BaseDelegateAdapter<SortItem> {


    @Override
    public int getLayoutId(int ViewType) {
        return R.layout.item_zanzahu;
    }

    public ZanzhuAdapter(Context mContext, LinearLayoutHelper layoutHelper) {
        super(mContext, layoutHelper);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SortItem bean, final int position) {
        // setText returns the holder, so both fields are set in one chain.
        holder.setText(R.id.titleTv, bean.getItem()).setText(R.id.contentTv, bean.getValue());
        if (bean.isChecked()) {
            holder.setBackgroundRes(R.id.rootRl, R.drawable.bg_zz_selected);
            holder.setImageResource(R.id.checkIv, R.drawable.zz_selected);
        } else {
            holder.setBackgroundRes(R.id.rootRl, R.drawable.bg_zz_normal);
            holder.setImageResource(R.id.checkIv, R.drawable.zz_normal);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped item changes, so any number of items can be checked at once.
                if (bean.isChecked()) {
                    bean.setChecked(false);
                } else {
                    bean.setChecked(true);
                }
                notifyDataSetChanged();
            }
        });
    }

    public String getZanzhu() {
        String result = "";
        // Example: items A (checked), B and C (checked) build "A,C,", and the trailing comma is
        // cut to give "A,C"; with none checked the result stays "".
        for (SortItem item : mDatas) {
            if (item.isChecked()) {
                result += item.getItem() + ",";
            }
        }
        if (!StringUtil.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    public int getItemViewType(SortItem t, int position) {
        return 0;
    }
}
