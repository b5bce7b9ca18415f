/*
 * Feeds a ListView with InvestmentMeeting rows: each row view is inflated once from
 * item_meeting_new, and its child views are cached in a ViewHolder stored as the view's tag.
 * getView picks one of three display modes. In live mode, chosen through the type constructor, the
 * price is hidden and a start-live button appears only for rows whose live type is 1. In the other
 * modes, the isBaoming flag set by setIsBaoming chooses between controlling the buy-ticket button
 * and showing a price label. Every mode then fills the same shared fields: picture, status badge,
 * title, time, place and view count. Rows come from the list constructor or from addData, and
 * clear empties the list without refreshing the view.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.view.LiveSettingActivity;
import com.pelmeto.liao.module.meeting.view.TicketOrderNewActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;

import java.util.ArrayList;

public class MeetingNewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Stays null until the list constructor or addData supplies one; getCount reports zero rows
     * while it is null.
     */
    private ArrayList<InvestmentMeeting> mInvestmentMeetingList;

    private final int TYPE_LIVE = 1;// 直播
    private final int TYPE_NORMAL = 2;// 会议

    /**
     * Defaults to meeting mode, so the one- and list-argument constructors never show live
     * buttons.
     */
    private int mType = TYPE_NORMAL;

    /**
     * Only read when mType is not TYPE_LIVE; the flag is ignored in live mode.
     */
    private boolean isBaoming = false;


    public MeetingNewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * getView only tests equality with TYPE_LIVE (1), so any other value behaves like TYPE_NORMAL.
     */
    public MeetingNewAdapter(Context context, int type) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mType = type;
    }

    /**
     * Keeps the caller's list object itself, so later addData and clear calls change that same
     * list.
     */
    public MeetingNewAdapter(Context context, ArrayList<InvestmentMeeting> mInvestmentMeetingList) {
        mInflater = LayoutInflater.from(context);
        this.mInvestmentMeetingList = mInvestmentMeetingList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mInvestmentMeetingList == null ? 0 : mInvestmentMeetingList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInvestmentMeetingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are appended or cleared.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a new row: its children are looked up once and cached. Recycled
        // rows reuse the holder from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_meeting_new, null);
            viewHolder.iv_pic = (RoundedImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.live_btn = (TextView) convertView.findViewById(R.id.item_live_startcapture_btn);
            viewHolder.gotoBuyTicket = (TextView) convertView.findViewById(R.id.gotoBuyTicket);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        if (mType == TYPE_LIVE) {//直播
            viewHolder.tv_price.setVisibility(View.GONE);
            // Only live_type 1 shows the button. The listener is rebuilt on every bind around the
            // meeting at this position, so a recycled row never opens the previous row's meeting.
            if (mInvestmentMeetingList.get(position).getLive_type() == 1) {
                viewHolder.live_btn.setVisibility(View.VISIBLE);
                viewHolder.live_btn.setOnClickListener(new OnLiveClickListener(mInvestmentMeetingList.get(position)));
            } else
                viewHolder.live_btn.setVisibility(View.GONE);
        } else {
            // In this mode the buy-ticket button is hidden when i_bm_status is 0 or the price
            // string is exactly "0", and shown otherwise.
            if (isBaoming) {//是不是报名中心的接口
                //status="0"表示不用购票,这里要做特殊处理
                if (mInvestmentMeetingList.get(position).getI_bm_status() == 0
                        || "0".equals(mInvestmentMeetingList.get(position).getCanhui_price())) {
                    viewHolder.gotoBuyTicket.setVisibility(View.GONE);
                } else {
                    viewHolder.gotoBuyTicket.setVisibility(View.VISIBLE);
                }
            } else {//普通会议
                // An empty price or "0" shows the free label; anything else is prefixed with the
                // yuan sign, e.g. "120" becomes "￥ 120".
                viewHolder.tv_price.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(mInvestmentMeetingList.get(position).getCanhui_price()) || "0".equals(mInvestmentMeetingList.get(position).getCanhui_price())) {
                    viewHolder.tv_price.setText("免费");
                } else viewHolder.tv_price.setText("￥ " + mInvestmentMeetingList.get(position).getCanhui_price());
            }
            // The row index is kept in the tag and read back at click time to find the meeting,
            // whose id is sent as a string under KEY_ID to the ticket order screen.
            viewHolder.gotoBuyTicket.setTag(position);
            viewHolder.gotoBuyTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TicketOrderNewActivity.class);
                    intent.putExtra("KEY_ID", mInvestmentMeetingList.get((int) v.getTag()).getId() + "");
                    context.startActivity(intent);
                }
            });
        }

        // Everything from here on applies to every mode.
        Glide.with(context).load(mInvestmentMeetingList.get(position).getImg_url()).into(viewHolder.iv_pic);
        // An empty status hides the badge. The exact text "可报名" gets the blue background, and any
        // other non-empty status gets the yellow one.
        if (!StringUtil.isEmpty(mInvestmentMeetingList.get(position).getBm_status())) {
            viewHolder.tv_statu.setVisibility(View.VISIBLE);
            viewHolder.tv_statu.setText(mInvestmentMeetingList.get(position).getBm_status());
            if ("可报名".equals(mInvestmentMeetingList.get(position).getBm_status())) {
                viewHolder.tv_statu.setBackgroundResource(R.drawable.bg_round_blue_5);
            } else {
                viewHolder.tv_statu.setBackgroundResource(R.drawable.bg_round_yellow);
            }
        } else viewHolder.tv_statu.setVisibility(View.GONE);
        viewHolder.tv_title.setText(mInvestmentMeetingList.get(position).getTitle());
        // Time, place and view count are shown with fixed Chinese label prefixes.
        viewHolder.tv_time.setText("时间: " + mInvestmentMeetingList.get(position).getTime());
        viewHolder.tv_address.setText("地点: " + mInvestmentMeetingList.get(position).getLocation());
        viewHolder.tv_click.setText("浏览: " + mInvestmentMeetingList.get(position).getClick());
        return convertView;
    }

    /**
     * Appends to the existing rows rather than replacing them, and creates the list on first use.
     * An empty argument adds nothing and skips the refresh.
     */
    public void addData(ArrayList<InvestmentMeeting> mInvestmentMeetingList) {
        if (this.mInvestmentMeetingList == null) {
            this.mInvestmentMeetingList = new ArrayList<>();
        }
        if (!mInvestmentMeetingList.isEmpty()) {
            this.mInvestmentMeetingList.addAll(mInvestmentMeetingList);
            notifyDataSetChanged();
        }
    }

    /**
     * Takes effect only on the next getView, since this method triggers no refresh by itself.
     */
    public void setIsBaoming(boolean isBaoming) {
        this.isBaoming = isBaoming;
    }

    /**
     * Inner holder that shadows the package's top-level ViewHolder inside this adapter; one
     * instance is kept per row view through setTag.
     */
    class ViewHolder {
        RoundedImageView iv_pic;
        TextView tv_statu;
        TextView tv_title;
        TextView tv_time;
        TextView tv_address;
        TextView tv_click;
        TextView tv_price, live_btn;
        TextView gotoBuyTicket;
    }

    /**
     * 直播按钮
     */
    private class OnLiveClickListener implements View.OnClickListener {
        //直播按钮点击事件
        private InvestmentMeeting meeting;

        /**
         * Captures the meeting bound at bind time, so the click acts on that meeting even after
         * the row is reused.
         */
        public OnLiveClickListener(InvestmentMeeting meeting) {
            this.meeting = meeting;
        }

        @Override
        public void onClick(View v) {
            // Opens the live setup screen with the meeting id as a string under KEY_ID and its
            // image URL under "data".
            if (meeting != null) {
                Intent intent = new Intent(context, LiveSettingActivity.class);
                intent.putExtra("KEY_ID", meeting.getId() + "");
                intent.putExtra("data", meeting.getImg_url());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Callers need to refresh the list view themselves, because this method does not call
     * notifyDataSetChanged.
     */
    public void clear() {
        if (mInvestmentMeetingList != null) {
            mInvestmentMeetingList.clear();
        }
    }


}
