/*
 * Binds JiaoseOneBean rows into item_jiaose_two under a vlayout LayoutHelper. The checked flag
 * picks a local drawable for logoIv and whether titleTv is enabled. The title text is set the same
 * way for both states.
 */
package com.pelmeto.liao.module.user.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.user.entity.JiaoseOneBean;

public class JiaoSeStep2Adapter extends BaseDelegateAdapter<JiaoseOneBean> {

    public JiaoSeStep2Adapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(JiaoseOneBean bean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_jiaose_two;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, JiaoseOneBean bean, int position) {
        // Each branch sets both the icon and the enabled state, so recycled rows show only the
        // current bean's state.
        if(bean.isChecked()){
            holder.setImageResource(R.id.logoIv, R.drawable.icon_g_checked)
                    .setEnable(R.id.titleTv, false);
        }else{
            holder.setImageResource(R.id.logoIv, R.drawable.icon_g_normal)
                    .setEnable(R.id.titleTv , true);
        }
        holder.setText(R.id.titleTv, bean.getTitle());
    }
}
