/*
 * Presents industry news rows, each with an optional picture, a title and a formatted update time.
 * Rows whose image URL is blank hide the picture, leaving only text. changeDataSource replaces the
 * list and addData appends to it. Both refresh the widget afterwards.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.IndustryNews;
import com.pelmeto.liao.tools.StringUtil;

import java.util.ArrayList;

public class IndustryNewsAdapter extends BaseAdapter {
    private ArrayList<IndustryNews> mNewsList;
    private LayoutInflater mInflater;

    public IndustryNewsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn before the first data call.
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_industry_news, null);
            vh = new ViewHolder();

            vh.newsIv = (ImageView) convertView.findViewById(R.id.right_image);
            vh.titleTv = (TextView) convertView.findViewById(R.id.item_title);
            vh.timeTv = (TextView) convertView.findViewById(R.id.publish_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        IndustryNews item = mNewsList.get(position);
        // Visibility is set in both branches because recycled rows keep the state of the row they
        // showed before. Without the VISIBLE reset, a row bound after a text-only row would stay
        // without its picture.
        if (StringUtil.isBlank(item.getImg_url())) {
            vh.newsIv.setVisibility(View.GONE);
        } else {
            vh.newsIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImg_url(), vh.newsIv);
        }
        vh.titleTv.setText(item.getTitle());
        // The raw update_time string is turned into display text by DateUtils, which decides the
        // accepted input format.
        vh.timeTv.setText(DateUtils.parseStrToDateFormat(item.getUpdate_time()));
        return convertView;
    }

    public void changeDataSource(ArrayList<IndustryNews> newsList) {
        mNewsList = newsList;
        notifyDataSetChanged();
    }

    /**
     * With no list held yet, the given list is adopted by reference, so later appends grow the
     * caller's list too. Otherwise its items are added to the end of the current list. For
     * example, 10 held plus 10 given gives 20 rows.
     */
    public void addData(ArrayList<IndustryNews> newsList) {
        if (mNewsList == null) {
            mNewsList = newsList;
        } else {
            mNewsList.addAll(newsList);
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView newsIv;
        TextView titleTv;
        TextView timeTv;
    }
}
