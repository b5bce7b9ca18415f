/*
 * Uses the same binding as the module grid adapter but inflates item_module_clg. Each ModuleBean's
 * drawable resource goes into iconIv through Glide and its title into titleTv. Every row uses the
 * view type given to the constructor.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ModuleBean;

public class ModuleClgAdapter extends BaseDelegateAdapter<ModuleBean> {

    public ModuleClgAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        this.mViewType = viewType;
    }

    /**
     * The stored type ignores data and position, and getLayoutId ignores the value anyway and
     * always inflates item_module_clg.
     */
    @Override
    public int getItemViewType(ModuleBean data, int viewIndex) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ModuleBean data, int pos) {
        Glide.with(mContext)
                .load(data.getDrawableRes())
                .into((ImageView) holder.getView(R.id.iconIv));

        holder.setText(R.id.titleTv, data.getTitle());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_module_clg;
    }
}
