/*
 * Flattens a list of categories, each with its own news list, into one scrolling list in which a
 * title row comes before each category's news rows. getCount rebuilds mTitlePositionList, the flat
 * positions of the title rows. getItemViewType, getItem and getView all read that list, so they
 * rely on getCount having run after the last data change. Categories arrive one at a time through
 * addData, which keeps them ordered by their index, and tapping "more" on a title row opens a
 * screen with that category.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.FiveYearPlanNewsActivity;
import com.pelmeto.liao.entity.ExhibitionCategory;
import com.pelmeto.liao.entity.InformationItem;
import com.pelmeto.liao.tools.StringUtil;

import java.util.ArrayList;

/**
 * 五年规划咨询新闻列表
 */
public class FiveYearPlanNewsListAdapter extends BaseAdapter {
	
	private final int TYPE_NORMAL 			= 0;
	private final int TYPE_TITLE 			= 1;
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ExhibitionCategory> mCategoryList;
	//资讯界面标题的位置集合
	private ArrayList<Integer> mTitlePositionList;

	public FiveYearPlanNewsListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getViewTypeCount() {
		// Titles and news rows use different layouts, so the list view recycles them in two
		// separate pools.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// This needs mTitlePositionList, which only getCount builds, so getCount must run before
		// it.
		return mTitlePositionList.contains(position) ? TYPE_TITLE :  TYPE_NORMAL;
	}

	@Override
	public int getCount() {
		return mCategoryList == null ? 0 : sumCount();
	}
	
	/**
	 * 计算所有分类条数，并记录各标题的位置
	 */
	private int sumCount() {
		int count = 0;
		// Rebuilt on every call. With categories of 2 and 3 news, titles land at 0 and 3 and the
		// count is 7.
		mTitlePositionList = new ArrayList<Integer>();
		for (ExhibitionCategory category : mCategoryList) {
			mTitlePositionList.add(count);
			count += (category.getNewsList().size()+1);
		}
		return count;
	}

	@Override
	public InformationItem getItem(int position) {
		// Title positions yield null, so callers must check the result before using it.
		return mTitlePositionList.contains(position) ? null : getNewsItemByPosition(position);
	}
	
	/**
	 * 根据position 获取数据的一条新闻信息，主要用于新闻界面
	 */
	private InformationItem getNewsItemByPosition(int position) {
		// The default is the last category, which covers positions after the last title.
		int pos = mTitlePositionList.size()-1;
		for (int i=0; i<mTitlePositionList.size(); i++) {
			int catePosition = mTitlePositionList.get(i);
			if (position < catePosition) {
				// The chosen category is the one whose title is the last before the position. With
				// titles at 0 and 3, position 2 stops at i=1 and gives category 0, item 2-0-1=1.
				// Position 5 never breaks, stays at category 1 and gives item 5-3-1=1.
				pos = i-1;
				break;
			}
		}
		int itemPosition = position - mTitlePositionList.get(pos) - 1;
		return mCategoryList.get(pos).getNewsList().get(itemPosition);
	}
	
	/**
	 * 根据position 获取数据的标题，主要用于标题界面
	 */
	private ExhibitionCategory getTitleItemByPosition(int position) {
		// The position's index among the title positions is also the category's index in
		// mCategoryList, because sumCount adds one title per category in list order.
		int loca = mTitlePositionList.indexOf(position);
		return mCategoryList.get(loca);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int type = getItemViewType(position);
		if (convertView == null) {
			// getItemViewType picks the layout, and with two view types declared, a recycled
			// convertView already matches the type.
			convertView = createItemView(type);
		}
		
		ViewHolder vh = (ViewHolder) convertView.getTag();
		
		if(TYPE_TITLE == type) {
			
			ExhibitionCategory category = getTitleItemByPosition(position);
			ImageLoader.getInstance().displayImage(category.getImg_url(), vh.titleImageIv);
			//点击"更多"
			vh.moreTv.setOnClickListener(new MoreNewsClickListener(category));
			
		} else {
			
			InformationItem item = getNewsItemByPosition(position);
				
			if (TYPE_NORMAL == type) {
				if ( !StringUtil.isBlank(item.getImg_url())) {
					vh.newsIv.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(item.getImg_url(), vh.newsIv);
				} else {
					// Hiding the image when there is no URL keeps a recycled row from showing the
					// previous item's picture.
					vh.newsIv.setVisibility(View.GONE);
				}
				
			}
			vh.titleTv.setText(item.getTitle());
			vh.timeTv.setText(DateUtils.parseStrToDateFormat(item.getUpdate_time()));
		}
		
		return convertView;
	}
	
	private View createItemView(int type) {
		View view = null;
		ViewHolder vh = new ViewHolder();
		switch (type) {
			case TYPE_NORMAL:
				
				view = mInflater.inflate(R.layout.item_news_normal, null);
				vh.newsIv = (ImageView) view.findViewById(R.id.right_image);
				// Both the news fields and the tag are set in initNewsContentView, while the title
				// case sets its tag itself.
				initNewsContentView(view, vh);
				break;
			case TYPE_TITLE:
				
				view = mInflater.inflate(R.layout.item_fiveyearplan_title, null);
				vh.titleImageIv = (ImageView) view.findViewById(R.id.fyp_title_iv);
				vh.moreTv = (TextView) view.findViewById(R.id.fyp_more_tv);
				view.setTag(vh);
				break;
				
		}
		return view;
	}
	
	private void initNewsContentView(View view, ViewHolder vh) {
		vh.titleTv = (TextView) view.findViewById(R.id.item_title);
		vh.timeTv = (TextView) view.findViewById(R.id.publish_time);
		 view.setTag(vh);
	}
	
	public void addData(ExhibitionCategory categoryList) {
		if (mCategoryList == null) {
			mCategoryList = new ArrayList<ExhibitionCategory>();
		}
		
		// A category with no news is dropped, and no redraw happens.
		if ( !categoryList.getNewsList().isEmpty()) {
			int len = mCategoryList.size();
			
			for (int i=0; i<len; i++) {
				ExhibitionCategory exhibition = mCategoryList.get(i);
				// Inserts before the first existing category with a larger index, or appends if
				// none has one. With indexes 1 and 3 present, index 2 goes to slot 1, and an equal
				// index goes after the existing ones.
				if (categoryList.getIndex() < exhibition.getIndex()) {
					len = i;
					break;
				}
			}
			mCategoryList.add(len, categoryList);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 更多点击监听
	 */
	private class MoreNewsClickListener implements View.OnClickListener {
		private ExhibitionCategory mCategory;
		
		MoreNewsClickListener(ExhibitionCategory category) {
			mCategory = category;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, FiveYearPlanNewsActivity.class);
			// The category captured at bind time is passed under the key "data" to
			// FiveYearPlanNewsActivity.
			intent.putExtra("data", mCategory);
			mContext.startActivity(intent);
		}
		
	}
	
	/**
	 * One holder class serves both layouts. Only the fields of the inflated layout are set, and
	 * the rest stay null.
	 */
	private static class ViewHolder {		
		//新闻标题部分
		ImageView newsIv;
		TextView titleTv;
		TextView timeTv;
		
		//资讯标题部分
		ImageView titleImageIv;
		TextView moreTv;
	}

}
