/*
 * Shows news items with a title, an update time and an optional picture. The list comes in through
 * the constructor and is held by reference, with no setter. To refresh, the caller changes that
 * same list and then calls notifyDataSetChanged.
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
import com.pelmeto.liao.entity.InformationItem;
import com.pelmeto.liao.tools.StringUtil;

import java.util.ArrayList;

/**
 * 最新资讯的适配器
 */
public class NewsListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater ;
	private ArrayList<InformationItem> mInformationList;
	
	public NewsListAdapter(Context context ,ArrayList<InformationItem> mInformationList){
		this.mInflater = LayoutInflater.from(context);
		// Stored as given; a null list shows no rows.
		this.mInformationList = mInformationList;
	}
	
	@Override
	public int getCount() {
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
		ViewHolder viewHolder ;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.item_news_normal,null);
			viewHolder = new ViewHolder();
			viewHolder.newsIv = (ImageView) convertView.findViewById(R.id.right_image);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.publish_time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		InformationItem informationItem = mInformationList.get(position);
		// Visibility is set in both branches. A reused row that showed a picture hides it for an
		// item whose image URL is blank.
		if(!StringUtil.isBlank(informationItem.getImg_url())) {
			viewHolder.newsIv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(informationItem.getImg_url(),viewHolder.newsIv);
		}else {
			viewHolder.newsIv.setVisibility(View.GONE);
		}
		viewHolder.titleTv.setText(informationItem.getTitle());
		// The raw update_time string is turned into display text by
		// DateUtils.parseStrToDateFormat.
		viewHolder.timeTv.setText(DateUtils.parseStrToDateFormat(informationItem.getUpdate_time()));
		return convertView;
	}
	
	private static class ViewHolder {
		// 头像
		ImageView newsIv;
		// 标题
		TextView titleTv;
		// 时间
		TextView timeTv ;
	}
}
