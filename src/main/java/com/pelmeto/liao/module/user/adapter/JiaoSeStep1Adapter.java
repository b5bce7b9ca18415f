/*
 * Binds JiaoseOneBean rows into item_jiaose_one and passes a vlayout LayoutHelper to the base
 * adapter. The checked flag switches three things together: the rootRl background, whether titleTv
 * is enabled, and the image URL (img_url2 when checked, img_url otherwise). Both URLs go through
 * StringUtil.addPrexUrlIfNeed. This adapter only shows the flag and never changes it.
 */
package com.pelmeto.liao.module.user.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.user.entity.JiaoseOneBean;
import com.pelmeto.liao.utils.StringUtil;

public class JiaoSeStep1Adapter extends BaseDelegateAdapter<JiaoseOneBean> {

    public JiaoSeStep1Adapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(JiaoseOneBean bean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_jiaose_one;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, JiaoseOneBean bean, int position) {
        // Both branches set all three properties, so a recycled view never keeps the previous
        // row's look.
        if(bean.isChecked()){
            holder.setBackgroundRes(R.id.rootRl, R.drawable.bg_round_jiaose_select)
                    .setEnable(R.id.titleTv, false)
                    .setImageUrl(mContext, R.id.logoIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url2()));
        }else{
            holder.setBackgroundRes(R.id.rootRl, R.drawable.bg_round_jiaose_normal)
                    .setEnable(R.id.titleTv , true)
                    .setImageUrl(mContext, R.id.logoIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url()));
        }
        holder.setText(R.id.titleTv, bean.getTitle());
    }
}
