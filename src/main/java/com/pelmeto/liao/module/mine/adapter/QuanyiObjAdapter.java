/*
 * Lists the grade entries of a VIP benefit detail, each showing an icon and a title in
 * item_quanyi_obj. There is one view type and no click handling.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.VipQuanyiDetailBean;
import com.pelmeto.liao.utils.StringUtil;

public class QuanyiObjAdapter extends BaseAdapter<VipQuanyiDetailBean.Grade> {

    public QuanyiObjAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_quanyi_obj;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, VipQuanyiDetailBean.Grade obj, int position) {
        // The icon path goes through StringUtil.addPrexUrlIfNeed before loading, as the other
        // adapters here do with their image paths.
        holder.setImageUrl(mContext, R.id.logoIv, StringUtil.addPrexUrlIfNeed(obj.getIcon_img()))
                .setText(R.id.titleTv,obj.getTitle());
    }

    @Override
    public int getItemViewType(VipQuanyiDetailBean.Grade grade, int position) {
        return 0;
    }


}
