/*
 * Lists solution items with a thumbnail, title, summary, industry tag and, in one mode, a region.
 * mType is fixed at construction, and its only effect is whether the location line is made
 * visible. changeDataSource replaces the list, while addData appends a page to it, creating the
 * list if needed.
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
import com.pelmeto.liao.entity.SolutionItem;
import com.pelmeto.liao.tools.IMGUtil;

import java.util.ArrayList;

/**
 * 行业方案的列表的适配器
 */
public class SolutionListAdapter extends BaseAdapter {
	
	/**
	 * Mode values for the constructor. Only equality with TYPE_INNOVATIVE is ever tested.
	 */
	public static final int TYPE_INNOVATIVE = 7;
	public static final int TYPE_SOLUTION = 77;
	private LayoutInflater mInflater;
	private int mType;
	private ArrayList<SolutionItem> mDataList ;
	
	public SolutionListAdapter(Context context,int type) {
		this.mInflater = LayoutInflater.from(context);
		this.mType = type ;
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
			convertView = mInflater.inflate(R.layout.item_solution, null);
			viewHolder = new ViewHolder();
			viewHolder.solutionIv = (ImageView) convertView.findViewById(R.id.solution_imageview);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.solution_title_tv);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.solution_content_tv);
			viewHolder.tagTv = (TextView) convertView.findViewById(R.id.solution_tag_tv);
			viewHolder.locationTv = (TextView) convertView.findViewById(R.id.solution_location_tv);
			// Set only on inflation and only to VISIBLE; other modes keep the layout's own
			// visibility. The mode never changes, so reused rows already match.
			if(mType == TYPE_INNOVATIVE) {
				viewHolder.locationTv.setVisibility(View.VISIBLE);
			}
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		SolutionItem solutionItem = mDataList.get(position);
		viewHolder.titleTv.setText(solutionItem.getTitle());
		viewHolder.contentTv.setText(solutionItem.getZhaiyao());
		viewHolder.tagTv.setText(solutionItem.getHangye());
		// The region text is written in every mode but can be seen only where the location view is
		// visible.
		viewHolder.locationTv.setText(solutionItem.getCxsj_diqu());
		// The stored image URL is mapped through IMGUtil.getThumbImgUrl before loading.
		String imgUrl = IMGUtil.getThumbImgUrl(solutionItem.getImg_url());
		ImageLoader.getInstance().displayImage(imgUrl,viewHolder.solutionIv);
		return convertView;
	}
	
	/**
	 * 设置数据
	 * @param list
	 */
	public void changeDataSource(ArrayList<SolutionItem> list) {
		mDataList = list ;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current list, creating an empty one first if none is set. The list argument
	 * must be non-null for addAll. After changeDataSource, this adds to the caller's own list
	 * object.
	 */
	public void addData(ArrayList<SolutionItem> list) {
		if(mDataList == null){
			mDataList = new ArrayList<SolutionItem>();
		}
		mDataList.addAll(list);
		notifyDataSetChanged();
	}
	
	private static class ViewHolder {
		
		ImageView solutionIv ;
		// 标题
		TextView titleTv ;
		// 内容
		TextView contentTv ;
		// 标签
		TextView tagTv;
		// 位置
		TextView locationTv ;
	}
	
}
