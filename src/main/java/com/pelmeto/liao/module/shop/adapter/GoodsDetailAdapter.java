/*
 * Shows one row per CarOrder, and each row holds its own vertical RecyclerView of that order's
 * goods, bound through GoodAdaper. The OnGoodsChangeListener kept here is handed to each child
 * adapter as it is built, so quantity changes in any order reach the same listener.
 */
package com.pelmeto.liao.module.shop.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.shop.listen.OnGoodsChangeListener;
import com.pelmeto.liao.wiget.RecycleViewDivider;

public class GoodsDetailAdapter extends BaseDelegateAdapter<ProductCarBean.CarOrder> {
    private OnGoodsChangeListener onGoodsChangeListener;
    public GoodsDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(ProductCarBean.CarOrder dataBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder,  ProductCarBean.CarOrder dataBean, int position) {
        // The layout manager and child adapter are created on every bind, so a recycled
        // row shows the goods of its new position. The divider is added once per row.
        RecyclerView recyclerView=holder.getView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecycleViewDivider recycleViewDivider=new RecycleViewDivider(mContext,LinearLayoutManager.VERTICAL,4, R.color.white);
        // A recycled row already has its divider. In that case the one built just above is dropped
        // unused.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(recycleViewDivider);
        }
        GoodAdaper goodAdaper=new GoodAdaper(mContext);
        // The listener is copied at bind time. A listener set after a row is bound only reaches
        // rows bound later.
        goodAdaper.setOnGoodsChangeListener(onGoodsChangeListener);
        recyclerView.setAdapter(goodAdaper);
        // The goods are read from this adapter's own list at position, not from the dataBean
        // argument, and fill the new, empty child adapter.
        goodAdaper.addData(getDatas().get(position).getGoodsList());
    }

    /**
     * Should be set before rows are bound, since onBindHolder passes the current value to each new
     * GoodAdaper.
     */
    public void setOnGoodsChangeListener(OnGoodsChangeListener onGoodsChangeListener) {
        this.onGoodsChangeListener = onGoodsChangeListener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_car_order;
    }
}
