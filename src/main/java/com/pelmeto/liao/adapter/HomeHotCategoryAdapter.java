/*
 * Binds a list of hot categories to a list or grid widget, each cell showing a loaded image and a
 * title. The owner creates it with a Context, then feeds it lists through changeDataSource.
 * getCount reports zero until a non-empty list has arrived, so the widget can be attached before
 * data loads. getView reuses recycled cells by keeping their child views in a ViewHolder stored as
 * the view's tag.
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
import com.pelmeto.liao.entity.HomeHotCategory;

import java.util.ArrayList;

public class HomeHotCategoryAdapter extends BaseAdapter {

    private ArrayList<HomeHotCategory> mCategoryList;
    private LayoutInflater mInflater;

    public HomeHotCategoryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list means no data has arrived yet, and reporting 0 keeps the widget from asking
        // for any rows.
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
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
            // Inflated with a null parent, so the root's layout parameters are not resolved
            // against a parent. The holder is built only here and kept as the tag, so recycled
            // views skip findViewById.
            convertView = mInflater.inflate(R.layout.item_header_category, null);
            vh = new ViewHolder();

            vh.categoryIv = (ImageView) convertView.findViewById(R.id.item_category_imageview);
            vh.categoryNameTv = (TextView) convertView.findViewById(R.id.item_category_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        HomeHotCategory item = mCategoryList.get(position);
        ImageLoader.getInstance().displayImage(item.getImg_url(), vh.categoryIv);
        vh.categoryNameTv.setText(item.getTitle());
        return convertView;
    }

    private static class ViewHolder {
        ImageView categoryIv;
        TextView categoryNameTv;
    }

    /**
     * Null or empty lists are ignored, so the cells already shown stay on screen and the list
     * cannot be cleared through this method. The list is kept by reference.
     */
    public void changeDataSource(ArrayList<HomeHotCategory> categoryList) {
        if (categoryList != null && !categoryList.isEmpty()) {
            mCategoryList = categoryList;
            notifyDataSetChanged();
        }
    }
}
