/*
 * Shows demand categories from SortItem as item_demand_type cells. Each cell holds an image from
 * pic_url, passed through StringUtil.addPrexUrlIfNeed, with the item's tag as its label; all items
 * share view type 0 and the one layout.
 */
package com.pelmeto.liao.module.demandsquare.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.utils.StringUtil;

public class SquareDemandTypeAdapter extends BaseDelegateAdapter<SortItem> {

    public SquareDemandTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(SortItem bean, int position) {
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SortItem bean, int position) {
        // The tag is shown as given, with no placeholder when it is empty.
        holder.setImageUrl(mContext, R.id.imgType, StringUtil.addPrexUrlIfNeed(bean.getPic_url()))
                .setText(R.id.tvDemandType, bean.getTag());

    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_demand_type;
    }
}
