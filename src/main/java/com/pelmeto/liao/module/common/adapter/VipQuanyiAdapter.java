/*
 * Binds each QuanyiBean to an item_vip_quanyi row, loading its image URL through
 * StringUtil.addPrexUrlIfNeed and showing its title.
 */
package com.pelmeto.liao.module.common.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.QuanyiBean;
import com.pelmeto.liao.utils.StringUtil;

public class VipQuanyiAdapter extends BaseDelegateAdapter<QuanyiBean>{

    /**
     * Leaves the layout helper and view type as the base class sets them. The three-argument
     * constructor sets both.
     */
    public VipQuanyiAdapter(Context context) {
        super(context);
    }

    public VipQuanyiAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context,layoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(QuanyiBean data, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, QuanyiBean bean, int position) {
        holder.setImageUrl(mContext,R.id.logoIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
        .setText(R.id.titleTv,bean.getTitle());
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_vip_quanyi;
    }
}
