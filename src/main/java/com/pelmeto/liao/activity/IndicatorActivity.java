/*
 * Shows a swipeable row of GoodMaterialItemFragment pages under a tab strip whose titles come from
 * the static head array. head starts with sixteen built-in titles. It is replaced by the category
 * titles fetched for channel 17, or by four fixed titles in changeHeadTitle. After each swap both
 * the adapter and the indicator are notified, so the page count and tab labels are read again.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.common.views.viewpagerindicator.TabPageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.MaterialCategory;
import com.pelmeto.liao.fragment.GoodMaterialItemFragment;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class IndicatorActivity extends FragmentActivity {

	/**
	 * Static, so a replacement list is shared by every instance of this screen. The adapter reads
	 * it on every call rather than keeping a copy.
	 */
	private static String[] head = { "头条", "房产", "另一面", "女人", "财经", "数码", "情感",
			"科技","头条", "房产", "另一面", "女人", "财经", "数码", "情感", "科技" };

	private FragmentPagerAdapter indicatorAdapter;
	private TabPageIndicator indicator;
	private Gson mGson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator);

		// init view pager
		indicatorAdapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(indicatorAdapter);

		// init indicator
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		// setViewPager needs the pager to already have its adapter, so this call follows
		// setAdapter.
		indicator.setViewPager(pager);
		mGson = new Gson();
		initCategoryData();
	}
	/**
	 * 获取分类数据
	 */
	private void initCategoryData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channel_id", "17");
		VolleyHttpClient mClient = new VolleyHttpClient(IndicatorActivity.this);
		mClient.post(NetInterface.CATEGORY_URL, params, "正在加载中", new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				// Only each category's title is kept; an empty rows list leaves zero pages.
				ArrayList<MaterialCategory> mCategoryList = mGson.fromJson(
						response.getRows(),
						new TypeToken<ArrayList<MaterialCategory>>() {
						}.getType());
				ArrayList<String> headList =new ArrayList<String>();
				for (MaterialCategory category : mCategoryList) {
					headList.add(category.getTitle());
				}
				head=headList.toArray(new String[0]);
				initCategoryView();
			}

			private void initCategoryView() {
				indicatorAdapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
				
			}

			// Failures and errors leave the current titles in place.
			@Override
			public void onRequestFail(int statusCode, String tip) {
			}

			@Override
			public void onRequestError(int errorCode, String tip) {
			}

			@Override
			public void onPreRequest() {

			}
		});
	}

	/**
	 * Takes a View so it can serve as a click handler. It replaces the titles with four fixed ones
	 * and refreshes the adapter and the indicator the same way the fetch does.
	 */
	public void changeHeadTitle(View view) {
		head = new String[] { "头条", "房产", "另一面", "女人" };
		indicatorAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new GoodMaterialItemFragment();
			Bundle b = new Bundle();
			// Each page receives its title under the key arg.
			b.putString("arg", head[position]);
			fragment.setArguments(b);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside head. While the index is below head.length, as
			// getCount ensures, position 3 maps to 3.
			return head[position % head.length];
		}

		@Override
		public int getCount() {
			return head.length;
		}
	}
}
