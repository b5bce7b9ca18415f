/*
 * Fills a contact-style list with a fixed number of identical rows. Each row shows the same title
 * text and the same image, and the row's remove button is hidden. No data source is held, so
 * getItem has nothing to return.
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

public class ContractListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	
	public ContractListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The row count is a constant 17, independent of any data.
		return 17;
	}

	@Override
	public Object getItem(int position) {
		return null;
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
			// Hidden only at inflation. Nothing shows it again, so recycled rows keep that state.
			itemVH.removeBtn.setVisibility(View.GONE);
			convertView.setTag(itemVH);
			
		}
		// This line runs for both new and recycled rows, since the tag is set right after
		// inflation.
		ItemViewHolder itemVH = (ItemViewHolder) convertView.getTag();
		itemVH.titleTv.setText("CodeCat  -----");
		
		ImageLoader.getInstance().displayImage("drawable://2130903104", itemVH.imageIv);
		
		return convertView;
	}
	
	/**
	 * Keeps the row's child views so recycled rows reuse them without findViewById.
	 */
	static final class ItemViewHolder {
		ImageView imageIv;
		TextView titleTv;
		ImageView removeBtn;
	}

}
