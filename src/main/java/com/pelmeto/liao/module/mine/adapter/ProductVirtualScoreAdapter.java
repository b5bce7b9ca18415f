/*
 * Shows score products in the item_product_score_intristing layout, with a view type fixed by the
 * caller. Each item shows the image, the title, and the price with its decimals dropped. A tap on
 * the cart icon is passed to onChildViewClickLisenter with the bean.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.ScoreProductBean;
import com.pelmeto.liao.utils.StringUtil;

public class ProductVirtualScoreAdapter extends BaseDelegateAdapter<ScoreProductBean> {

    /**
     * Every item reports this value from getItemViewType.
     */
    public ProductVirtualScoreAdapter(Context context, LayoutHelper layoutHelper, int mViewType) {
        super(context, layoutHelper);
        this.mViewType = mViewType;

    }

    @Override
    public int getItemViewType(ScoreProductBean scoreProduct, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ScoreProductBean bean, int position) {
        holder.setImageUrl(mContext, R.id.iv_img, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_title, getDatas().get(position).getTitle());
        // The decimals are truncated, not rounded. For example, "59.90" becomes "59 积分".
        holder.setText(R.id.tv_xianjia, getDatas().get(position).getPrice().split("\\.")[0]+" 积分");

        // The listener is checked at click time, so a listener attached after binding still gets
        // the tap.
        holder.getView(R.id.iv_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_product_score_intristing;
    }
}
