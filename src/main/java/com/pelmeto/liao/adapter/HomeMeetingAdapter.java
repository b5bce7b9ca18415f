/*
 * Supplies cells for a list of meetings. Each cell loads the meeting image, and when the meeting's
 * live status equals the string "2" it also shows a dim background, an animated icon and a label
 * over it. Data arrives through changeDataSource, which replaces the whole list, and getCount
 * treats a null list as empty. Cells are recycled, with their child views cached in a ViewHolder
 * tag.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.Meeting;

import java.util.ArrayList;

public class HomeMeetingAdapter extends BaseAdapter {

    private ArrayList<Meeting> mMeetingList;
    private LayoutInflater mInflater;

    public HomeMeetingAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mMeetingList == null ? 0 : mMeetingList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMeetingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_home_meeting, null);
            vh = new ViewHolder();

            vh.headIv = (ImageView) convertView.findViewById(R.id.meeting_title_image);
            vh.dimBgView = convertView.findViewById(R.id.meeting_dim_bg);
            vh.liveIv = (ImageView) convertView.findViewById(R.id.meeting_live_playing_iv);
            vh.liveTv = (TextView) convertView.findViewById(R.id.meeting_live_playing_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Meeting meetingItem = mMeetingList.get(position);
        ImageLoader.getInstance().displayImage(meetingItem.getImg_url(), vh.headIv);
        // Both branches set all three overlay views because a recycled cell may still show the
        // overlay from the row it held before. Calling equals on the constant avoids an exception
        // when the status is null.
        if ("2".equals(meetingItem.getLive_status())) {
            vh.dimBgView.setVisibility(View.VISIBLE);
            vh.liveIv.setVisibility(View.VISIBLE);
            vh.liveTv.setVisibility(View.VISIBLE);
            // The icon's background in the layout must be an AnimationDrawable, or this cast
            // throws ClassCastException. start is called on every bind of a live row, including
            // rebinds.
            AnimationDrawable anim = (AnimationDrawable) vh.liveIv.getBackground();
            anim.start();
        } else {
            vh.dimBgView.setVisibility(View.GONE);
            vh.liveIv.setVisibility(View.GONE);
            vh.liveTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView headIv;
        View dimBgView;
        ImageView liveIv;
        TextView liveTv;
    }

    /**
     * Replaces the list by reference. Passing null empties the widget, since getCount then returns
     * 0.
     */
    public void changeDataSource(ArrayList<Meeting> meetingList) {
        mMeetingList = meetingList;
        notifyDataSetChanged();
    }

}
