/*
 * Shows a gift list with image, name and price for each entry, and marks the chosen gift.
 * setSelectedGift records the gift at a position and redraws. getView shows the check image on
 * each row whose name equals the chosen gift's name, and getSelectedGift hands the choice back to
 * the caller.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.giftview.Gift;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<Gift> mGiftList;
	private Gift mSelectedGift;
	public GiftAdapter(Context context, ArrayList<Gift> giftList){
		super();
		mInflater = LayoutInflater.from(context);
		mGiftList = giftList;
	}
	@Override
	public int getCount() {
		return mGiftList == null ? 0 : mGiftList.size();
	}

	@Override
	public Gift getItem(int position) {
		return mGiftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_gift, null);
			vh = new ViewHolder();
			vh.giftIv = (ImageView) convertView.findViewById(R.id.gift_iv);
			vh.nameTv = (TextView) convertView.findViewById(R.id.gift_tv);
			vh.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			vh.selectedIv = (ImageView) convertView.findViewById(R.id.gift_selected_iv);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		Gift gift = mGiftList.get(position);
		vh.giftIv.setImageResource(gift.getImageSrc());
		vh.nameTv.setText(gift.getName());
		vh.priceTv.setText("微信：" + gift.getPrice() + "元/个");
		// Selection is matched by name, not by position or identity, so gifts that share a name
		// are marked together. Before any selection, no row is marked. Both branches set
		// visibility because a recycled row may still show the previous state.
		if(mSelectedGift != null && mSelectedGift.getName().equals(gift.getName())){
			vh.selectedIv.setVisibility(View.VISIBLE);
		}else{
			vh.selectedIv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Position must be a valid index into the gift list, or getItem throws.
	 */
	public void setSelectedGift(int position){
		mSelectedGift = getItem(position);
		notifyDataSetChanged();
	}
	
	public Gift getSelectedGift(){
		return mSelectedGift;
	}
	
	private static class ViewHolder{
		ImageView giftIv;
		TextView nameTv;
		TextView priceTv;
		ImageView selectedIv;
	}
}
