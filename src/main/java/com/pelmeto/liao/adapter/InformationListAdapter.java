/*
 * Lists information articles, each with an optional head image, a title and a summary. Data only
 * grows: addDataSource either adopts the first list or appends later ones, and no method here
 * replaces or clears it. Rows are recycled through a ViewHolder tag, so every bind resets the
 * image visibility and both texts.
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
import com.pelmeto.liao.entity.InformationItem;
import com.pelmeto.liao.tools.StringUtil;

import java.util.ArrayList;

public class InformationListAdapter extends BaseAdapter {

    private ArrayList<InformationItem> mInformationList;
    private LayoutInflater mInflater;

    public InformationListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty until the first addDataSource call.
        return mInformationList == null ? 0 : mInformationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInformationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_information, null);
            vh = new ViewHolder();

            vh.headIv = (ImageView) convertView.findViewById(R.id.item_head_iv);
            vh.titleTv = (TextView) convertView.findViewById(R.id.item_title_tv);
            vh.contentTv = (TextView) convertView.findViewById(R.id.item_content_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        InformationItem item = mInformationList.get(position);
        // A blank URL, as judged by StringUtil.isBlank, hides the image view. The VISIBLE reset in
        // the other branch undoes this for a recycled row.
        if (StringUtil.isBlank(item.getImg_url())) {
            vh.headIv.setVisibility(View.GONE);
        } else {
            vh.headIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImg_url(), vh.headIv);
        }
        vh.titleTv.setText(item.getTitle());
        vh.contentTv.setText(item.getZhaiyao());
        return convertView;
    }

    private static class ViewHolder {
        ImageView headIv;
        TextView titleTv;
        TextView contentTv;
    }

    /**
     * The first call stores the given list itself, so later calls append into that same object and
     * the caller sees the growth. For example, a first page of 10 followed by a page of 10 gives a
     * count of 20.
     */
    public void addDataSource(ArrayList<InformationItem> dataList) {
        if (mInformationList == null) {
            mInformationList = dataList;
        } else {
            mInformationList.addAll(dataList);
        }
        notifyDataSetChanged();
    }
}
