/*
 * Shows an exhibition's booth areas as swipeable tabs, in one of two modes picked by the
 * "booth_type" extra. onCreate reads the mode, area list, category id and title from the intent.
 * initTitleView then sets up the title bar and, in apply mode, drops the first area. Only after
 * that does initContentView build the pager. BoothAreaPagerAdapter turns each list position into a
 * tab title and a fragment. In show mode, tapping apply relaunches this activity in apply mode
 * with the same data, after a login check.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.views.viewpagerindicator.TabPageIndicator;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.BoothArea;
import com.pelmeto.liao.fragment.NewsAndCompanyHomePageFragment;
import com.pelmeto.liao.fragment.SelectBoothFragment;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectBoothActivity extends ShareBaseActivity implements View.OnClickListener{

	private String mCategoryId = "";
	private ViewPager mBoothViewPager;
	private BoothAreaPagerAdapter mAreaPagerAdapter;
	private ArrayList<BoothArea> mAreaList;
	private TabPageIndicator mAreaIndicator;
	/**
	 * Only TYPE_SHOW and TYPE_APPLY are tested; TYPE_SHOW is used when the extra is absent.
	 */
	private int mType;
	public static final int TYPE_SHOW = 7;
	public static final int TYPE_APPLY = 17;
	public String title;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_selectbooth);
		mType = getIntent().getIntExtra("booth_type", TYPE_SHOW);
		mAreaList = (ArrayList<BoothArea>) getIntent().getSerializableExtra("data");
		mCategoryId = getIntent().getStringExtra("id");
		// initTitleView must run first, because apply mode shortens mAreaList and the adapter
		// built next counts its pages from that list.
		initTitleView();
		initContentView();
	}

	private void initTitleView() {
		findViewById(R.id.title_left_iv).setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		title = getIntent().getStringExtra("title");
		TextView applyTv = (TextView) findViewById(R.id.apply_tv);
		if(mType == TYPE_SHOW){//展位显示 ，可以点击申请
			applyTv.setOnClickListener(this);
			View shareBtn = findViewById(R.id.share_btn);
			shareBtn.setVisibility(View.VISIBLE);
			shareBtn.setOnClickListener(this);
			titleTv.setText(title);
		}else if(mType == TYPE_APPLY){//展位申请 不能点击申请 隐藏申请按钮
			applyTv.setVisibility(View.GONE);
			titleTv.setText(title + "展位申请");
			// SelectExhibitionActivity puts a home entry at index 0, and apply mode removes it, so
			// [主页, A, B] becomes [A, B] and every page is a booth page.
			mAreaList.remove(0);
		}
	}

	protected void initContentView() {
		mBoothViewPager = (ViewPager) findViewById(R.id.selectbooth_viewpager);
		mAreaPagerAdapter = new BoothAreaPagerAdapter(getSupportFragmentManager());
		mBoothViewPager .setAdapter(mAreaPagerAdapter);
		
		mAreaIndicator = (TabPageIndicator) findViewById(R.id.selectbooth_indicator);
		mAreaIndicator.setViewPager(mBoothViewPager);
	}

	private class BoothAreaPagerAdapter extends FragmentStatePagerAdapter{

		public BoothAreaPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			BoothArea areaItem = mAreaList.get(position);
			// Position 0 is the homepage only outside apply mode. For example, with [主页, A, B] in
			// show mode, page 0 loads the homepage for mCategoryId, and pages 1 and 2 get areas A
			// and B plus the mode.
			if(position == 0 && mType != TYPE_APPLY){//查看展位
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("category_id", mCategoryId);
				fragment = new NewsAndCompanyHomePageFragment();
				Bundle homepageData = new Bundle();
				homepageData.putString("url", NetInterface.NEWS_COMPANY_HOMEPAGE_URL);
				homepageData.putSerializable("data", params);
				fragment.setArguments(homepageData);
			}else{//其他页面
				fragment = new SelectBoothFragment();
				Bundle args = new Bundle();
				args.putSerializable("data", areaItem);
				args.putInt("booth_type", mType);
				fragment.setArguments(args);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
		    return mAreaList.get(position).getTitle();
		}
		@Override
		public int getCount() {
			// A missing "data" extra leaves mAreaList null, which yields zero pages here.
			return mAreaList == null ? 0 : mAreaList.size();
		}
	}

	
	@Override
	protected void onResume() {
		//友盟统计
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		//友盟统计
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_btn:
			share(NetInterface.SHARED_URL, "12",mCategoryId);
			break;
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.apply_tv:
			//展位申请
			startApplyActivity();
			break;
		}
	}

	private void startApplyActivity() {
		App app = (App) getApplication();
		// Applying needs a user with a non-blank session id; otherwise the user is sent to login
		// and must tap apply again afterwards.
		if(app.user == null || StringUtil.isBlank(app.user.getSessionId())){
			Toast.makeText(getApplicationContext(), "您未登录,请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		// The forwarded list still holds the home entry, which the new apply-mode instance strips
		// in initTitleView.
		Intent intent = new Intent(this, SelectBoothActivity.class);
		intent.putExtra("booth_type", TYPE_APPLY);
		intent.putExtra("title", title);
		intent.putExtra("id", mCategoryId);
		intent.putExtra("data", mAreaList);
		startActivity(intent);
	}
}
