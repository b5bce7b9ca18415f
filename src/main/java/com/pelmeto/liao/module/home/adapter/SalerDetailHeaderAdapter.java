/*
 * Binds one salesperson profile into a header layout: avatar, name, labelled company, phone,
 * position and address lines, and three counters. Bean flags decide whether the VIP badge,
 * certification tag and company button show, and which label the phone button carries. Taps on the
 * company name, the phone button and the company button, when it is shown, all go to one
 * child-click callback with the bean, so the receiver tells them apart by the clicked view's id.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.SalerDetailBean;
import com.pelmeto.liao.utils.StringUtil;

public class SalerDetailHeaderAdapter extends BaseDelegateAdapter<SalerDetailBean>{

    /**
     * Stores the caller's view type in the inherited field, and getItemViewType returns it for
     * every item.
     */
    public SalerDetailHeaderAdapter(Context context, int viewType) {
        super(context);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(SalerDetailBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final SalerDetailBean bean, int position) {
        holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrexUrlIfNeed(bean.getAvatar()))
                .setText(R.id.userNameTv, bean.getReal_name())
                .setText(R.id.companyNameTv, "所在公司：" + bean.getCompany_name())
                .setText(R.id.mobileTv, "手机号：" + bean.getMobile())
                .setText(R.id.zhiWeiTv, "公司职位：" + bean.getZhiwei())
                .setText(R.id.addressTv, "所在地址：" + bean.getAddress())
                .setText(R.id.clickCountTv, bean.getInvent_num() + "")
                .setText(R.id.focusCount, bean.getFocus_count() + "")
                .setText(R.id.fensiCountTv, bean.getFans_count() + "");
        // Only a value of exactly 1 keeps the badge; 0 or any other code passes true to setGone.
        // The certification tag below follows the same rule.
        if(bean.getIs_vip() == 1){
            holder.setGone(R.id.logoVipIv, false);
        }else {
            holder.setGone(R.id.logoVipIv, true);
        }
        if(bean.getIs_renzheng() == 1) {
            holder.setGone(R.id.renzhengTv, false);
        }else {
            holder.setGone(R.id.renzhengTv, true);
        }
        // A show_obstacle of 1 labels the button as unlock, anything else as call. The click
        // handler is the same either way, so the receiver must check the bean's flag itself.
        if(bean.getShow_obstacle() == 1){
            holder.setText(R.id.showMobileTv, "解锁 >");
        }else {
            holder.setText(R.id.showMobileTv, "拨打 >");
        }

        // A company id of 0 means there is no linked company. The button is hidden and this branch
        // attaches no listener.
        if(bean.getCompany_id() != 0) {
            holder.setGone(R.id.showCompanyTv, false);
            holder.setOnClickListener(R.id.showCompanyTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(view, bean);
                    }
                }
            });
        }else {
            holder.setGone(R.id.showCompanyTv, true);
        }
        holder.setOnClickListener(R.id.companyNameTv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(view, bean);
                        }
                    }
                });
        holder.setOnClickListener(R.id.showMobileTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_saler_header;
    }
}
