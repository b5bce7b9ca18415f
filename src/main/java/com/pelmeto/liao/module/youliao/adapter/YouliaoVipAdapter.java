/*
 * Binds group-member entries into item_youliao_vip rows of a vlayout delegate section, showing
 * avatar, name and zhiwei text plus an optional crown image. Each instance reports the single view
 * type given to its constructor, and a tap on the crown can open the VIP purchase screen.
 */
package com.pelmeto.liao.module.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.StringUtil;

public class YouliaoVipAdapter extends BaseDelegateAdapter<GroupMemberBean> {


    /**
     * The caller chooses viewType; it is stored in the inherited mViewType and returned for every
     * item, so different sections need different values.
     */
    public YouliaoVipAdapter(Context mContext, LayoutHelper mLayoutHelper, int viewType) {
        super(mContext, mLayoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(GroupMemberBean groupMemberBean, int position) {
        return mViewType;

    }

    @Override
    public void onBindHolder(BaseViewHolder helper, final GroupMemberBean item, int position) {
        helper.setImageUrl(mContext, R.id.iv_header, item.getImg_url())
                .setText(R.id.tv_name, "" + item.getName())
                .setText(R.id.tv_zhiwei, "" + item.getZhiwei());
        // The crown is shown only when the member has a non-empty vip image URL. The else branch
        // hides it again so a reused row does not keep the previous member's crown.
        if (!StringUtil.isEmpty(getDatas().get(position).getUser_vip_img())) {
            helper.setGone(R.id.huangguanIv, false);
            helper.setImageUrl(mContext, R.id.huangguanIv, StringUtil.addPrexUrlIfNeed(item.getUser_vip_img()));
            helper.setOnClickListener(R.id.huangguanIv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkLogin gates the purchase screen; when it returns false, nothing is
                    // started here.
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
                    }
                }
            });
        } else {
            helper.setGone(R.id.huangguanIv, true);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_youliao_vip;
    }
}
