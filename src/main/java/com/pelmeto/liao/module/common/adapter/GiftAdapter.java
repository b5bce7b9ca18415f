/*
 * Binds each Gift to one item_gift row, showing its image, title and price per unit, with a
 * selection mark that follows the gift's checked flag.
 */
package com.pelmeto.liao.module.common.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.StringUtil;

public class GiftAdapter extends BaseAdapter<Gift> {

    public GiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(Gift gift, int i) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, Gift gift, int i) {
        holder.setImageUrl(mContext, R.id.gift_iv, StringUtil.addPrexUrlIfNeed(gift.getImg_url()))
                .setText(R.id.gift_tv, gift.getTitle())
                .setText(R.id.price_tv, gift.getPrice() + "元/个");
        // The mark is shown for checked gifts and hidden otherwise. Both branches set it because
        // rows are reused and would otherwise keep a previous gift's state.
        if (gift.isChecked()) {
            holder.setGone(R.id.gift_selected_iv,false);
        }else {
            holder.setGone(R.id.gift_selected_iv,true);
        }
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_gift;
    }
}
