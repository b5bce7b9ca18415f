/*
 * Lists recommended users, each as an avatar and a nickname. The row layout is shared with a
 * member list that has a remove button, which is hidden here. changeDataSource replaces the list
 * and refreshes, and getView reuses rows through an ItemViewHolder in the row tag.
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
import com.pelmeto.liao.entity.RecommendUser;

import java.util.ArrayList;

public class RecommendUserListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private ArrayList<RecommendUser> mRecommendList;

	public RecommendUserListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return mRecommendList == null ? 0 : mRecommendList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return mRecommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_friend_contract, null);
			ItemViewHolder itemVH = new ItemViewHolder();
			itemVH.imageIv = (ImageView) convertView.findViewById(R.id.item_member_image_iv);
			itemVH.titleTv = (TextView) convertView.findViewById(R.id.item_member_name_tv);
			itemVH.removeBtn = (ImageView) convertView.findViewById(R.id.item_member_remove_btn);
			// Hidden once, at inflation, and never shown again, so reused rows keep it hidden.
			itemVH.removeBtn.setVisibility(View.GONE);
			convertView.setTag(itemVH);
		}
		
		// The tag is read after the null check for both new and reused rows, because the holder
		// made above is scoped to the if block.
		ItemViewHolder itemVH = (ItemViewHolder) convertView.getTag();
		RecommendUser user = mRecommendList.get(position);
		itemVH.titleTv.setText(user.getUser_nick());
		ImageLoader.getInstance().displayImage(user.getPhoto(), itemVH.imageIv);
		return convertView;
		 
	}
	
	/**
	 * 更新数据
	 * @param recommendList
	 */
	public void changeDataSource(ArrayList<RecommendUser> recommendList) {
		// Held by reference; null gives an empty list through getCount.
		mRecommendList = recommendList;
		notifyDataSetChanged();
	}
	
	static final class ItemViewHolder {
		ImageView imageIv;
		TextView titleTv;
		ImageView removeBtn;
	}
}
