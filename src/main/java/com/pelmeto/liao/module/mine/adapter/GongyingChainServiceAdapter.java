/*
 * Every item binds item_gongying_chain_service, whose eight tappable entries all report to the
 * child-view listener. The constructor fixes one view type for every item of this adapter
 * instance.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.clg.entity.TipBean;

/**
 * The supply-chain service block of the profile tab: eight shortcut entries.
 */
public class GongyingChainServiceAdapter extends BaseDelegateAdapter<TipBean> {

    public GongyingChainServiceAdapter(Context context, int mViewType) {
        super(context);
        // mViewType is inherited; getItemViewType returns it for every item, so the caller picks
        // the type that the whole block reports.
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(TipBean tipBean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        // The same layout whatever the type or position.
        return R.layout.item_gongying_chain_service;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final TipBean bean, int position) {
        // Every entry passes the same bean to the same listener, which tells them apart by the
        // clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a child-view listener is set, taps on the entries do nothing.
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        };
        holder.setOnClickListener(R.id.llFabuDemands, listener);
        holder.setOnClickListener(R.id.llFabuGongying, listener);
        holder.setOnClickListener(R.id.llBomGuanjia, listener);
        holder.setOnClickListener(R.id.llXuancai, listener);
        holder.setOnClickListener(R.id.llCaigouGuanjia, listener);
        holder.setOnClickListener(R.id.llSubcribeDemand, listener);
        holder.setOnClickListener(R.id.llTerminal, listener);
        holder.setOnClickListener(R.id.llServiceIntroduce, listener);
    }
}
