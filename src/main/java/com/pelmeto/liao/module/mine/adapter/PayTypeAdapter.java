/*
 * Renders a payment-method picker. A bean with type -1 becomes a header row, and any other bean
 * becomes a selectable row with an icon, a title and a check icon. Selection is single-choice: a
 * tap clears every bean's checked flag, sets the tapped one, redraws the list and then notifies
 * the item-click listener.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.PayTypeBean;

public class PayTypeAdapter extends BaseDelegateAdapter<PayTypeBean> {
    /**
     * These are distinct view-type codes. getItemViewType returns them and getLayoutId maps them
     * back to layouts.
     */
    private final int ITEM_HEADER = 6;
    private final int ITEM_ITEM = 7;

    public PayTypeAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        mRowClickCallsListener = true;
    }

    @Override
    public int getItemViewType(PayTypeBean payTypeBean, int position) {
        if (payTypeBean.getType()==-1) {
            return ITEM_HEADER;
        }else{
            return ITEM_ITEM;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Only the header type gets the header layout. Every other type gets the row layout.
        if(viewType==ITEM_HEADER){
            return R.layout.item_pay_type_header;
        }else{
            return R.layout.item_pay_type;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final PayTypeBean payTypeBean, int position) {
        // Header rows get no binding. Only item rows get content and a click handler.
        if(holder.getItemViewType()==ITEM_ITEM) {
            holder.setImageResource(R.id.iconIv,payTypeBean.getDrawableRes())
                    .setText(R.id.titleTv, payTypeBean.getTitle());
            if(payTypeBean.isChecked()){
                holder.setImageResource(R.id.statusIv, R.drawable.icon_check_select);
            }else{
                holder.setImageResource(R.id.statusIv, R.drawable.icon_check_normal);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loop runs over all data, headers included, so after a tap exactly one
                    // bean is checked; with three methods, tapping the second leaves only it
                    // checked. notifyDataSetChanged rebinds every row so each check icon matches
                    // its flag before the listener runs.
                    for (PayTypeBean payTypeBean1:getDatas()) {
                        payTypeBean1.setChecked(false);
                    }
                    payTypeBean.setChecked(true);
                    notifyDataSetChanged();
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClick(view,payTypeBean);
                    }
                }
            });
        }
    }


}
