/*
 * Contacts screen with three tabs (friends, groups, follows/fans) backed by a ViewPager holding
 * one fragment per tab. A tab click and a page swipe go through the same path: onPageSelected
 * forwards to onClick, which moves the pager and calls changeItemState. changeItemState marks the
 * tab as selected and animates an underline bar from the previous tab to the new one.
 * mSelectedItem holds the currently highlighted tab and has to be set before any click or swipe
 * happens.
 */
package com.pelmeto.liao.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.fragment.FocusFansFragment;
import com.pelmeto.liao.fragment.FriendListFragment;
import com.pelmeto.liao.fragment.MyGroupFragment;

import java.util.ArrayList;

public class ContractActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	
	private View mFriendTabView;
	
	private View mGroupTabView;
	
	private View mFocusFansTabView;
	
	/**
	 * Currently highlighted tab; it starts as the friends tab and changes only through
	 * changeItemState.
	 */
	private View mSelectedItem;
	
	/**
	 * Underline bar that is moved by translation animations rather than by changing its layout
	 * position.
	 */
	private View mSlidingBar;
	
	private ArrayList<Fragment> fragmentList;
	
	private ViewPager viewPager;
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView tv = (TextView) LayoutInflater.from(
				getApplicationContext()).inflate(
				R.layout.title_c_textview, null);
		tv.setText("联系人");
		tv.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(tv);
	
		View view = LayoutInflater.from(
				getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(view);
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
		setMyContentView(R.layout.activity_contract);
	
		mFriendTabView = findViewById(R.id.contract_friend_btn);
		mFriendTabView.setOnClickListener(this);
		//默认选中我的好友
		mFriendTabView.setSelected(true);
		mSelectedItem = mFriendTabView;
		
		mGroupTabView = findViewById(R.id.contract_group_btn);
		mGroupTabView.setOnClickListener(this);
		
		mFocusFansTabView = findViewById(R.id.contract_focusfans_btn);
		mFocusFansTabView.setOnClickListener(this);
		
		mSlidingBar = findViewById(R.id.slidingbar);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new FriendListFragment());
		fragmentList.add(new MyGroupFragment());
		fragmentList.add(new FocusFansFragment());
		
		viewPager = (ViewPager) findViewById(R.id.contract_viewpager);
		NewsCompanyPagerAdapter adapter = new NewsCompanyPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Each tab maps to a fixed pager index (friends 0, groups 1, follows 2), matching the
		// order of fragmentList.
		switch (v.getId()) {
	        //我的好友
			case R.id.contract_friend_btn:
				changeItemState(v);
				viewPager.setCurrentItem(0);
				break;
			//我的小组
			case R.id.contract_group_btn:
				changeItemState(v);
				viewPager.setCurrentItem(1);
				break;
			//我的关注
			case R.id.contract_focusfans_btn:
				changeItemState(v);
				viewPager.setCurrentItem(2);
				break;
			default:
				break;
		}
	}
	
	 //改变联系人item状态
	private void changeItemState(View view){
		// Clicking the tab that is already selected does nothing, which avoids restarting the
		// underline animation.
		if (view != mSelectedItem) {
			mSelectedItem.setSelected(false);
			view.setSelected(true);
			doUnderLineAnimation(view);
			mSelectedItem = view;
		}
	}
	
	//滑动动画
	private void doUnderLineAnimation(View view) {
		// Moves from the old tab's left edge to the new one, for example from 0 to 240 px. It has
		// to run before mSelectedItem is updated, because it reads the old tab.
		TranslateAnimation animation = new TranslateAnimation(mSelectedItem.getLeft(), view.getLeft(), 0, 0);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		// fillAfter keeps the bar at the new tab once the 200 ms animation finishes.
		animation.setFillAfter(true);
		animation.setDuration(200);
		mSlidingBar.startAnimation(animation);
		
	}
	
	/**
	 * Serves the three prebuilt fragments by position from fragmentList.
	 */
	private class NewsCompanyPagerAdapter extends FragmentStatePagerAdapter {

		public NewsCompanyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			// Hard-coded count that has to stay equal to the number of fragments added in
			// initView.
			return 3;
		}
	}
	

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes reuse the tab click path, so the highlighted tab and the underline follow the
		// visible page.
		if(position==0){
			onClick(mFriendTabView);
			}else if(position==1){
			onClick(mGroupTabView);
			}else if(position==2){
			onClick(mFocusFansTabView);
		}
	}

	

}
