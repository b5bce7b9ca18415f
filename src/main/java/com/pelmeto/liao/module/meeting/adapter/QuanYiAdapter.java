/*
 * Lists QuanyiBean entries as image-and-title rows inflated from item_quanyi_1. Tapping a row
 * opens CommonWebViewActivity with the fixed title "会员权益" and the entry's link under KEY_URL.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.QuanyiBean;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;

public class QuanYiAdapter extends RecycleBaseAdapter<QuanyiBean> {
    public QuanYiAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_quanyi_1, parent, false);
        // The view type is handed to the holder, and every row uses the same layout.
        ViewHolderRecycleBase holder = new ViewHolderRecycleBase(itemView, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // The position is stored on the holder, and the click handler reads it back at tap time to
        // look up the entry's link.
        mHolder.setmPosition(position);
        mHolder.setImage(R.id.iv_item, getDatas().get(position).getImg_url());
        mHolder.setText(R.id.tv_title, getDatas().get(position).getTitle());
        mHolder.getConvertView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "会员权益").
                                putExtra(KeyConstant.KEY_URL, getDatas().get(mHolder.getmPosition()).getLink()));
                    }
                });
    }
}
