/*
 * Shows score-mall categories as cells with an icon and a title. A cell titled "更多" gets a local
 * drawable and opens the full category screen. Every other cell loads its image from a URL and
 * opens the score product list, passing the category id and title as extras.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.ProductCategory;
import com.pelmeto.liao.module.mine.view.ProductAllCategoryScoreActivity;
import com.pelmeto.liao.module.mine.view.ProductScoreListActivity;
import com.pelmeto.liao.utils.StringUtil;

public class ProductScoreCategoryAdapter extends BaseDelegateAdapter<ProductCategory> {
/**
 * Each item reports the mViewType given here as its view type.
 */
public ProductScoreCategoryAdapter(Context context, LayoutHelper layoutHelper, int mViewType) {
        super(context, layoutHelper);
        this.mViewType=mViewType;
    }

    /**
     * Leaves mViewType at whatever value the base adapter holds.
     */
    public ProductScoreCategoryAdapter(Context context, LayoutHelper layoutHelper) {
        super(context,layoutHelper);
    }

    @Override
    public int getItemViewType(ProductCategory bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ProductCategory bean, int position) {
        // The "more" entry carries a drawable resource id and opens the full category list
        if("更多".equals(bean.getTitle())){
            // The match is on the exact title string, so any category whose title equals "更多"
            // takes this branch.
            holder.setImageResource(R.id.iv_icon,bean.getId())
                    .setText(R.id.tv_title,bean.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext,ProductAllCategoryScoreActivity.class));
                }
            });
        }else{
            holder.setImageUrl(mContext,R.id.iv_icon, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                    .setText(R.id.tv_title,bean.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The category id and title go under the extras "KEY_ID" and "KEY_TITLE".
                    mContext.startActivity(new Intent(mContext, ProductScoreListActivity.class)
                            .putExtra("KEY_ID",bean.getId())
                            .putExtra("KEY_TITLE",bean.getTitle()));
                }
            });
        }

    }

    @Override
    public int getLayoutId(int viewType) {
        // Both kinds of cell use the same layout.
        return R.layout.item_product_category;
    }
}
