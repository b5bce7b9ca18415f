/*
 * Shows a read-only list of cart goods: image, title, price in 积分, and "X quantity". Tapping a row
 * opens the web detail page for that product. It uses the same OderGood bean as the editable goods
 * adapter but has no checkbox or quantity controls.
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
import com.pelmeto.liao.utils.StringUtil;

public class ProductScoreGoodsMineAdapter extends BaseAdapter<ProductCarBean.OderGood> {


    public ProductScoreGoodsMineAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_goods_mine;
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final ProductCarBean.OderGood bean, int position) {
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_title, getDatas().get(position).getTitle())
                .setText(R.id.tv_price, getDatas().get(position).getPrice()+" 积分")
                .setText(R.id.tv_amount, "X "+getDatas().get(position).getQuantity());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page title comes from a string resource, and KEY_ID carries the product id.
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.product_score_detail))
                        .putExtra("KEY_ID", bean.getId()));
            }
        });
    }

    @Override
    public int getItemViewType(ProductCarBean.OderGood oderGood, int position) {
        // There is one view type, so every row uses item_goods_mine.
        return 0;
    }
}
