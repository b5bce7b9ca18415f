/*
 * Binds product entries into item_produce rows of a vlayout delegate list, showing image, name,
 * company, price and category. When the adapter is built with type ADAPTER_TYPE_EDIT, each row
 * also shows an edit button. A tap on that button is reported with the product through the base
 * class's onChildViewClickLisenter. Every row uses view type 0.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.utils.StringUtil;

public class ProductAdapter extends BaseDelegateAdapter<ProductBean> {

    /**
     * Compared with type in onBindHolder. The two-argument constructor leaves type at 0, which
     * does not match this value.
     */
    public static int ADAPTER_TYPE_EDIT = 1;

    private int type;

    public ProductAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * @param type 为 ADAPTER_TYPE_EDIT 时显示编辑按钮
     */
    public ProductAdapter(Context context, LayoutHelper layoutHelper, int type) {
        super(context, layoutHelper);
        this.type = type;
    }


    @Override
    public int getItemViewType(ProductBean productBean, int i) {
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ProductBean bean, int pos) {
        holder.setImageUrl(mContext, R.id.head_show, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.name, bean.getProduct_name())
                .setText(R.id.company, bean.getCompany_name())
                .setText(R.id.tv_price, bean.getProduct_price())
                .setText(R.id.category_tv, bean.getCategory_title());

        // Only edit mode touches editBtn; in any other mode it stays as the layout declares it.
        // The listener is attached again on every bind, so it always carries the bean bound at
        // that moment.
        if (type == ADAPTER_TYPE_EDIT) {
            holder.setGone(R.id.editBtn, false);
            holder.setOnClickListener(R.id.editBtn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(view, bean);
                    }
                }
            });
        }


    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_produce;
    }
}
