/*
 * Lists point-based orders as cards. Each card holds its own nested list of goods and a set of
 * action buttons whose visibility depends on listType. Each bind builds a fresh vertical
 * LinearLayoutManager and ProductScoreGoodsMineAdapter for the inner RecyclerView and fills it
 * with the order's goods. The buttons open a payment-result screen, a web-view order detail, or
 * confirmation sheets. setListType should run before rows are bound, because onBindHolder reads
 * listType on every bind.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.view.OrderResultActivity;
import com.pelmeto.liao.wiget.ActionSheetDialog;

/**
 * Display ProductScore mineOrder
 */

public class MallScoreOrderAdapter extends BaseAdapter<ProductCarBean.CarOrder> {

    /**
     * Selects which action buttons are hidden. It stays 0 until setListType runs, and 0 or any
     * value outside 1 to 4 hides none.
     */
    private int listType;

    public MallScoreOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(ProductCarBean.CarOrder carOrder, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_order_mine;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ProductCarBean.CarOrder bean, final int position) {
        // 1 hides tv_shouhuo only. 2 and 3 both hide tv_shouhuo, tv_cancle and tv_pay. 4 hides
        // tv_cancle and tv_pay and leaves tv_shouhuo.
        if (listType == 1) {
            holder.getView(R.id.tv_shouhuo).setVisibility(View.GONE);
        } else if (listType == 2) {
            holder.getView(R.id.tv_shouhuo).setVisibility(View.GONE);
            holder.getView(R.id.tv_cancle).setVisibility(View.GONE);
            holder.getView(R.id.tv_pay).setVisibility(View.GONE);
        } else if (listType == 3) {
            holder.getView(R.id.tv_shouhuo).setVisibility(View.GONE);
            holder.getView(R.id.tv_cancle).setVisibility(View.GONE);
            holder.getView(R.id.tv_pay).setVisibility(View.GONE);
        } else if (listType == 4) {
            holder.getView(R.id.tv_cancle).setVisibility(View.GONE);
            holder.getView(R.id.tv_pay).setVisibility(View.GONE);
        }
        // The inner adapter is recreated on every bind, so goods from a previously bound order do
        // not stay in a reused holder's RecyclerView. Goods are read through
        // getDatas().get(position).
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ProductScoreGoodsMineAdapter productCarGoodsAdapter = new ProductScoreGoodsMineAdapter(mContext);
        recyclerView.setAdapter(productCarGoodsAdapter);
        productCarGoodsAdapter.addData(getDatas().get(position).getGoodsList());

        holder.getView(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSheetDialog(mContext).builder().addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                }).setTitle("确定删除订单？").create().show();
            }
        });
        // Casting mContext to Activity requires the adapter to be built with an Activity context;
        // otherwise the click throws ClassCastException. The content extra is the total with a
        // fixed suffix appended, so a total of 120 becomes "120" followed by that suffix.
        holder.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).startActivity(new Intent(mContext, OrderResultActivity.class).putExtra("KEY_ID",bean.getId()).putExtra(KeyConstant.KEY_CONTENT,bean.getTotal()+"积分"));
            }
        });
        // Order detail opens CommonWebViewActivity with the order id under KEY_ID and the
        // order_detail string as its title.
        holder.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", mContext.getString(R.string.order_detail)).putExtra("KEY_ID", bean.getId()));
            }
        });

        // Like tv_cancle, this opens a confirmation action sheet that has one red item and a
        // title.
        holder.getView(R.id.tv_shouhuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSheetDialog(mContext).builder().addSheetItem("确认收货", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                }).setTitle("确认已收到货？").create().show();

            }
        });


    }

    public void setListType(int type) {
        this.listType = type;
    }
}
