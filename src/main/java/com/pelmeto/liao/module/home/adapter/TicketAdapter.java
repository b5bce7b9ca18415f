/*
 * Shows ticket types as selectable cards and keeps each ticket's quantity and checked flag in the
 * beans themselves. Each bind sets the card's quantity controls, selection styling, a tap-blocking
 * mask and an optional countdown that initTime splits into fields. Quantity and selection taps
 * change the bean, rebind the whole list, then pass the checked ticket found by getTicketResult to
 * the listener registered through setComputerTotalLister.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.TicketBean;

public class TicketAdapter extends BaseAdapter<TicketBean>{
    /**
     * This is optional, and every callback site checks it for null, so nothing is reported until
     * one is set.
     */
    private ComputerTotalListener listener;
    public TicketAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(TicketBean ticketBean, int position) {
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final TicketBean bean, int position) {
        // Ticket type 2 hides the quantity controls entirely; any other type can change its count.
        if(bean.getTicket_type() == 2){
            holder.getView(R.id.ll_changeNum).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.ll_changeNum).setVisibility(View.VISIBLE);
        }
        if(bean.isChecked()){
            holder.getView(R.id.rl_content).setBackgroundResource(R.drawable.bg_round_ticket_choosed);
            holder.getView(R.id.iv_checked).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.rl_content).setBackgroundColor(Color.WHITE);
            holder.getView(R.id.iv_checked).setVisibility(View.GONE);
        }
        // When can_buy is 0 the mask is shown, and a tap on it only shows a toast.
        if(bean.getCan_buy() == 0){
            holder.getView(R.id.viewMask).setVisibility(View.VISIBLE);
            holder.getView(R.id.viewMask).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext, "不能购买此种票！", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            holder.getView(R.id.viewMask).setVisibility(View.GONE);
        }

        if(bean.getShow_counter() == 1) {
            holder.getView(R.id.iv_hot).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_time).setVisibility(View.VISIBLE);
            // The countdown text is computed once per bind from counter_seconds. Nothing here
            // ticks it down, so it only changes when the list is rebound.
            int leftSecond = bean.getCounter_seconds();
            String[] timeArr = initTime(leftSecond);

            holder.setText(R.id.tv_day, timeArr[0]);
            holder.setText(R.id.tv_hour, timeArr[1]);
            holder.setText(R.id.tv_min, timeArr[2]);
            holder.setText(R.id.tv_second, timeArr[3]);
        }else {
            holder.getView(R.id.iv_hot).setVisibility(View.GONE);
            holder.getView(R.id.ll_time).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_title, bean.getTitle());
        holder.setText(R.id.tv_price, "￥"+bean.getPrice());
        holder.setText(R.id.tv_content, bean.getDetail());

        holder.setText(R.id.tv_vote, bean.getVoteNum()+"");

        // Decrements this ticket's count. It stops with a toast when the count equals min_count,
        // and it never goes below 1, so a min_count of 0 still floors at 1.
        holder.getView(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bean.getVoteNum() == bean.getMin_count()){
                    Toast.makeText(mContext, "最少购买"+bean.getMin_count()+"张票", Toast.LENGTH_SHORT).show();
                    return ;
                }
                int num = bean.getVoteNum();
                if(num > 1) {
                    bean.setVoteNum(num - 1);
                    // The full rebind refreshes the count text. The listener then receives the
                    // checked ticket, which may be a different ticket or null if none is selected.
                    notifyDataSetChanged();
                    if(listener != null){
                        listener.computer(getTicketResult());
                    }
                }
            }
        });

        holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = bean.getVoteNum();
                bean.setVoteNum(num+1);
                notifyDataSetChanged();
                if(listener != null){
                    listener.computer(getTicketResult());
                }
            }
        });
        // Selecting a card clears the checked flag on every ticket and then sets it on this one,
        // so at most one is checked when getTicketResult scans the list.
        holder.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //select
                for(TicketBean ticket : getDatas()){
                    ticket.setChecked(false);
                }
                bean.setChecked(true);
                notifyDataSetChanged();

                if(listener != null) {
                    listener.computer(getTicketResult());
                }
            }
        });
    }

    /**
     * Splits remaining seconds into {day label, hour, minute, second}. Zero or negative gives an
     * empty day and all-zero fields, and under an hour only minutes and seconds are filled.
     * Example: 90061 gives minute 1501 and hour 25, which is above 24, so day is 1 and hour is 1.
     * Minute is then 1, and second is 90061 - 86400 - 3600 - 60 = 1, giving {"1天 ", "01", "01",
     * "01"}. Exactly 24 hours is not above 24, so it stays as hour 24 with an empty day.
     */
    private String[] initTime(int leftSecond) {
        if(leftSecond<=0) {
            return new String[]{"", "00", "00", "00"};
        }
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        minute = leftSecond / 60;
        if (minute < 60) {
            second = leftSecond % 60;
            return new String[]{"", "00", unitFormat(minute), unitFormat(second)};
        }
        hour = minute / 60;
        if (hour > 24) {
            day = hour / 24;
            hour = hour % 24;
        }
        minute = minute % 60;
        second = leftSecond - day * 24 * 3600 - hour * 3600 - minute * 60;
        if(day>0){
            return new String[]{day + "天 ", unitFormat(hour), unitFormat(minute), unitFormat(second)};
        }else {
            return new String[]{"", unitFormat(hour), unitFormat(minute), unitFormat(second)};
        }
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes 07. Negatives and values of 10 or more come
     * back as plain digits, so 125 stays 125.
     */
    public String unitFormat(int i) {
        String retStr = "";
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_ticket;
    }


    public interface ComputerTotalListener{
        void computer(TicketBean bean);
    }

    /**
     * Returns the first checked ticket in list order, or null when none is checked, which is what
     * the listener gets before any card is selected.
     */
    public TicketBean getTicketResult(){
        for(TicketBean ticket : getDatas()){
            if(ticket.isChecked()){
                return ticket;
            }
        }
        return null;
    }

    public void setComputerTotalLister(ComputerTotalListener listener){
        this.listener = listener;
    }
}
