/*
 * Shows a post's detail screen as a list with a post header on top and comments below it. The
 * header is inflated and added to the list before the comment adapter is set. The adapter is given
 * only the context.
 */
package com.pelmeto.liao.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.CustomTitleBar.TitleClickListener;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.GroupPostCommentListAdapter;

public class GroupPostDetailActivity extends BaseActivity {

	@Override
	protected void initTitle(CustomTitleBar mTitle) {
		TextView titleView = (TextView) LayoutInflater
				.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		titleView.setText("帖子详情");
		titleView.setTextColor(getResources().getColor(R.color.text_black));
		mTitle.setCenterView(titleView);

		View leftTitle = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		mTitle.setLeftView(leftTitle);
		mTitle.setOnTitleListener(new TitleClickListener() {

			@Override
			public void onLeftClick(View paramView) {
				GroupPostDetailActivity.this.onBackPressed();
			}

			@Override
			public void onRightClick(View paramView) {
			}
		});
		mTitle.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_post_detail);
		ListView listView = (ListView) findViewById(R.id.listview);
		
		View postDetailHeader = LayoutInflater.from(this).inflate(R.layout.layout_post_detail_header, null);
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView on a ListView that already has an adapter.
		listView.addHeaderView(postDetailHeader);
		listView.setAdapter(new GroupPostCommentListAdapter(this));
	}
}
