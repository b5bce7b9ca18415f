/*
 * Fills the profile header from the logged-in user held by AppApplication: real name, avatar, VIP
 * badge, grade badge and the VIP expiry line. When no user is logged in those views are left as
 * the layout defines them, but the my-study-center entry is wired either way and forwards its tap,
 * with the bound item, to the host's child-click listener.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;

/**
 * 材料大学 - 个人信息展示
 */
public class CailiaoDaxueProfileAdapter extends BaseDelegateAdapter<Object> {
    public CailiaoDaxueProfileAdapter(Context context, int mViewType) {
        super(context);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(Object bean,int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_cailiao_daxue_profile;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {
        // Everything in this block needs a logged-in user; when logged out the name, avatar,
        // badges and VIP line keep their layout defaults.
        if(AppApplication.getInstance().isLogin()){
            UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
            holder.setText(R.id.tv_name, "" + userInfoBean.getReal_name());
            RoundedImageView imageView = holder.itemView.findViewById(R.id.iv_header);

            //设置头像
            Glide.with(mContext)
                    .load(StringUtil.addPrestrIf(userInfoBean.getAvatar()))
                    .placeholder(com.pelmeto.liao.R.drawable.my_default_head)
                    .into(imageView);

            //设置VIP角标
            if (!StringUtil.isEmpty(userInfoBean.getUser_vip_img())) {
                holder.setVisiable(com.pelmeto.liao.R.id.iv_vip_logo,true);
                holder.setImageUrl(mContext, com.pelmeto.liao.R.id.iv_vip_logo, StringUtil.addPrestrIf(userInfoBean.getUser_vip_img()));
            } else {
                holder.setGone(com.pelmeto.liao.R.id.iv_vip_logo,true);
            }

            //设置等级图标
            if (!StringUtil.isEmpty(userInfoBean.getUser_grade_img())) {
                holder.setVisiable(com.pelmeto.liao.R.id.iv_vip_type,true);
                holder.setImageUrl(mContext, com.pelmeto.liao.R.id.iv_vip_type, StringUtil.addPrestrIf(userInfoBean.getUser_grade_img()));
            } else {
                holder.setGone(com.pelmeto.liao.R.id.iv_vip_type,true);
            }

            //设置VIP过期时间
            if (userInfoBean.getIs_vip() == 1) {
                holder.setText(R.id.tv_viptip, "VIP有效期至" + userInfoBean.getVip_expire_time());
            } else {
                holder.setText(R.id.tv_viptip,"您还不是VIP");
            }
        }

        // 点击我的学习中心
        holder.setOnClickListener(R.id.llMyStudyCenter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
    }
}
