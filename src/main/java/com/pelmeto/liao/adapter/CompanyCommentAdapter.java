/*
 * Lists comments on a factory, each row with an avatar, a masked user name, the comment text and
 * its date. The list comes from the constructor and can be swapped later with changeDataSource,
 * which redraws the list. Rows reuse their child views through a holder stored in the view's tag.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CompanyComment;
import com.pelmeto.liao.tools.StringUtil;

import java.util.ArrayList;

/**
 * 工厂评论
 */
public class CompanyCommentAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	/**
	 * May be null, in which case getCount reports 0 and no row is requested.
	 */
	private ArrayList<CompanyComment> mCommentList;
	

	public CompanyCommentAdapter(Context mContext, ArrayList<CompanyComment> commentList) {
		mInflater = LayoutInflater.from(mContext);
		mCommentList = commentList;
	}

	@Override
	public int getCount() {
		return mCommentList == null ? 0 : mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if(convertView == null) {
			
			convertView = mInflater.inflate(R.layout.saler_detial_commit_ll_item, null);
			holder = new ViewHolder();
			holder.headImageIv = (ImageView) convertView.findViewById(R.id.head_show);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name);
			holder.commitStarLinear = (LinearLayout) convertView.findViewById(R.id.commit_stars_ll);
			// The star row is hidden once at inflation. Nothing in this adapter shows it again, so
			// recycled rows keep it hidden.
			holder.commitStarLinear.setVisibility(View.GONE);
			holder.commitTv = (TextView) convertView.findViewById(R.id.desc);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		
		// getItem returns the raw list entry typed as Object, so the cast matches the element type
		// of mCommentList.
		CompanyComment comment = (CompanyComment) getItem(position);
		
		// The avatar is loaded only when the photo value is not blank; otherwise the empty-uri image is shown.
		if ( !StringUtil.isBlank(comment.getPhoto())) {
			ImageLoader.getInstance().displayImage(comment.getPhoto(), holder.headImageIv);
		} else {
			ImageLoader.getInstance().displayImage(null, holder.headImageIv);
		}
		
		String userName = comment.getUser_nick();
		// Only the first character of a non-empty nickname is kept, followed by two asterisks, so
		// "Alice" becomes "A**". An empty or null nickname clears the text so a recycled row does
		// not keep the previous name.
		if (! TextUtils.isEmpty(userName)) {
			userName = userName.substring(0, 1) +"**";
			holder.nameTv.setText(userName);
		} else {
			holder.nameTv.setText("");
		}
		
		// Text and date are set on every bind, so recycled rows never show the previous comment.
		holder.commitTv.setText(comment.getMsg_content());
		holder.timeTv.setText(comment.getCreate_date());
		
		return convertView;
	}
	
	public void changeDataSource(ArrayList<CompanyComment> commentList) {
		// The new list replaces the old one as given, and the redraw makes getCount and getView
		// read it.
		mCommentList = commentList;
		notifyDataSetChanged();
	}
	

	/**
	 * Holds the looked-up child views of one row so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public ImageView headImageIv;
		public TextView nameTv;
		public LinearLayout commitStarLinear;
		public TextView commitTv;
		public TextView timeTv;
	}

}
