/*
 * Renders a ranked vote list. Each row shows a two-digit rank, a colour per rank, a medal icon for
 * the first three, an image, a title, a vote count, and a support button. The button's style and
 * click handling depend on whether the bean's hasVote is 0, and clicks go to the base adapter's
 * child-click listener with the bean and position.
 */
package com.pelmeto.liao.module.goodmaterials.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.goodmaterials.entity.GoodTouPaio;
import com.pelmeto.liao.utils.StringUtil;

public class CommonToupiaoAdapter extends BaseAdapter<GoodTouPaio> {
    public CommonToupiaoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GoodTouPaio bean, final int position) {
        // Resetting first matters because holders are recycled, so a row reused below the top
        // three would otherwise keep its medal icon.
        holder.setVisiable(R.id.iv_top,false);
        // Positions 0 to 8 get a leading zero: position 4 shows "05", and position 9 shows "10".
        if (position<9){
            holder.setText(R.id.tv_position,"0"+(position+1));
        }else {
            holder.setText(R.id.tv_position,(position+1)+"");
        }
        // The first three positions each get their own colour and drawable, while every later row
        // shares one colour and keeps the icon hidden from the reset above.
        if (position==0){
            holder.setTextColor(R.id.tv_position, Color.parseColor("#f1af11"));
            holder.setVisiable(R.id.iv_top,true);
            holder.setImageResource(R.id.iv_top,R.drawable.jing);
        }else if (position==1){
            holder.setTextColor(R.id.tv_position, Color.parseColor("#b7b7b7"));
            holder.setVisiable(R.id.iv_top,true);
            holder.setImageResource(R.id.iv_top,R.drawable.ying);
        }else if (position==2){
            holder.setTextColor(R.id.tv_position, Color.parseColor("#c3a884"));
            holder.setVisiable(R.id.iv_top,true);
            holder.setImageResource(R.id.iv_top,R.drawable.tong);
        }else {
            holder.setTextColor(R.id.tv_position, Color.parseColor("#b6cbeb"));
        }
        holder.setImageUrl(mContext,R.id.iv_img, StringUtil.addPrexUrlIfNeed(bean.getImg_url()));
        holder.setText(R.id.tv_company,bean.getTitle());
        holder.setText(R.id.tv_piaoshu,"票数： "+bean.getVoteNum());
        // With hasVote 0 the button is red and clickable. Any other value shows the grey "已投票"
        // style, and the listener is set to null so a recycled row cannot still forward taps.
        if (bean.getHasVote()==0){
            holder.setBackgroundRes(R.id.tv_support,R.drawable.bg_round_red);
            holder.setTextColor(R.id.tv_support,Color.parseColor("#FFFFFF"));
            holder.setText(R.id.tv_support,"投TA一票");
            holder.setOnClickListener(R.id.rl_support, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(view, bean, position);
                    }
                }
            });
        }else {
            holder.setBackgroundRes(R.id.tv_support,R.drawable.bg_round_white);
            holder.setTextColor(R.id.tv_support,Color.parseColor("#797671"));
            holder.setText(R.id.tv_support,"已投票");
            holder.setOnClickListener(R.id.rl_support, (View.OnClickListener) null);
        }

    }




    @Override
    public int getItemViewType(GoodTouPaio bean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_good_cailiao;
    }
}
