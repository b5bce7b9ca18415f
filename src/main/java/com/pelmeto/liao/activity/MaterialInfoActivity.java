/*
 * Shows the material entry screen with a title bar whose left back view returns, and opens the
 * material property list when its single clickable area is tapped.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;

/**
 * 材料通页面
 *
 */
public class MaterialInfoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView mTitleView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_c_textview, null);
		mTitleView.setText("材料通");
		mTitleView.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(mTitleView);
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(v);
		// Only the left view reacts; the right callback does nothing.
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_materialinfo);
		
		// This area is the only view wired to onClick, so the switch below handles just its id.
		findViewById(R.id.materialinfo_relative).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.materialinfo_relative :
			Intent intent = new Intent(this, MaterialFeatureActivity.class);
			startActivity(intent);
			break;
		}
	}
}
