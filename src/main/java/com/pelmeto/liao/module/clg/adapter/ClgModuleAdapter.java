/*
 * Binds ClgModuleBean items whose own getViewType picks both the layout and what is filled in.
 * Every item gets its drawable in imageIv, and only types 3 and 40 also get a title.
 */
package com.pelmeto.liao.module.clg.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.clg.entity.ClgModuleBean;

public class ClgModuleAdapter extends BaseDelegateAdapter<ClgModuleBean> {

    public ClgModuleAdapter(Context mContext, LayoutHelper mLayoutHelper) {
        super(mContext, mLayoutHelper);
    }

    @Override
    public int getItemViewType(ClgModuleBean item, int position) {
        return item.getViewType();
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ClgModuleBean bean, int position) {
        if (holder.getItemViewType() == 3
                || holder.getItemViewType() == 40) {
            holder.setText(R.id.titleTv, bean.getTitle());
        }
        holder.setImageResource(R.id.imageIv, bean.getDrawableRes());
    }

    @Override
    public int getLayoutId(int viewType) {
        // Types 4 and 40 have their own layouts, and any other value, including 3, falls through
        // to item_clg_module_four. So type 3 shows a title in that layout, while type 4 binds only
        // an image into item_clg_module_one.
        if (viewType == 4) {
            return R.layout.item_clg_module_one;
        } else if (viewType == 40) {
            return R.layout.item_xueyuan_module_main;
        } else {
            return R.layout.item_clg_module_four;
        }
    }
}
