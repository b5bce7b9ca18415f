/*
 * Fills a list with ranked contribution rows. setContributionList swaps in the backing list and
 * asks the view to redraw. getView then binds each row's rank label, avatar, nickname and amount,
 * reusing recycled rows through a ViewHolder stored as the row's tag. Every avatar loads through
 * the Universal Image Loader singleton with one shared option set that falls back to a default
 * avatar and caches in memory and on disk.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.LivingRoomContribution;

import java.util.ArrayList;

public class ContributionListAdapter extends BaseAdapter{
	private ArrayList<LivingRoomContribution> mContributionList;
	
	private DisplayImageOptions mDefaultOpts;
	
	private LayoutInflater mInflater;

	@SuppressWarnings("deprecation")
	public ContributionListAdapter(Context context){
		super();
		mInflater = LayoutInflater.from(context);
		// RGB_565 stores two bytes per pixel instead of four. IN_SAMPLE_POWER_OF_2 decodes at a
		// power-of-two reduced size. The same drawable covers both a failed load and a null or
		// empty URI.
		mDefaultOpts = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_avator)
		.showImageForEmptyUri(R.drawable.default_avator).cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}
	
	@Override
	public int getCount() {
		// Until a list is set the count is 0, so the list can be shown before data arrives.
		// getItem and getView are only asked for positions below this count.
		return mContributionList == null ? 0 : mContributionList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContributionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflation and the findViewById lookups happen once per new row. A recycled row brings
		// its holder back through the tag.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_contribution, null);
			vh = new ViewHolder();
			vh.rankTv = (TextView) convertView.findViewById(R.id.contribution_rank_tv);
			vh.headIv = (ImageView) convertView.findViewById(R.id.contribution_iv);
			vh.nameTv = (TextView) convertView.findViewById(R.id.contribution_name_tv);
			vh.contributionTv = (TextView) convertView.findViewById(R.id.contribution_value_tv);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// 前三名使用不同的排名颜色
		int rankColor = 0xff444444;
		// Positions 0, 1 and 2 (shown as NO.1 to NO.3) each get their own color. Every later row
		// keeps the default set just above. The color is set on every call, so a recycled
		// top-three row does not keep its old color.
		if(position == 0){
			rankColor = 0xffdf4758;
		}else if(position == 1){
			rankColor = 0xffffb12f;
		}else if(position == 2){
			rankColor = 0xff66b9ed;
		}
		LivingRoomContribution contribution = mContributionList.get(position);
		// Position is zero-based, so position 4 is labelled "NO.5".
		vh.rankTv.setText("NO." + (position+1));
		vh.rankTv.setTextColor(rankColor);
		ImageLoader.getInstance().displayImage(contribution.getAvatar(), vh.headIv, mDefaultOpts);
		vh.nameTv.setText(contribution.getNick_name());
		vh.contributionTv.setText(contribution.getAmount());
		return convertView;
	}
	
	/**
	 * Keeps the caller's list itself, not a copy. Later changes to that list show only after
	 * another notifyDataSetChanged.
	 */
	public void setContributionList(ArrayList<LivingRoomContribution> contributionList){
		mContributionList = contributionList;
		notifyDataSetChanged();
	}
	
	private static class ViewHolder{
		private TextView rankTv;
		private ImageView headIv;
		private TextView nameTv;
		private TextView contributionTv;
	}

}
