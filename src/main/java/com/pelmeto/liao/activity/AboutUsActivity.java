/*
 * Shows the about screen: a title bar whose back view returns through onBackPressed, then the app
 * name from the string resources and a version line built from AppUtils.getVersionName.
 */
package com.pelmeto.liao.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.tools.AppUtils;

/**
 * “关于我们”: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// With a null root, the layout file's own layout_ attributes on its root view are not
		// applied when it is inflated.
		TextView centerTv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		centerTv.setText("关于我们");
		titleBar.setCenterView(centerTv);
		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			// The right side of the title bar holds no view, so its callback does nothing.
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
		setMyContentView(R.layout.activity_about_us);
		TextView nameTv = (TextView) findViewById(R.id.about_us_name_tv);
		nameTv.setText(R.string.app_name);
		TextView versionTv = (TextView) findViewById(R.id.about_us_version_tv);
		versionTv.setText("当前版本：" + AppUtils.getVersionName(this));
	}
}
