/*
 * Shows exhibition categories as rows of an image and a title. The adapter starts without data,
 * and changeDataSource supplies or replaces the list and redraws it. Rows reuse their child views
 * through a holder kept in the tag.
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
import com.pelmeto.liao.entity.ExhibitionCategory;

import java.util.ArrayList;

/**
 * 展馆分类信息适配器
 */
public class ExhibitionCategoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Null until changeDataSource runs. getCount reports 0 meanwhile, so no row is requested.
	 */
	private ArrayList<ExhibitionCategory> mCategoryList;
	
	public ExhibitionCategoryAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mCategoryList == null ? 0 : mCategoryList.size();
	}

	@Override
	public ExhibitionCategory getItem(int position) {
		// The typed return lets callers get the category without a cast.
		return mCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.item_exhibition,
					null);
			holder = new ViewHolder();
			holder.exhibitionIv = (ImageView) convertView
					.findViewById(R.id.item_exhibition_iv);
			holder.exhibitionTv = (TextView) convertView
					.findViewById(R.id.item_exhibition_tv);
			// Storing the holder lets the else branch take the cached views from a recycled row.
			convertView.setTag(holder);
			
		} else {
			
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		ExhibitionCategory item = mCategoryList.get(position);
		// Image and title are set on every call, so a recycled row always shows the entry for its
		// new position.
		ImageLoader.getInstance().displayImage(item.getImg_url(), holder.exhibitionIv);
		holder.exhibitionTv.setText(item.getTitle());

		return convertView;
	}
	
	public void changeDataSource(ArrayList<ExhibitionCategory> dataList) {
		// The list is kept as given, and the redraw makes the list view call getCount and getView
		// again.
		mCategoryList = dataList;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		ImageView exhibitionIv;
		TextView exhibitionTv;
	}

}
