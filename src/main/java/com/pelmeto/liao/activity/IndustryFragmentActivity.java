/*
 * Shows two tabs, company and news, over a ViewPager that holds one IndustryCompanyFragment and
 * one IndustryNewsFragment, both given the category extra. Tab taps and page swipes both pass
 * through onClick. It marks the tab selected, slides the underline bar from the old tab to the new
 * one and moves the pager. tabList, fragmentList and the ids in onClick share one order, company
 * at 0 and news at 1, which the fixed count of 2 in getCount must match.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.fragment.IndustryCompanyFragment;
import com.pelmeto.liao.fragment.IndustryNewsFragment;
import com.pelmeto.liao.net.NetInterface;

import java.util.ArrayList;

/**
 * 行业子分类
 */
public class IndustryFragmentActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager mViewpager;
	private View mSlidingBar;
	private View mSelectedItem;
	private ArrayList<View> tabList;
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void initTitle(CustomTitleBar cTitleBar) {
		String cateTitle= getIntent().getStringExtra("title");
		View mod_title_bar = getLayoutInflater().inflate(
				R.layout.title_material_detail, null, false);
		TextView title_tv = (TextView) mod_title_bar
				.findViewById(R.id.title_tv);
		title_tv.setText(cateTitle);
		RelativeLayout left_area = (RelativeLayout) mod_title_bar
				.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageView share_btn = (ImageView) mod_title_bar
				.findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share uses the shared-page URL with fixed arguments; the like button is hidden
				// on this screen.
				share(NetInterface.SHARED_URL, "18", "0");
			}
		});
		ImageView like_btn = (ImageView) mod_title_bar
				.findViewById(R.id.like_btn);
		like_btn.setVisibility(View.GONE);
		cTitleBar.setContentView(mod_title_bar);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_industry);
		mSlidingBar = findViewById(R.id.slidingbar);
		View companyBtn = findViewById(R.id.industry_company_btn);
		companyBtn.setOnClickListener(this);
		// The company tab starts selected and is the animation's first origin, matching the
		// pager's initial page 0.
		companyBtn.setSelected(true);
		mSelectedItem = companyBtn;
		View newsBtn = findViewById(R.id.industry_news_btn);
		newsBtn.setOnClickListener(this);
		tabList = new ArrayList<View>();
		tabList.add(companyBtn);
		tabList.add(newsBtn);
		String category = getIntent().getStringExtra("category");
		IndustryCompanyFragment mCompanyFragment = new IndustryCompanyFragment();
		Bundle mCompanyData = new Bundle();
		mCompanyData.putString("category", category);
		mCompanyFragment.setArguments(mCompanyData);
		IndustryNewsFragment mNewsFragment = new IndustryNewsFragment();
		Bundle mNewsData = new Bundle();
		mNewsData.putString("category", category);
		mNewsFragment.setArguments(mNewsData);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mCompanyFragment);
		fragmentList.add(mNewsFragment);
		initViewPager();
	}

	private void initViewPager() {
		mViewpager = (ViewPager) findViewById(R.id.industry_fragment_viewpager);
		DesignPagerAdapter mAdapter = new DesignPagerAdapter(
				getSupportFragmentManager());
		mViewpager.setAdapter(mAdapter);
		// Swipes report back through onPageSelected so the tabs follow the pager.
		mViewpager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.industry_company_btn:
			changeItemState(v);
			mViewpager.setCurrentItem(0);
			break;
		case R.id.industry_news_btn:
			changeItemState(v);
			mViewpager.setCurrentItem(1);
			break;
		}
	}

	private void changeItemState(View view) {
		// Tapping the tab that is already selected changes nothing. This also stops onPageSelected
		// from animating again after a tap has already updated the state.
		if (view != mSelectedItem) {
			mSelectedItem.setSelected(false);
			view.setSelected(true);
			doUnderLineAnimation(view);
			mSelectedItem = view;
		}
	}

	private void doUnderLineAnimation(View view) {
		// Runs before mSelectedItem is updated, so the start is the old tab's left edge. Offsets
		// are measured from the bar's laid-out position: with tabs at 0 and 360 px the bar moves
		// from 0 to 360. setFillAfter keeps the bar at the end point once the 200 ms animation
		// ends.
		TranslateAnimation transitionAnimation = new TranslateAnimation(
				mSelectedItem.getLeft(), view.getLeft(), 0, 0);
		transitionAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		transitionAnimation.setFillAfter(true);
		transitionAnimation.setDuration(200);
		mSlidingBar.startAnimation(transitionAnimation);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Routes the swipe through the tap handler; the setCurrentItem call there targets the page
		// already shown.
		onClick(tabList.get(position));
	}

	private class DesignPagerAdapter extends FragmentPagerAdapter {
		public DesignPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same prebuilt fragments, so each keeps the arguments set in initView.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return 2;
		}

	}
}
