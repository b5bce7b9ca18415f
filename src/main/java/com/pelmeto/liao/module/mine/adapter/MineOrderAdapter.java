/*
 * Lists orders as cards. Each card holds its own vertical list of goods, driven by a fresh
 * ProductGoodsMineAdapter on every bind. The view type is the inherited mViewType, which this
 * constructor does not set.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ProductCarBean;

/**
 * Display mineOrder
 */

public class MineOrderAdapter extends BaseDelegateAdapter<ProductCarBean.CarOrder> {

    public MineOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(ProductCarBean.CarOrder carOrder, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_order_mine_ziliaoku;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ProductCarBean.CarOrder bean, final int position) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ProductGoodsMineAdapter productCarGoodsAdapter = new ProductGoodsMineAdapter(mContext);
        recyclerView.setAdapter(productCarGoodsAdapter);
        // The order id is handed to the inner adapter so that tapping any goods row opens the
        // detail for this order. Goods are read through getDatas().get(position) rather than
        // through the bean parameter.
        productCarGoodsAdapter.setOrderId(bean.getId());
        productCarGoodsAdapter.addData(getDatas().get(position).getGoodsList());
    }
}
