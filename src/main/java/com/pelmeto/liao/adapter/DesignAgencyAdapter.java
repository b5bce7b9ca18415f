/*
 * Lists design agencies for a ListView. getView reuses row views through a ViewHolder tag and
 * fills each row's picture and name from the item at that position, and changeDataSource swaps in
 * a new list and redraws.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.DesignAgencyItem;

import java.util.ArrayList;

/**
 * All design agencies: picture and name. changeDataSource replaces the list.
 */
public class DesignAgencyAdapter extends BaseAdapter {
    /**
     * This is null until changeDataSource is first called; getCount then reports 0, so no rows are
     * asked for.
     */
    private ArrayList<DesignAgencyItem> mItemList;
    private LayoutInflater mInflater;

    public DesignAgencyAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A fresh row finds its views once and stores them in the tag, and a recycled row reuses
        // that holder, so findViewById runs only for new rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_design_agency, null);
            vh = new ViewHolder();
            vh.imageIv = (ImageView) convertView.findViewById(R.id.item_design_agency_iv);
            vh.titleTv = (TextView) convertView.findViewById(R.id.item_design_agency_title_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        DesignAgencyItem item = mItemList.get(position);
        // Image and text are set on every bind, so a recycled row does not keep the previous
        // item's picture or name.
        ImageLoader.getInstance().displayImage(item.getImg_url(), vh.imageIv);
        vh.titleTv.setText(item.getTitle());
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageIv;
        TextView titleTv;
    }

    public void changeDataSource(ArrayList<DesignAgencyItem> dataList) {
        // The caller's list itself is kept, not copied, so later changes to it show up at the next
        // notifyDataSetChanged.
        mItemList = dataList;
        notifyDataSetChanged();
    }
}
