/*
 * Binds the header of the VIP purchase screen from a UserInfoBean. Users with is_vip 1 get a
 * layout showing the VIP title and expiry, and everyone else gets a layout with a not-VIP button.
 * Taps on the avatar, the name and the type-specific button all go to onChildViewClickLisenter
 * with the bean, so the host tells them apart by the view it receives. The first bind that carries
 * marquee items also sets up and starts a MarqueeView, which the host can reach afterwards through
 * getMarqueeView.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.MarqueeView;

public class VipBuyHeaderAdapter extends BaseDelegateAdapter<UserInfoBean> {

    /**
     * View types are chosen from is_vip. Any value other than 1, including 0, gives ITEM_UNVIP.
     */
    private final int ITEM_VIP = 1;
    private final int ITEM_UNVIP = 2;
    /**
     * Stays null until the first bind with marquee items, and after that holds the view found in
     * that holder.
     */
    private MarqueeView marqueeView;
    /**
     * This flag belongs to the adapter, not to a holder. Once one bind has set up the marquee,
     * later binds, even into another holder, only log and leave the marquee as it is.
     */
    private boolean ifFirstRefresh = true;

    public VipBuyHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(UserInfoBean userInfoBean, int position) {
        if (userInfoBean.getIs_vip() == 1) {
            return ITEM_VIP;
        } else
            return ITEM_UNVIP;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == ITEM_VIP) {
            return R.layout.item_vip_buy_header;
        } else
            return R.layout.item_un_vip_buy_header;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, UserInfoBean bean, int position) {
        if (holder.getItemViewType() == ITEM_VIP) {
            // The expiry is shown after a fixed label, exactly as getVip_expire_time returns it,
            // with no formatting.
            holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrexUrlIfNeed(bean.getAvatar()))
                    .setText(R.id.userNameTv, bean.getReal_name())
                    .setText(R.id.vipTypeTv, bean.getVip_title())
                    .setText(R.id.youxiaoqiTv,"有效期 "+ bean.getVip_expire_time());
            holder.setOnClickListener(R.id.vipTypeTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(view, bean);
                    }
                }
            });
        } else {
            holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrexUrlIfNeed(bean.getAvatar()))
                    .setText(R.id.userNameTv, bean.getReal_name());
            holder.setOnClickListener(R.id.notVipTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(view, bean);
                    }
                }
            });
        }

        // Avatar and name taps are wired for both layouts, so both layouts need avatarIv and
        // userNameTv.
        holder.setOnClickListener(R.id.avatarIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });

        holder.setOnClickListener(R.id.userNameTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });

        // A null or empty marquee list skips setup and leaves ifFirstRefresh true, so a later bind
        // that has items can still start the marquee.
        if (bean.getMarqueeBeans() != null && bean.getMarqueeBeans().size() > 0) {
            if (ifFirstRefresh) {
                ifFirstRefresh = false;
                marqueeView = (MarqueeView) holder.getView(R.id.viewSwitcher);
                marqueeView.setAnimalOritation(MarqueeView.RIGHT_TO_LEFT);
                // The orientation and item layout are set first, then the list is passed with the
                // 4000 argument, and only then does looping start.
                marqueeView.addView(R.layout.item_marquee);
                marqueeView.upDataListAndView(bean.getMarqueeBeans(), 4000);
                marqueeView.startLooping();
                Log.i("TAG", "----------first");
            } else {
                Log.i("TAG", "----------not first");
            }
        }
    }

    /**
     * Returns null until a bind has set up the marquee, so a caller that controls looping must
     * check for null.
     */
    public MarqueeView getMarqueeView() {
        return marqueeView;
    }
}
