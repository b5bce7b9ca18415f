/*
 * Lists purchase options. A bean whose id is -1 is a header row that gets its own layout and no
 * binding. Every other row shows a title, a subtitle, a struck-through original price and the
 * price. Selection is single-choice: tapping a row clears the checked flag on every item, checks
 * the tapped one and redraws the whole list so each background follows its flag. Only then is the
 * tap reported to the item click listener.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;

public class VipBuyToUserTypeAdapter extends BaseDelegateAdapter<VipBuyTypeBean> {

    /**
     * An id of -1 maps to 2 and any other id maps to 3. getLayoutId uses the same values to pick
     * layouts.
     */
    private final int ITEM_HEADER = 2;
    private final int ITEM_ITEM = 3;

    public VipBuyToUserTypeAdapter(Context context, LayoutHelper helper) {
        super(context,helper);
        mRowClickCallsListener = true;
    }

    @Override
    public int getItemViewType(VipBuyTypeBean bean, int position) {
        if (bean.getId() == -1) {
            return ITEM_HEADER;
        } else {
            return ITEM_ITEM;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, VipBuyTypeBean bean, int position) {
        switch (holder.getItemViewType()) {
            case ITEM_HEADER:
                break;
            case ITEM_ITEM:

                holder.setText(R.id.titleTv, bean.getTitle()).setText(R.id.contentTv,bean.getSub_title())
                        .setText(R.id.yuanjianTv,"￥" + bean.getOrigin_price()).setText(R.id.priceTv,"￥"+bean.getPrice());

                TextView textView = (TextView) holder.getView(R.id.yuanjianTv);
                // setFlags replaces the paint's flags with just the strike-through flag rather
                // than adding it.
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // is_red equal to 1 calls setGone with false. Any other value calls it with true,
                // so the badge follows the flag.
                if (bean.getIs_red() == 1) {
                    holder.setGone(R.id.recommendIv,false);
                } else {
                    holder.setGone(R.id.recommendIv, true);
                }

                // The background reflects the checked flag, which the click handler below rewrites
                // for every item.
                if (bean.isChecked()) {
                    holder.setBackgroundRes(R.id.rootRl,R.drawable.bg_vip_item_select);
                } else {
                    holder.setBackgroundRes(R.id.rootRl, R.drawable.bg_round_gray_vip);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with three items and the second one tapped, all three are
                        // unchecked and then the second is checked, so exactly one stays checked.
                        // notifyDataSetChanged then rebinds every row so each background matches.
                        for (VipBuyTypeBean bean1 : getDatas()) {
                            bean1.setChecked(false);
                        }
                        bean.setChecked(true);
                        notifyDataSetChanged();
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v,bean);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case ITEM_HEADER:
                return R.layout.item_buy_type_header;
            // Any view type other than 2 uses the option layout.
            default:
                return R.layout.buy_to_user;
        }
    }
}
