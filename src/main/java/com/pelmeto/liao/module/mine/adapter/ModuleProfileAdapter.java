/*
 * Shows profile modules as an icon and a title. It reports the view type given at construction so
 * it can sit beside other adapters in one list.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ModuleBean;

public class ModuleProfileAdapter extends BaseDelegateAdapter<ModuleBean> {

    public ModuleProfileAdapter(Context context, LayoutHelper layoutHelper,int mViewType){
        super(context, layoutHelper);
        this.mViewType=mViewType;
    }

    @Override
    public int getItemViewType(ModuleBean moduleBean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_module_profile;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ModuleBean moduleBean, int position) {
        // getDrawableRes() is boxed to an Integer so that Glide treats it as an Android resource
        // id rather than as a URL or file path.
        Glide.with(mContext).load(Integer.valueOf(moduleBean.getDrawableRes())).into((ImageView) holder.getView(R.id.iconIv));
        holder.setText(R.id.titleTv, moduleBean.getTitle());
    }
}
