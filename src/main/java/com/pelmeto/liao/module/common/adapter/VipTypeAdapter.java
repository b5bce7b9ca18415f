/*
 * Shows each VIP plan as one item_quanyi row in a vlayout delegate adapter. onBindHolder fills the
 * title and tips, the struck-through original price and the current price, an optional coloured
 * and underlined second tip, and a recommend badge. It also passes clicks on the buy button and on
 * the second tip to onChildViewClickLisenter, together with the bound plan. The buy button text
 * comes from the vip flag when a row is bound, so rows already on screen keep their old label
 * until they are bound again.
 */
package com.pelmeto.liao.module.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.VipTypeInfoBean;
import com.pelmeto.liao.utils.SpanUtils;

public class VipTypeAdapter extends BaseDelegateAdapter<VipTypeInfoBean.VipInfo> {
    /**
     * When true, the buy button reads "续费" (renew); when false it reads "开通" (open). It is set
     * through setVip.
     */
    private boolean vip;

    public VipTypeAdapter(Context mContext, LayoutHelper layoutHelper, int viewType) {
        super(mContext, layoutHelper);
        // mViewType is inherited, and getItemViewType returns it for every item, so all rows of
        // this adapter share one view type.
        mViewType = viewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final VipTypeInfoBean.VipInfo bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle())//标题
                //描述
                .setText(R.id.contentTv, bean.getTips())
                .setText(R.id.yuanjianTv, "￥" + bean.getOrigin_price())//原价
                .setText(R.id.priceTv, "￥" + bean.getPrice());//现价
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. An empty
        // or null colour skips this step, and the TextView keeps its current colour.
        if (!TextUtils.isEmpty(getDatas().get(position).getTips_color())) {//描述字体颜色
            TextView contentTv = holder.getView(R.id.contentTv);
            contentTv.setTextColor(Color.parseColor(getDatas().get(position).getTips_color()));
        }
        // Colour and underlined text are each applied only when present, so an empty tips2 leaves
        // whatever text the view already holds.
        TextView yaoqingFriendExchangeTv = holder.getView(R.id.tvYaoqingFriendExchange);
        if (!TextUtils.isEmpty(getDatas().get(position).getTips2_color())) {
            yaoqingFriendExchangeTv.setTextColor(Color.parseColor(getDatas().get(position).getTips2_color()));
        }
        if (!TextUtils.isEmpty(getDatas().get(position).getTips2())) {//邀请好友兑换
            yaoqingFriendExchangeTv.setText(SpanUtils.getUnderlineSpan(getDatas().get(position).getTips2()));
        }

        TextView yuanJianTv = holder.getView(R.id.yuanjianTv);
        // 添加删除线
        yuanJianTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (vip) {
            holder.setText(R.id.buyBtnTv, "续费");
        } else {
            holder.setText(R.id.buyBtnTv, "开通");
        }
        // Only is_red equal to 1 shows the badge. Any other value sets it to GONE, so it takes no
        // layout space.
        if (bean.getIs_red() == 1) {
            holder.setVisiable(R.id.recommendIv, true);
        } else {
            holder.setGone(R.id.recommendIv, true);

        }
        // Both click handlers call the same callback with the clicked view, so the receiver must
        // use v's id to tell the buy button from the invite-exchange text.
        holder.setOnClickListener(R.id.buyBtnTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.tvYaoqingFriendExchange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public int getItemViewType(VipTypeInfoBean.VipInfo vipInfo, int position) {//复写
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type inflates the same layout.
        return R.layout.item_quanyi;
    }
}
