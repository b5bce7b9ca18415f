/*
 * Feeds a list of industry entries, each showing an image, a title and a summary. changeDataSource
 * replaces the list. addData appends further items onto the current list and refreshes only when
 * something was added. The image URL handed to the shared ImageLoader is derived from the item's
 * URL through IMGUtil.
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
import com.pelmeto.liao.entity.IndustryItem;
import com.pelmeto.liao.tools.IMGUtil;

import java.util.ArrayList;

public class IndustryListAdapter extends BaseAdapter {
    private ArrayList<IndustryItem> mIndustryList;
    private LayoutInflater mInflater;

    public IndustryListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget can be attached before either data method is
        // called.
        return mIndustryList == null ? 0 : mIndustryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mIndustryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_industry, null);
            vh = new ViewHolder();

            vh.imageIv = (ImageView) convertView.findViewById(R.id.item_industry_iv);
            vh.titleTv = (TextView) convertView.findViewById(R.id.item_industry_title_tv);
            vh.contentTv = (TextView) convertView.findViewById(R.id.item_industry_content_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        IndustryItem item = mIndustryList.get(position);
        // The loader receives the URL that IMGUtil.getThumbImgUrl derives from the item's URL, not
        // the item's URL itself.
        String thumbUrl = IMGUtil.getThumbImgUrl(item.getImg_url());
        ImageLoader.getInstance().displayImage(thumbUrl, vh.imageIv);
        vh.titleTv.setText(item.getTitle());
        vh.contentTv.setText(item.getZhaiyao());
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageIv;
        TextView titleTv;
        TextView contentTv;
    }

    public void changeDataSource(ArrayList<IndustryItem> dataList) {
        mIndustryList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so appending works even before changeDataSource. It appends
     * into the same list object, so a list passed earlier to changeDataSource is modified in
     * place. Null or empty input changes nothing and skips the refresh: a page of 0 items leaves
     * the count as it was.
     */
    public void addData(ArrayList<IndustryItem> dataList) {
        if (mIndustryList == null) {
            mIndustryList = new ArrayList<>();
        }
        if (dataList != null && !dataList.isEmpty()) {
            mIndustryList.addAll(dataList);
            notifyDataSetChanged();
        }
    }
}
