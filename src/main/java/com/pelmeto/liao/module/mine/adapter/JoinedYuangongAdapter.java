/*
 * Shows joined members with avatar, name, mobile, company and job fields, and marks admins with a
 * fixed role label. On non-admin rows the tvYichu view is shown, and a click on it passes the
 * row's bean to the base adapter's child-view listener if one is set.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.YuangongBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;

public class JoinedYuangongAdapter extends BaseDelegateAdapter<YuangongBean> {

    public JoinedYuangongAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(YuangongBean yuangongBean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_joined_member;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, YuangongBean bean, int position) {
        RoundedImageView avatarIv = (RoundedImageView) holder.itemView.findViewById(R.id.avatarIv);

        // The signature is the current time in milliseconds, so the Glide cache key differs on
        // every bind and the avatar is fetched again instead of being served from cache. A failed
        // load shows my_default_head.
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(bean.getAvatar()))
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .error(R.drawable.my_default_head)
                .into(avatarIv);

        holder.setText(R.id.tvName, bean.getReal_name());

        // Only an is_admin of exactly 1 counts as admin. A value of 0, 2 or anything else takes
        // the else branch, which hides the label and shows tvYichu.
        if (bean.getIs_admin()==1) {
            holder.setText(R.id.tvShenfen,"管理员");
            holder.setVisiable(R.id.tvShenfen, true);
            holder.setVisiable(R.id.tvYichu,false);
        }else{
            holder.setGone(R.id.tvShenfen, true);
            holder.setVisiable(R.id.tvYichu, true);
        }
        holder.setText(R.id.tvName, bean.getReal_name());
        holder.setText(R.id.tvMobile, bean.getMobile());
        holder.setText(R.id.tvCompany, bean.getCompany_name());
        holder.setText(R.id.tvJobDetail, bean.getZhiwei());
        holder.setOnClickListener(R.id.tvYichu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });
    }
}
