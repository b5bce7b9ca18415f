/*
 * Shows exhibition categories as image-only cells, loading each category's image URL into a
 * recycled ImageView. The owner swaps in a new list through changeDataSource. getItem returns the
 * typed ExhibitionCategory, so click handlers can read it without a cast.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.ExhibitionCategory;

import java.util.ArrayList;

public class IndustryCategoryAdapter extends BaseAdapter {
    private ArrayList<ExhibitionCategory> mCategoryList;
    private LayoutInflater mInflater;

    public IndustryCategoryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    /**
     * The narrowed, covariant return type lets callers skip casting. Like getView, it reads the
     * list directly, so a list must have been set first.
     */
    @Override
    public ExhibitionCategory getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_industry_category, null);
            vh = new ViewHolder();

            vh.categoryIv = (ImageView) convertView.findViewById(R.id.item_industry_iv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ExhibitionCategory item = mCategoryList.get(position);
        // Loading goes through the shared ImageLoader singleton, which must be configured before
        // the first cell is bound.
        ImageLoader.getInstance().displayImage(item.getImg_url(), vh.categoryIv);
        return convertView;
    }

    private static class ViewHolder {
        ImageView categoryIv;
    }

    /**
     * Null is accepted and shows an empty widget. The list is kept by reference, so changes the
     * caller makes to it show up on the next refresh.
     */
    public void changeDataSource(ArrayList<ExhibitionCategory> dataList) {
        mCategoryList = dataList;
        notifyDataSetChanged();
    }
}
