/*
 * Backs the current user's group list, showing each group's image, name and description and
 * marking the groups that user created. The constructor reads the logged-in user from the App
 * application object once. changeDataSource swaps the list and refreshes, and getView reuses rows
 * through a ViewHolder kept in the row tag.
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.User;

import java.util.ArrayList;

/**
 * 我的群组的适配器
 */
public class MyGroupListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Activity mContext;
	private ArrayList<CommunityGroupItem> mGroupList;
	/**
	 * Captured once at construction. If the signed-in user on App changes later, the owner label
	 * still compares against this instance.
	 */
	private User user;
	
	public MyGroupListAdapter(Activity context) {
		this.mContext = context;
		// The cast requires that the Activity's Application be an App.
		this.user = ((App)mContext.getApplication()).user;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mGroupList == null ? 0 : mGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.item_user_group,null);
			viewHolder = new ViewHolder();
			viewHolder.groupImageIv = (ImageView) convertView.findViewById(R.id.group_image_iv);
			viewHolder.groupNameTv = (TextView) convertView.findViewById(R.id.group_name_tv);
			viewHolder.groupIntroTv = (TextView) convertView.findViewById(R.id.group_intro_tv);
			viewHolder.ownerTv = (TextView) convertView.findViewById(R.id.group_owner_tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CommunityGroupItem communityGroupItem = mGroupList.get(position);
		// The photo URL goes to the loader without a blank check, so the loader's own handling of
		// an empty URI applies.
		ImageLoader.getInstance().displayImage(communityGroupItem.getPhoto(),viewHolder.groupImageIv);
		viewHolder.groupNameTv.setText(communityGroupItem.getName());
		viewHolder.groupIntroTv.setText(communityGroupItem.getDescr());
		// Owner label is shown when the creator id equals the user's id. Both branches set
		// visibility, so a reused row never keeps the previous group's label. equals is called on
		// the creator id, so that id must be non-null.
		if(communityGroupItem.getCreator_id().equals(user.getId())) {
			viewHolder.ownerTv.setVisibility(View.VISIBLE);
		}else {
			viewHolder.ownerTv.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 更改数据
	 * @param list
	 */
	public void changeDataSource(ArrayList<CommunityGroupItem> list) {
		mGroupList = list;
		notifyDataSetChanged();
	}
	
	private static class ViewHolder {
		// 头像
		ImageView groupImageIv ;
		// 群名
		TextView groupNameTv;
		// 群描述
		TextView groupIntroTv ;
		// 群主
		TextView ownerTv ;
	}
}
