/*
 * Lets the user pick a sex on a two-option screen and hands the choice back to the calling
 * activity as a result. The base class drives setup through initTitle and initView, and onClick
 * then returns the extra "sex" with RESULT_OK and closes the screen.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;

public class SexChoseActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in initView; onClick compares the clicked id against these, so they must be bound before
	 * any click arrives.
	 */
	TextView male,female;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView centerView = (TextView) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.title_c_textview, null);
		centerView.setText("选择性别");
		centerView.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(centerView);

		View leftView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(leftView);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				// Leaving by the back arrow sets no result, which Android reports to the caller as
				// RESULT_CANCELED with no sex extra.
				SexChoseActivity.super.onBackPressed();
			}
		});

		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_sex_chose);
		male = (TextView) findViewById(R.id.male);
		female = (TextView) findViewById(R.id.female);
		male.setOnClickListener(this);
		female.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Maps the click to a code: male gives 1 and female gives 2; any other view falls through
		// and the screen stays open.
		int id = v.getId();
		if(id == male.getId()){//男
			Intent intent = new Intent();
			intent.putExtra("sex", 1);
			setResult(RESULT_OK, intent);
			finish();
		}else if(id == female.getId()){
			Intent intent = new Intent();
			intent.putExtra("sex", 2);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
