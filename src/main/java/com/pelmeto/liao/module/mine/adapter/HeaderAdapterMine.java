/*
 * Builds the profile header from one UserInfoBean, choosing between three layouts: signed out,
 * normal member and VIP. getItemViewType picks a type from the bean, getLayoutId maps that type to
 * a layout, and onBindHolder fills the matching views. Every click handler forwards the clicked
 * view and the bean to the inherited onChildViewClickLisenter, so the owner of this adapter tells
 * the buttons apart by view id and acts on them itself.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.signature.StringSignature;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.GlideCircleTransform;

public class HeaderAdapterMine extends BaseDelegateAdapter<UserInfoBean> {


    /**
     * Stores ViewType in the inherited mViewType field, which getItemViewType here does not read.
     */
    public HeaderAdapterMine(Context context, int ViewType) {
        super(context);
        this.mViewType = ViewType;
    }

    /**
     * An id of 0 wins over the VIP flag and gives 0; otherwise an is_vip of 1 gives 2 and anything
     * else gives 1. For example, id 42 with is_vip 1 gives 2, and id 0 with is_vip 1 still gives
     * 0.
     */
    @Override
    public int getItemViewType(UserInfoBean userInfo, int position) {
        if (userInfo.getId() == 0) {
            return 0;
        } else if (userInfo.getIs_vip() == 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Type 0 maps to header_login_un and type 2 to header_login_vip; type 1 and any other value
     * fall through to header_login_normal.
     */
    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.header_login_un;
        } else if (viewType == 2) {
            return R.layout.header_login_vip;
        }
        return R.layout.header_login_normal;
    }

    /**
     * Branches on the holder's view type rather than recomputing it from the bean, so the branch
     * follows the type the holder was created with. The settings button listener is attached after
     * the branch, for every type.
     */
    @Override
    public void onBindHolder(BaseViewHolder holder, final UserInfoBean userInfo, int position) {
        // Signed-out header: only the login button is wired, and it reports the same bean, whose
        // id is 0.
        if (holder.getItemViewType() == 0) {
            holder.setOnClickListener(R.id.loginBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, userInfo);
                    }
                }
            });
        } else {
            if (holder.getItemViewType() == 2) {
                // A new time-based signature on each bind gives Glide a new cache key, so the
                // avatar is loaded again instead of being served from the cached entry. It is
                // cropped by GlideCircleTransform and falls back to my_default_head on error.
                Glide.with(mContext)
                        .load(StringUtil.addPrexUrlIfNeed(userInfo.getAvatar()))
                        .error(R.drawable.my_default_head)
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                        .into((ImageView) holder.getView(R.id.userHeaderIv));
                // The grade badge is hidden when there is no grade image; otherwise it is shown
                // and loaded through the URL prefix helper.
                if (StringUtil.isEmpty(userInfo.getUser_grade_img())) {
                    //会员等级
                    holder.setGone(R.id.vipGradeIv, true);
                } else {
                    //会员等级
                    holder.setGone(R.id.vipGradeIv, false);
                    holder.setImageUrl(mContext, R.id.vipGradeIv, StringUtil.addPrexUrlIfNeed(userInfo.getUser_grade_img()));
                }
                //如果图片不为空的话就显示这个vip
                if (!StringUtil.isEmpty(userInfo.getUser_vip_img()))
                {
                        // In the VIP layout the VIP badge depends on whether a VIP image exists,
                        // while the normal layout below decides it from is_vip.
                        holder.setVisiable(R.id.vipIv, true);
                }
                else
                        {
                    holder.setVisiable(R.id.vipIv, false);

                }
                // messageCountTv is set from getMessage_count here but is overwritten just below
                // with the unread total, so the unread total is what stays on screen. The deadline
                // line formats vip_expire_time with StringUtil.formatDate.
                holder.setText(R.id.userNameTv, userInfo.getReal_name())
                        //vip
                        .setImageUrl(mContext,R.id.vipIv,StringUtil.addPrexUrlIfNeed(userInfo.getUser_vip_img()))
                        .setText(R.id.messageCountTv, userInfo.getMessage_count() + "")
                        .setText(R.id.scoreTv, userInfo.getPoint() + "")
                        .setText(R.id.yixiangTv, userInfo.getYixiang_count() + "")
                        .setText(R.id.myBalanceTv, userInfo.getAmount() + "")
                        .setText(R.id.recodeTv, userInfo.getFangwen_count() + "")
                        .setText(R.id.vipDeadlineTv, "VIP有效期至 " + StringUtil.formatDate(userInfo.getVip_expire_time()))
                        //代表是会员成长值
                        .setText(R.id.groupValueTv, userInfo.getExp() + "");
                // The unread total adds new messages, group applications and group notices, for
                // example 60 + 30 + 15 = 105.
                int unReadMessCount = userInfo.getMessage_new_count() + userInfo.getGroup_apply_count() + userInfo.getGroup_notice_count();
                // Totals above 99 become the text 99+, so 105 shows as 99+ while 99 shows as 99.
                if (unReadMessCount > 99) {
                    holder.setText(R.id.messageCountTv, "99+");
                } else {
                    holder.setText(R.id.messageCountTv, unReadMessCount + "");
                }
                // The message dot is shown only for a positive total; a zero or negative sum takes
                // the setGone path.
                if (unReadMessCount > 0) {
                    holder.setVisiable(R.id.vMessageDot, true);
                } else {
                    holder.setGone(R.id.vMessageDot, true);
                }
                // The visit and intent dots follow their own new counts in the same way,
                // independently of the message total.
                if (userInfo.getFangwen_new_count() > 0) {
                    holder.setVisiable(R.id.vNewFangwenDot, true);
                } else {
                    holder.setGone(R.id.vNewFangwenDot, true);
                }
                if (userInfo.getYixiang_new_count() > 0) {
                    holder.setVisiable(R.id.vYixiangDot, true);
                } else {
                    holder.setGone(R.id.vYixiangDot, true);
                }
                // The VIP layout wires the name, renew button, grade badge, growth value, avatar,
                // message, points, intent and visit areas to the shared callback. The receiver
                // tells them apart by the clicked view's id.
                holder.setOnClickListener(R.id.userNameTv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.btn_vip_xufei, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.vipGradeIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.chengZhangValueRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.userHeaderIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.messageRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.scoreRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.yixiangRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.recodeRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
            } else {
                // Normal member layout: the avatar and grade badge load exactly as in the VIP
                // branch.
                Glide.with(mContext)
                        .load(StringUtil.addPrexUrlIfNeed(userInfo.getAvatar()))
                        .error(R.drawable.my_default_head)
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                        .into((ImageView) holder.getView(R.id.userHeaderIv));
                if (StringUtil.isEmpty(userInfo.getUser_grade_img())) {
                    //会员等级
                    holder.setGone(R.id.vipGradeIv, true);
                } else {
                    //会员等级
                    holder.setGone(R.id.vipGradeIv, false);
                    holder.setImageUrl(mContext, R.id.vipGradeIv, StringUtil.addPrexUrlIfNeed(userInfo.getUser_grade_img()));
                }
                // getItemViewType gives type 1 only when is_vip is not 1, so for a bean typed
                // there this takes the false path.
                if (userInfo.getIs_vip() == 1) {
                    //VIP
                    holder.setVisiable(R.id.vipIv, true);
                } else {
                    //VIP
                    holder.setVisiable(R.id.vipIv, false);
                }
                // The deadline line shows the fixed text 未开通VIP instead of a date, and
                // messageCountTv is again overwritten below by the capped unread total.
                holder.setText(R.id.userNameTv, userInfo.getReal_name())
                        //vip
                        .setImageUrl(mContext,R.id.vipIv,StringUtil.addPrexUrlIfNeed(userInfo.getUser_vip_img()))
                        .setText(R.id.messageCountTv, userInfo.getMessage_count() + "")
                        .setText(R.id.scoreTv, userInfo.getPoint() + "")
                        .setText(R.id.yixiangTv, userInfo.getYixiang_count() + "")
                        .setText(R.id.myBalanceTv, userInfo.getAmount() + "")
                        .setText(R.id.recodeTv, userInfo.getFangwen_count() + "")
                        .setText(R.id.vipDeadlineTv, "未开通VIP")
                        .setText(R.id.groupValueTv, userInfo.getExp() + "");
                // Same unread total, 99+ cap and dot rules as the VIP branch.
                int unReadMessCount = userInfo.getMessage_new_count() + userInfo.getGroup_apply_count() + userInfo.getGroup_notice_count();
                if (unReadMessCount > 99) {
                    holder.setText(R.id.messageCountTv, "99+");
                } else {
                    holder.setText(R.id.messageCountTv, unReadMessCount + "");
                }
                if (unReadMessCount > 0) {
                    holder.setVisiable(R.id.vMessageDot, true);
                } else {
                    holder.setGone(R.id.vMessageDot, true);
                }
                if (userInfo.getFangwen_new_count() > 0) {
                    holder.setVisiable(R.id.vNewFangwenDot, true);
                } else {
                    holder.setGone(R.id.vNewFangwenDot, true);
                }
                if (userInfo.getYixiang_new_count() > 0) {
                    holder.setVisiable(R.id.vYixiangDot, true);
                } else {
                    holder.setGone(R.id.vYixiangDot, true);
                }
                // The normal layout wires the open-VIP button instead of the renew button, and
                // puts no listener on the user name.
                holder.setOnClickListener(R.id.btn_vip_kaitong, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.vipGradeIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.chengZhangValueRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.userHeaderIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.messageRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.scoreRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.yixiangRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
                holder.setOnClickListener(R.id.recodeRl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(v, userInfo);
                        }
                    }
                });
            }
        }
        // Runs after the branch, so the settings button reports clicks in all three layouts.
        holder.setOnClickListener(R.id.settingBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, userInfo);
                }
            }
        });
    }
}
