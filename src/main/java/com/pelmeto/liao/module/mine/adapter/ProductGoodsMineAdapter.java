/*
 * Lists the goods of one order with image, title, price and quantity. Tapping any row opens the
 * order's web-view detail. The owning adapter must call setOrderId, because every row uses that
 * single adapter-wide id.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.utils.StringUtil;

/**
 * Display goods mineOrder
 */

public class ProductGoodsMineAdapter extends BaseDelegateAdapter<ProductCarBean.OderGood> {

    /**
     * Null until setOrderId runs. It is read at click time, not at bind time.
     */
    private String orderId;

    public ProductGoodsMineAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(ProductCarBean.OderGood oderGood, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_goods_mine;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ProductCarBean.OderGood bean, int position) {
        // The price gets a "￥" prefix and the quantity an "X " prefix, so a price of 12.5 and a
        // quantity of 3 show as "￥12.5" and "X 3".
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_price, "￥" + bean.getPrice())
                .setText(R.id.tv_amount, "X " + bean.getQuantity());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_ID", orderId).putExtra("KEY_TITLE", mContext.getString(R.string.order_detail)));
            }
        });
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
