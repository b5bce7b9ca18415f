/*
 * Renders one order's goods as rows, each showing an image, a title, a points price and a
 * quantity, and lets the user step each quantity down or up. A quantity click changes the quantity
 * on the bound item itself, redraws the list, then calls the OnGoodsChangeListener so the owner
 * can react. setListTypeString and setOnGoodsChangeListener should be called before rows bind,
 * because onBindHolder and amountChange read both fields when they run.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.view.CarScoreDetailActivity;
import com.pelmeto.liao.utils.StringUtil;

class GoodScoreAdaper extends BaseAdapter<ProductCarBean.OderGood> {

    private CarScoreDetailActivity.OnGoodsChangeListener onGoodsChangeListener;
    private String mTitle;


    public GoodScoreAdaper(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ProductCarBean.OderGood bean, int position) {

        // The price is followed by the points unit 积分, and the quantity is shown twice, plain in
        // et_amount and prefixed in tv_amount, so 3 gives X3.
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_title, getDatas().get(position).getTitle())
                .setText(R.id.tv_price, getDatas().get(position).getPrice() + " 积分")
                .setText(R.id.et_amount, getDatas().get(position).getQuantity() + "")
                .setText(R.id.tv_amount, "X" + getDatas().get(position).getQuantity());
        // equals is called on the literal, so a null mTitle is fine; any other string leaves
        // ll_amount as the layout or an earlier bind set it.
        if ("购物车购买".equals(mTitle)) {
            holder.getView(R.id.ll_amount).setVisibility(View.GONE);
        } else if ("直接购买".equals(mTitle)) {
            holder.getView(R.id.ll_amount).setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decrement only runs while the quantity is above 1, so it never drops below
                // 1: 2 becomes 1, and a further click at 1 does nothing. The increment below has
                // no upper bound.
                if (bean.getQuantity() > 1) {
                    amountChange(bean, -1);
                }
            }
        });
        holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountChange(bean, 1);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.product_score_detail))
                        .putExtra("KEY_ID", bean.getId()));
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_pre_order_good;
    }

    /**
     * Writes the new quantity straight into the item and rebinds every row so both quantity views
     * show it. Only then does it notify the listener, which therefore sees the already-updated
     * value.
     */
    private void amountChange(ProductCarBean.OderGood good, int amount) {
        good.setQuantity(good.getQuantity() + amount);
        notifyDataSetChanged();
        if (onGoodsChangeListener != null)
            onGoodsChangeListener.goodsChange();
    }

    @Override
    public int getItemViewType(ProductCarBean.OderGood orderGood, int position) {
        return 0;
    }

    public void setOnGoodsChangeListener(CarScoreDetailActivity.OnGoodsChangeListener onGoodsChangeListener) {
        this.onGoodsChangeListener = onGoodsChangeListener;
    }

    public void setListTypeString(String listTypeString) {
        mTitle = listTypeString;
    }
}
