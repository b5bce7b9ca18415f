/*
 * Lists categories as rows of an image plus a title, filling each reused row from the
 * ExhibitionCategory at that position. changeDataSource replaces the list and refreshes; until it
 * is called, the count is zero.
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
 * 最新资讯的分类
 */
public class NewsAndCompanyCategoryAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Held by reference from changeDataSource. getItem and getView index it directly, so a list
	 * must be set before rows are requested.
	 */
	private ArrayList<ExhibitionCategory> mCategoryList ;
	
	public NewsAndCompanyCategoryAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mCategoryList == null ? 0 : mCategoryList.size();
	}

	/**
	 * Returns the typed category rather than Object, so callers need no cast.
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
		ViewHolder viewHolder ;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.item_news_company_category, null);
			viewHolder = new ViewHolder();
			viewHolder.categoryIv = (ImageView) convertView.findViewById(R.id.item_category_iv);
			viewHolder.categoryTv = (TextView) convertView.findViewById(R.id.item_category_tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ExhibitionCategory category = mCategoryList.get(position);
		// Both the image and the title are set on every bind, so a reused row shows only the
		// current category.
		ImageLoader.getInstance().displayImage(category.getImg_url(),viewHolder.categoryIv);
		viewHolder.categoryTv.setText(category.getTitle());
		return convertView;
	}
	
	/**
	 * 更新数据
	 * @param list
	 */
	public void changeDataSource(ArrayList<ExhibitionCategory> list) {
		mCategoryList = list ;
		notifyDataSetChanged();
	}
	
	private static class ViewHolder {
		// 图片
		ImageView categoryIv;
		// 标题
		TextView categoryTv ;
	}
}
