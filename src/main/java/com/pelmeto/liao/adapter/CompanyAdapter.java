/*
 * Shows a list of enterprises, one row each, with an image, name, industry, distance, a
 * sales-and-product summary and a badge. The list starts empty. changeDataSource supplies or
 * replaces it and redraws the list. Each row is inflated once and then reused through a holder
 * kept in the view's tag.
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
import com.pelmeto.liao.entity.Enterpise;

import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Null until changeDataSource is called. getCount reports 0 in that state, so the list never
	 * asks getView or getItem for a row while there is no data.
	 */
	private ArrayList<Enterpise> mEnterpiseList;

	private static class ViewHolder {
		public ImageView headIv;
		public ImageView renzhengIv;
		public TextView nameTv;
		public TextView industryTv;
		public TextView sizeTv;
		public TextView distanceTv;
	}

	public CompanyAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mEnterpiseList == null ? 0 : mEnterpiseList.size();
	}

	@Override
	public Object getItem(int position) {
		return mEnterpiseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_enterpise, null);
			holder = new ViewHolder();
			holder.headIv = (ImageView) convertView.findViewById(R.id.head_show);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name);
			holder.renzhengIv = (ImageView) convertView.findViewById(R.id.ren_zheng);
			holder.industryTv = (TextView) convertView.findViewById(R.id.hang_ye);
			holder.sizeTv = (TextView) convertView.findViewById(R.id.gui_mo);
			holder.distanceTv = (TextView) convertView.findViewById(R.id.distance);
			// The holder stored as the tag lets the else branch skip the findViewById lookups when
			// a recycled row comes back.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is set again on each call, so a recycled row shows only the entry for its
		// new position.
		Enterpise enterpise = mEnterpiseList.get(position);
		
		ImageLoader.getInstance().displayImage(enterpise.getMain_pic(), holder.headIv);
		holder.distanceTv.setText(enterpise.getDistance());
		holder.nameTv.setText(enterpise.getCompany_name());
		holder.industryTv.setText(enterpise.getHangye());
		// For 3 sellers and 12 products this reads "3位销售 | 12个产品".
		holder.sizeTv.setText(enterpise.getSale_pcount()+"位销售 | "+enterpise.getProduct_count()+"个产品");
		
		// Only the value "1" shows the badge. Null or any other value hides it. Both branches set
		// the visibility, so a recycled row never keeps the badge state of the previous entry.
		if (!"1".equals(enterpise.getIs_recommend())) {
			holder.renzhengIv.setVisibility(View.GONE);
		} else {
			holder.renzhengIv.setVisibility(View.VISIBLE);
		}
	
		return convertView;
	}
	
	public void changeDataSource(ArrayList<Enterpise> dataList) {
		// The list is held as given, not copied, and notifyDataSetChanged makes the list view ask
		// getCount and getView again.
		mEnterpiseList = dataList;
		notifyDataSetChanged();
	}

}
