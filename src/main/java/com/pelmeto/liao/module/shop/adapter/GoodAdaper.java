/*
 * Binds one ordered good per row of a nested list, showing its image, title, price and quantity,
 * and lets the user change the quantity in place. Both click handlers change the bound bean
 * directly, then tell the optional OnGoodsChangeListener, then rebind every row so both quantity
 * views show the new count.
 */
package com.pelmeto.liao.module.shop.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.shop.listen.OnGoodsChangeListener;
import com.pelmeto.liao.utils.StringUtil;

class GoodAdaper extends BaseDelegateAdapter<ProductCarBean.OderGood> {
    private OnGoodsChangeListener onGoodsChangeListener;

    public GoodAdaper(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(ProductCarBean.OderGood dataBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ProductCarBean.OderGood bean, int position) {
        // Quantity is shown twice, as the bare number in et_amount and with an X prefix in
        // tv_amount, so a quantity of 3 reads 3 and X3.
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_price, bean.getPrice())
                .setText(R.id.et_amount, bean.getQuantity() + "")
                .setText(R.id.tv_amount, "X" + bean.getQuantity());
        holder.getView(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on tv_plus lowers the quantity but never below 1. At 1 the click does
                // nothing and no listener is called.
                if(bean.getQuantity() >1){
                    bean.setQuantity(bean.getQuantity() - 1);
                    if (onGoodsChangeListener != null)
                        onGoodsChangeListener.goodsChange();
                    // Rebinding every row refreshes both quantity views and also sets fresh click
                    // listeners on each row.
                    GoodAdaper.this.notifyDataSetChanged();
                }
            }
        });
        holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit is checked, so each click adds one.
                bean.setQuantity(bean.getQuantity() + 1);
                if (onGoodsChangeListener != null)
                    onGoodsChangeListener.goodsChange();
                GoodAdaper.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Read at click time, so it can be set or replaced after rows are bound. While it is null,
     * changes go unreported.
     */
    public void setOnGoodsChangeListener(OnGoodsChangeListener onGoodsChangeListener) {
        this.onGoodsChangeListener = onGoodsChangeListener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_pre_order_good;
    }
}
