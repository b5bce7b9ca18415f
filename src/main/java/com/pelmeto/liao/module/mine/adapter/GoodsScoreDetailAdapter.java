/*
 * Lists cart orders, where each row holds a nested vertical RecyclerView of that order's goods.
 * Each bind builds a fresh GoodScoreAdaper, passes down the list type string and goods-change
 * listener kept here, and fills it with the order's goods list, so quantity edits reach the owner
 * through that shared listener.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.view.CarScoreDetailActivity;
import com.pelmeto.liao.wiget.RecycleViewDivider;

public class GoodsScoreDetailAdapter extends BaseAdapter<ProductCarBean.CarOrder> {
    private CarScoreDetailActivity.OnGoodsChangeListener onGoodsChangeListener;
    private String mTitle;


    public GoodsScoreDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ProductCarBean.CarOrder bean, int position) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Rows are recycled, so the divider is added only when the nested list has none yet;
        // otherwise each rebind would stack another one.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 4, R.color.white));
        }
        GoodScoreAdaper adaper = new GoodScoreAdaper(mContext);
        // Both values are read at bind time, so setters called after rows are bound only reach
        // rows bound later.
        adaper.setListTypeString(mTitle);
        adaper.setOnGoodsChangeListener(onGoodsChangeListener);
        recyclerView.setAdapter(adaper);
        adaper.addData(getDatas().get(position).getGoodsList());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_car_order;
    }

    @Override
    public int getItemViewType(ProductCarBean.CarOrder carOrder, int position) {
        return 0;
    }

    public void setOnGoodsChangeListener(CarScoreDetailActivity.OnGoodsChangeListener onGoodsChangeListener) {
        this.onGoodsChangeListener = onGoodsChangeListener;
    }

    public void setListTypeString(String listTypeString) {
        mTitle=listTypeString;
    }
}
