/*
 * Supplies rows of the item_daka layout to a vlayout section. Each row shows an avatar, a
 * certification image, the member's name, the group title, and a line with the position and
 * company. The LayoutHelper passed in is handed to the base delegate adapter.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.utils.StringUtil;

public class DakaAdapter extends BaseDelegateAdapter<GroupMemberBean> {
    public DakaAdapter(Context mContext, LayoutHelper mLayoutHelper) {
        super(mContext, mLayoutHelper);
    }

    @Override
    public int getItemViewType(GroupMemberBean data, int position) {
        // Every row reports the base adapter's mViewType.
        return mViewType;
    }


    @Override
    public void onBindHolder(BaseViewHolder baseViewHolder, GroupMemberBean data, int position) {
        // Both image paths go through StringUtil.addPrexUrlIfNeed. The text fields are read from
        // getDatas().get(position), whereas the images use the data argument.
        baseViewHolder.setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrexUrlIfNeed(data.getAvatar()))
                .setImageUrl(mContext, R.id.icon_hot, StringUtil.addPrexUrlIfNeed(data.getRenzheng_img()))
                .setText(R.id.tv_title, getDatas().get(position).getName())
                .setText(R.id.tv_meeting, getDatas().get(position).getGroup_title())
                .setText(R.id.tv_meeting,getDatas().get(position).getGroup_title())
                .setText(R.id.tv_content, getDatas().get(position).getZhiwei() +" | "+ getDatas().get(position).getCompany());//职位 公司名.
    }




    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_daka;
    }
}
