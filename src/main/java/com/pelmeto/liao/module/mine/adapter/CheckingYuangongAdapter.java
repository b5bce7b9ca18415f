/*
 * Fills item_checking_member with the applicant's avatar and details. Allow and reject share one
 * listener and pass the same bean, so the receiving code must tell them apart by the clicked
 * view's id, tvAllow or tvReject.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.YuangongBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;

/**
 * Lists applicants waiting to join the company, each with an allow and a reject action. Both
 * actions go to the child-view listener with the applicant.
 */
public class CheckingYuangongAdapter extends BaseDelegateAdapter<YuangongBean> {

    public CheckingYuangongAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(YuangongBean yuangongBean, int position) {
        // One view type, so every row uses item_checking_member.
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_checking_member;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final YuangongBean bean, int position) {
        // Looked up directly rather than through the holder's helpers, because Glide needs the
        // ImageView itself.
        RoundedImageView avatarIv = (RoundedImageView) holder.itemView.findViewById(R.id.avatarIv);
        // The avatar path gets a URL prefix when StringUtil finds one needed; a failed load shows
        // my_default_head instead.
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(bean.getAvatar()))
                .error(R.drawable.my_default_head)
                .into(avatarIv);

        // Each setText call writes straight into the row, so a recycled row always shows the
        // current applicant.
        holder.setText(R.id.tvName, bean.getReal_name());
        holder.setText(R.id.tvMobile, bean.getMobile());
        holder.setText(R.id.tvCompany, bean.getCompany_name());
        holder.setText(R.id.tvJobDetail, bean.getZhiwei());
        // Created on each bind and capturing this row's bean; until a child-view listener is set,
        // taps do nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        };
        holder.setOnClickListener(R.id.tvAllow, listener);
        holder.setOnClickListener(R.id.tvReject, listener);
    }
}
