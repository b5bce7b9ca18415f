/*
 * Fills item_gongying rows from GongyingBean: type, title and zhaiyao fall back to placeholder
 * text when empty, and the avatar loads through Glide. An edit/delete bar is shown or removed by a
 * flag set through setIfShowEditDel. Both bar buttons report the clicked view and the bound bean
 * to the shared child-view listener, so the receiver tells edit from delete by the view.
 */
package com.pelmeto.liao.module.demandsquare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.demandsquare.bean.GongyingBean;
import com.pelmeto.liao.utils.StringUtil;

public class GongyingAdapter extends BaseDelegateAdapter<GongyingBean> {

    private boolean ifShowEditDel = false;//用于标记是否显示编辑删除按钮

    public GongyingAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    @Override
    public int getItemViewType(GongyingBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GongyingBean bean, int position) {
        // Real name, time and click count go in without a fallback, and the click count passes
        // through String.valueOf.
        holder.setText(R.id.tvDemandType, TextUtils.isEmpty(bean.getType_str()) ? "暂无" : bean.getType_str())
                .setText(R.id.tvDemandName, "" + (TextUtils.isEmpty(bean.getTitle()) ? "暂无" : bean.getTitle()))
                .setText(R.id.tvContent, !TextUtils.isEmpty(bean.getZhaiyao()) ? bean.getZhaiyao() : "暂无")
                .setText(R.id.tvCompanyName, bean.getReal_name())
                .setText(R.id.tvSubmitTime, bean.getAdd_time_str())
                .setText(R.id.tvScanCount, String.valueOf(bean.getClick()));

        // The source label is removed in every row of this layout, whatever the bean holds.
        holder.setGone(R.id.tvSource, true );
        ImageView logoIv = (ImageView) holder.itemView.findViewById(R.id.logoIv);

        // The avatar path passes through StringUtil.addPrexUrlIfNeed first, and my_default_head
        // shows while it loads.
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getAvatar())).placeholder(R.drawable.my_default_head).into(logoIv);

        // Both branches set the bar's visibility because row views are reused; without the else
        // branch, a recycled row could keep a bar that was shown for an earlier bind.
        if (ifShowEditDel) {
            holder.setVisiable(R.id.llEditDel, true);
            holder.setOnClickListener(R.id.tvEdit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no listener is registered, the click is dropped.
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                    }
                }
            });
            holder.setOnClickListener(R.id.tvDelete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                    }
                }
            });

        } else {
            holder.setGone(R.id.llEditDel, true);
        }

    }

    /**
     * The flag is read in onBindHolder, so a change reaches only rows bound after this call.
     */
    public void setIfShowEditDel(boolean ifShowEditDel) {
        this.ifShowEditDel = ifShowEditDel;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_gongying;
    }
}
