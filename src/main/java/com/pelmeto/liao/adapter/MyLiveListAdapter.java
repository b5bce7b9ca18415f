/*
 * Shows two sections of live streams in one list: a "会议直播" title row, the meeting items, a "培训直播"
 * title row, then the training items. Positions are mapped onto the two lists by arithmetic.
 * getSecondItemPosition gives the index of the second title, getItemViewType uses it to choose
 * title or item rows, and getPositionItem turns a position into an index in the right list. Item
 * rows carry a button whose text, state and click action follow the item's live status. setData
 * replaces both lists together and refreshes.
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.LiveSettingActivity;
import com.pelmeto.liao.entity.LiveItem;

import java.util.ArrayList;

public class MyLiveListAdapter extends BaseAdapter {

    /**
     * Either list may be null; the size helpers count a null list as empty.
     */
    private ArrayList<LiveItem> mMeetingList;
    private ArrayList<LiveItem> mTrainsList;
    private Activity mContext;
    private LayoutInflater mInflater;

    /**
     * View type ids returned by getItemViewType. They must stay between 0 and getViewTypeCount() -
     * 1.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_MEETING = 1;

    public MyLiveListAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 更新数据
     *
     * @param meetingData
     * @param trainsData
     */
    public void setData(ArrayList<LiveItem> meetingData, ArrayList<LiveItem> trainsData) {
        mMeetingList = meetingData;
        mTrainsList = trainsData;
        notifyDataSetChanged();
    }

    /**
     * Two title rows plus both lists. For example, 3 meetings and 2 trainings give 7 rows. With
     * both lists null, the list still shows the two titles.
     */
    private int getItemSize() {
        int size = 2;
        size += mMeetingList == null ? 0 : mMeetingList.size();
        size += mTrainsList == null ? 0 : mTrainsList.size();
        return size;
    }

    /**
     * Index of the training title: 1 for the first title plus the meeting count. With 3 meetings,
     * it is 4.
     */
    private int getSecondItemPosition() {
        int position = 1;
        position += mMeetingList == null ? 0 : mMeetingList.size();
        return position;
    }

    @Override
    public int getCount() {
        return getItemSize();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == getSecondItemPosition()) {
            return TYPE_TITLE;
        } else {
            return TYPE_MEETING;
        }
    }

    @Override
    public LiveItem getItem(int position) {
        return getPositionItem(position);
    }

    /**
     * Returns null for both title rows. Example with 3 meetings: positions 1–3 map to meetings
     * 0–2, and position 5 gives 5 - 3 - 2 = 0, the first training.
     */
    private LiveItem getPositionItem(final int position) {
        LiveItem item = null;
        if (position > 0) {
            if (position < getSecondItemPosition()) {
                item = mMeetingList.get(position - 1);
                // setType writes onto the list's own object, so the section tag stays on the item
                // that the click handler later passes on.
                item.setType("1");
            } else {
                int realPos = position;
                realPos = mMeetingList != null ? realPos - mMeetingList.size() : realPos;
                // Subtracting 2 skips both titles. A negative result means the position is the
                // training title itself, which leaves item null.
                realPos = realPos - 2;
                if (realPos >= 0) {
                    item = mTrainsList.get(realPos);
                }
                if (item != null) {
                    item.setType("2");
                }
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        if (type == TYPE_TITLE) {
            // Title rows are inflated anew on every call and never reuse convertView.
            convertView = mInflater.inflate(R.layout.item_meeting_title, null);
            TextView meetingTitleTv = (TextView) convertView.findViewById(R.id.meeting_title_tv);
            meetingTitleTv.setText(position == 0 ? "会议直播" : "培训直播");
        } else {

            ViewHolder viewHolder;
            // Because two view types are declared, a convertView that arrives here came from an
            // item row and carries a ViewHolder tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_mylive, null, false);
                viewHolder.liveIv = (ImageView) convertView.findViewById(R.id.item_live_iv);
                viewHolder.titleTv = (TextView) convertView.findViewById(R.id.item_live_title_tv);
                viewHolder.timeTv = (TextView) convertView.findViewById(R.id.item_live_time_tv);
                viewHolder.startCaptureBtn = (TextView) convertView.findViewById(R.id.item_live_startcapture_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Final, so the click listener below captures this row's item rather than a later one.
            final LiveItem item = getItem(position);
            ImageLoader.getInstance().displayImage(item.getImg_url(), viewHolder.liveIv);
            viewHolder.titleTv.setText(item.getTitle());
            viewHolder.timeTv.setText(DateUtils.parseStrToDateFormat(item.getAdd_time()));

            String status = item.getLive_status();
            // Status "3" shows "已结束" and status "1" shows "即将开始", both with the button disabled.
            // Any other value, including null, enables "开始直播", which opens LiveSettingActivity
            // with the item under the "data" extra.
            if (!"3".equals(status) && !"1".equals(status)) {
                viewHolder.startCaptureBtn.setText("开始直播");
                viewHolder.startCaptureBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LiveSettingActivity.class);
                        intent.putExtra("data", item);
                        mContext.startActivity(intent);
                    }
                });
                viewHolder.startCaptureBtn.setEnabled(true);
            } else {
                if ("3".equals(status)) {
                    viewHolder.startCaptureBtn.setText("已结束");
                } else {
                    viewHolder.startCaptureBtn.setText("即将开始");
                }
                // Clearing the listener and disabling the button stop a reused row from launching
                // the item it showed before.
                viewHolder.startCaptureBtn.setOnClickListener(null);
                viewHolder.startCaptureBtn.setEnabled(false);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        // 直播图片
        ImageView liveIv;
        // 直播标题
        TextView titleTv;
        // 直播时间
        TextView timeTv;
        // 开始直播
        TextView startCaptureBtn;
    }
}
