/*
 * Lists group activities as rows with title, address, sign-up count and date. The activity time is
 * parsed with the pattern "yyyy-MM-dd HH:mm:ss" and shown as month and day. addData puts a new
 * activity at the top, while changeDataSource replaces the whole list with the caller's own list.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.GroupArticle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GroupPartyListAdapter extends BaseAdapter {
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_ITEM = 1;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * mDatePaser reads the stored time string and mDateFormat renders it. Both use the default
     * locale and are used only from getView.
     */
    private SimpleDateFormat mDatePaser;
    private SimpleDateFormat mDateFormat;

    private ArrayList<GroupArticle> mDataList;

    public GroupPartyListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mDatePaser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mDateFormat = new SimpleDateFormat("MM月dd日");
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_group_party, null);
            vh = new ViewHolder();
            vh.timeTv = (TextView) convertView.findViewById(R.id.activity_time_tv);
            vh.titleTv = (TextView) convertView.findViewById(R.id.activity_name_tv);
            vh.addressTv = (TextView) convertView.findViewById(R.id.activity_location_tv);
            vh.signupTv = (TextView) convertView.findViewById(R.id.activity_signup_amount_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        GroupArticle article = mDataList.get(position);
        vh.titleTv.setText(article.getTitle());
        vh.addressTv.setText("地址：" + article.getAddress());
        vh.signupTv.setText("报名人数 :" + article.getTotal());

        try {
            // If the time does not match the pattern, the stack trace is printed and timeTv is not
            // set, so a recycled row keeps the date it showed before.
            Date date = mDatePaser.parse(article.getTime());
            vh.timeTv.setText(mDateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void addData(GroupArticle data) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Inserted at index 0 so the newest activity is drawn first.
        mDataList.add(0, data);
        notifyDataSetChanged();
    }

    public void changeDataSource(ArrayList<GroupArticle> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView timeTv;
        TextView titleTv;
        TextView addressTv;
        TextView signupTv;
    }
}
