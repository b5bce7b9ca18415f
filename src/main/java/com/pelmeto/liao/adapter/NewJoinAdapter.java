/*
 * Shows a mixed list of newly joined companies and users in one row layout, and also serves as the
 * list's item-click listener. The element type is open, so bindData and onItemClick both branch on
 * instanceof. A Company fills picture, name, industry and address, and opens
 * CompanyDetailActivity. A UserInfoDetail fills photo, name, company and position, and opens
 * UserInfoActivity. Navigation happens only if this adapter is registered as the list view's
 * OnItemClickListener.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CompanyDetailActivity;
import com.pelmeto.liao.activity.UserInfoActivity;
import com.pelmeto.liao.entity.Company;
import com.pelmeto.liao.entity.UserInfoDetail;

import java.util.ArrayList;

/**
 * 新加入的适配器
 */
public class NewJoinAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Holds Company and UserInfoDetail elements under one wildcard type. A null list counts as
	 * empty.
	 */
	private ArrayList<? extends Object> mDataList;
	private DisplayImageOptions displayImageOptions;
	
	public NewJoinAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		// Options built once and shared by every row. A gray placeholder shows while loading, and
		// the default avatar appears for an empty URI or a failed load. Images are cached in
		// memory and on disk. resetViewBeforeLoading stops a reused row from showing the old
		// picture. RGB_565 and power-of-two downsampling reduce bitmap memory.
		displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(new ColorDrawable(mContext.getResources().getColor(R.color.gray_bg)))
				.showImageForEmptyUri(R.drawable.default_avator).showImageOnFail(R.drawable.default_avator).cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}
	
	@Override
	public int getCount() {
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
		ViewHolder viewHolder ;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.item_new_join,null);
			viewHolder = new ViewHolder();
			viewHolder.headerIv = (ImageView) convertView.findViewById(R.id.item_header_imageview);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.item_content_tv);
			viewHolder.subcontentTv = (TextView) convertView.findViewById(R.id.item_subcontent_tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Object object = mDataList.get(position);
		bindData(object,viewHolder);
		
		return convertView;
	}

	/**
	 * 绑定数据
	 * @param object
	 * @param viewHolder
	 */
	private void bindData(Object object,ViewHolder viewHolder) {
		// An element of any other type matches neither branch, so the reused row keeps whatever
		// the previous element left in it.
		if(object instanceof Company) {
			Company company = (Company) object;
			ImageLoader.getInstance().displayImage(company.getMain_pic(), viewHolder.headerIv,displayImageOptions);
			viewHolder.nameTv.setText(company.getCompany_name());
			viewHolder.contentTv.setText(company.getHangye());
			viewHolder.subcontentTv.setText(company.getAddress());
		}else if(object instanceof UserInfoDetail) {
			UserInfoDetail saler = (UserInfoDetail) object;
			ImageLoader.getInstance().displayImage(saler.getPhoto(), viewHolder.headerIv,displayImageOptions);
			viewHolder.nameTv.setText(saler.getUser_name());
			viewHolder.contentTv.setText(saler.getCompany_name());
			viewHolder.subcontentTv.setText(saler.getCompany_position());
		}
	}
	
	/**
	 * 设置数据
	 * @param list
	 */
	public void changeDataSource(ArrayList<? extends Object> list ) {
		this.mDataList = list;
		notifyDataSetChanged();
	}
	
	private static class ViewHolder {
		// 头像
		ImageView headerIv ;
		// 姓名名字
		TextView nameTv;
		// 内容
		TextView contentTv;
		// 子内容
		TextView subcontentTv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The click position indexes mDataList directly, so it lines up only when the list view
		// puts no rows ahead of this adapter's.
		Object object = mDataList.get(position);
		// A null element is skipped with no navigation.
		if(object == null) {
			return ;
		}
		
		if(object instanceof Company) {
			Company company = (Company) object ;
			Intent intent = new Intent(mContext,CompanyDetailActivity.class);
			// The extra keys differ between the branches: "data" carries the company id and "id"
			// carries the user id.
			intent.putExtra("data", company.getCompany_id());
			mContext.startActivity(intent);
		}else if(object instanceof UserInfoDetail) {
			UserInfoDetail saler = (UserInfoDetail) object ;
			Intent intent = new Intent(mContext,UserInfoActivity.class);
			intent.putExtra("id", saler.getUser_id());
			mContext.startActivity(intent);
		}
	}
}
