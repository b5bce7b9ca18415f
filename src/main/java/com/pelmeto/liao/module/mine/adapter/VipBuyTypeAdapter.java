/*
 * Shows VIP purchase options. A bean with id -1 is a header, id -2 is a footer and any other id is
 * an option row. An option row shows the title, tips and both prices, optional text colours from
 * strings, an underlined secondary tip and a recommend badge driven by is_red. Its button label
 * depends on the flag set through setVip. Taps on the buy button or the tip link go to the
 * child-view listener with the bean. Header and footer rows report whole-row taps to the item
 * click listener. Because the label is read only while binding, setVip must come before binding or
 * be followed by a refresh.
 */
package com.pelmeto.liao.module.mine.adapter;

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

public class VipBuyTypeAdapter extends BaseDelegateAdapter<VipTypeInfoBean.VipInfo> {

    private final int ITEM_HEADER = 3;
    private final int ITEM_ITEM = 4;
    private final int ITEM_FOOTER = 5;

    /**
     * Chooses the buy button label. It is false by default, so rows show "购买" until setVip(true)
     * is called.
     */
    private boolean vip;

    public VipBuyTypeAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    @Override
    public int getItemViewType(VipTypeInfoBean.VipInfo bean, int position) {
        // -1 selects the header and -2 the footer, and every other id is an option row.
        // getLayoutId uses the same codes.
        if (bean.getId() == -1) {
            return ITEM_HEADER;
        } else if (bean.getId() == -2) {
            return ITEM_FOOTER;
        } else {
            return ITEM_ITEM;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, VipTypeInfoBean.VipInfo bean, int position) {
        switch (holder.getItemViewType()) {
            case ITEM_ITEM:

                holder.setText(R.id.titleTv, bean.getTitle()).setText(R.id.contentTv, bean.getTips())
                        .setText(R.id.yuanjianTv, "￥" + bean.getOrigin_price())
                        .setText(R.id.priceTv, "￥" + bean.getPrice());

                // Reads the item again through getDatas().get(position). Color.parseColor accepts
                // "#12AB34" but throws IllegalArgumentException for "12AB34", because that string
                // has no leading #.
                if (!TextUtils.isEmpty(getDatas().get(position).getTips_color())) {
                    TextView tvContent = (TextView) holder.getView(R.id.contentTv);
                    tvContent.setTextColor(Color.parseColor(getDatas().get(position).getTips_color()));
                }

                // The colour and text change only when their strings are non-empty. Otherwise the
                // view keeps the text and colour it already has.
                TextView tvYaoQingFriend = (TextView) holder.getView(R.id.tvYaoqingFriendExchange);
                if (!TextUtils.isEmpty(getDatas().get(position).getTips2_color())) {
                    tvYaoQingFriend.setTextColor(Color.parseColor(getDatas().get(position).getTips2_color()));
                }

                if (!TextUtils.isEmpty(getDatas().get(position).getTips2())) {
                    tvYaoQingFriend.setText(SpanUtils.getUnderlineSpan(getDatas().get(position).getTips2()));
                }

                TextView textView = (TextView) holder.getView(R.id.yuanjianTv);
                // setFlags replaces the paint's flags with only the strike-through flag.
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                if (vip) {
                    holder.setText(R.id.buyBtnTv,"续费");
                } else {
                    holder.setText(R.id.buyBtnTv,"购买");
                }

                // is_red equal to 1 calls setVisiable with true. Any other value calls setGone
                // with true.
                if (bean.getIs_red() == 1) {
                    holder.setVisiable(R.id.recommendIv,true);
                } else {
                    holder.setGone(R.id.recommendIv, true);
                }

                // The button and the link report the same bean to the same listener, so the
                // receiver tells them apart by the id of v.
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
                break;
            // Header, footer and any unexpected type all get a whole-row click that goes to the
            // item click listener.
            case ITEM_HEADER:
            case ITEM_FOOTER:
            default:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, bean);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Affects only rows bound afterwards. Rows already on screen keep their label until they are
     * rebound.
     */
    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case ITEM_HEADER:
                return R.layout.item_buy_type_header;
            case ITEM_FOOTER:
                return R.layout.item_buy_type_footer;
            // Covers ITEM_ITEM and any other view type.
            default:
                return R.layout.item_buy_type;
        }
    }
}
