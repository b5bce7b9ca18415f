/*
 * Backs a friend list: the caller hands a list to changeDataSource, and getView fills each row
 * with that contact's avatar and display name. Each row is inflated once and its child views are
 * cached in a ViewHolder stored as the row's tag, so reused rows skip findViewById. Until a list
 * is set, the count is zero.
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
import com.pelmeto.liao.entity.Contract;
import com.pelmeto.liao.tools.StringUtil;

import java.util.ArrayList;

/**
 * 好友列表的适配器
 */
public class MyFriendListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Null until changeDataSource is called. getCount treats null as empty, but getItem and
	 * getView index it directly, so they need a list to be set first.
	 */
	private ArrayList<Contract> mContractList;
	
	public MyFriendListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mContractList == null ? 0 : mContractList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContractList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.item_contract,null);
			viewHolder = new ViewHolder();
			viewHolder.contractHeadIv = (ImageView) convertView.findViewById(R.id.contract_avatar_iv);
			viewHolder.contractNameTv = (TextView) convertView.findViewById(R.id.contract_name_tv);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.contract_message_tv);
			// The message line is hidden once, at inflation. Nothing later shows it, so reused
			// rows keep it hidden too.
			viewHolder.contentTv.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Contract contractModel = mContractList.get(position);
		if(!StringUtil.isBlank(contractModel.getPhoto())) {
			ImageLoader.getInstance().displayImage(contractModel.getPhoto(),viewHolder.contractHeadIv);
		}else {
			// 默认头像
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_user, viewHolder.contractHeadIv);
		}
	
		// A non-blank friend remark takes precedence. When the remark is blank, the nickname is
		// shown instead.
		String contractName = StringUtil.isBlank(contractModel.getFriend_remark()) ? contractModel.getNick_name() : contractModel.getFriend_remark();
		viewHolder.contractNameTv.setText(contractName);
		return convertView;
	}

	/**
	 * 更改数据
	 * @param list
	 */
	public void changeDataSource(ArrayList<Contract> list) {
		// The list is held by reference, so later changes the caller makes to it show up at the
		// next notifyDataSetChanged.
		mContractList = list;
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		// 头像
		ImageView contractHeadIv ;
		// 名字
		TextView contractNameTv;
		// 内容
		TextView contentTv;
	}
}
