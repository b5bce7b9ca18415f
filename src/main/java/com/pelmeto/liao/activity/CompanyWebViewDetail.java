/*
 * Shows a company introduction text, passed in the intent as "desc", under a title bar reading
 * 企业简介 with a back button.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;

public class CompanyWebViewDetail extends BaseActivity {
	TextView desc_tv;

	String desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so desc is already set if the base class builds the views
		// during that call.
		desc = this.getIntent().getStringExtra("desc");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview,
				null);
		title.setText("企业简介");
		title.setTextColor(getResources().getColor(R.color.text_black));

		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				// Goes straight to the superclass back handling.
				CompanyWebViewDetail.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_company_web_view_detail);
		// Shows the text exactly as passed; a missing extra leaves the view empty.
		desc_tv = (TextView) this.findViewById(R.id.desc_tv);
		desc_tv.setText(desc);
	}

}
