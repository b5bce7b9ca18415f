/*
 * Binds VipTypeBean items into rows: logo, a tinted title, a yuan-sign price, a background picked
 * by getWeizhi, a recommend badge and a selection outline. Selection is single-choice. A click
 * clears every item's checked flag, checks the tapped one and rebinds the list, and getVipType
 * reads the result back. An isSelected value of 1 acts as a one-time preselection that binding
 * turns into checked.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.module.meeting.entity.VipTypeBean;

public class VipTypeAdapterForMeeting extends RecycleBaseAdapter<VipTypeBean> {

    public VipTypeAdapterForMeeting(Context con) {
        super(con);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderRecycleBase(mInflater.inflate(R.layout.item_vip_type, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) vh;
        // The click listener reads the index back from the holder, so it acts on the item this
        // holder was last bound to.
        mHolder.setmPosition(position);
        mHolder.setImage(R.id.icon_logo, getDatas().get(position).getLogo());
        // The next line prepends '#' to getFont_color, so the value must be bare hex such as
        // FF0000, or Color.parseColor throws IllegalArgumentException.
        mHolder.setText(R.id.titleTv, getDatas().get(position).getTitle());
        mHolder.setText(R.id.priceTv, "￥" + getDatas().get(position).getPrice());
        ((TextView) mHolder.getView(R.id.titleTv)).setTextColor(Color.parseColor("#" + getDatas().get(position).getFont_color()));


        // Values 1 to 6 each pick a coloured background; any other value, 0 included, gets the
        // same blue as 6.
        switch (getDatas().get(position).getWeizhi()) {
            case 1:
                mHolder.getView(R.id.backgroundLL).setBackgroundResource(R.drawable.bg_round_green_vip);
                break;
            case 2:
                mHolder.getView(R.id.backgroundLL).setBackgroundResource(R.drawable.bg_round_yellow_vip);
                break;
            case 3:
                mHolder.getView(R.id.backgroundLL).setBackgroundResource(R.drawable.bg_round_red_vip);
                break;
            case 4:
                mHolder.getView(R.id.backgroundLL).setBackgroundResource(R.drawable.bg_round_purple_vip);
                break;
            case 5:
                mHolder.getView(R.id.backgroundLL).setBackgroundResource(R.drawable.bg_round_pink_vip);
                break;
            case 6:
                mHolder.getView(R.id.backgroundLL).setBackgroundResource(R.drawable.bg_round_blue_vip);
                break;
            default:
                mHolder.getView(R.id.backgroundLL).setBackgroundResource(R.drawable.bg_round_blue_vip);
                break;
        }

        // Both branches set visibility, so a recycled row never keeps the previous item's badge.
        if (getDatas().get(position).getIs_red() == 1) {
            mHolder.getView(R.id.recommendIv).setVisibility(View.VISIBLE);
        } else {
            mHolder.getView(R.id.recommendIv).setVisibility(View.GONE);
        }

        // The flag is reset to 0 once used, so a later rebind does not re-check this item after
        // the user picks another; several items flagged 1 would all end up checked.
        if (getDatas().get(position).getIsSelected() == 1) {
            getDatas().get(position).setChecked(true);
            getDatas().get(position).setIsSelected(0);
        }
        if (getDatas().get(position).isChecked()) {
            mHolder.getView(R.id.root).setBackgroundResource(R.drawable.bg_round_red_stroken_vip);
        } else {
            mHolder.getView(R.id.root).setBackgroundResource(R.drawable.bg_round_gray_stroken_vip);
        }

        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one item checked.
                resetStatus();
                getDatas().get(mHolder.getmPosition()).setChecked(true);
                notifyDataSetChanged();
            }
        });
    }

    private void resetStatus() {
        {
            for (VipTypeBean bean : getDatas()) {
                bean.setChecked(false);
            }
        }
    }


    /**
     * Returns the first checked item in list order, or null when none is checked or the list is
     * empty.
     */
    public VipTypeBean getVipType() {
        for (VipTypeBean bean : getDatas()) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }
}
