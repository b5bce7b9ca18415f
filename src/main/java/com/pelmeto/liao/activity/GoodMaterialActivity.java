/*
 * Shows server-fetched material categories as tabs, each tab backed by its own list fragment.
 * onCreate wires an empty pager and tab indicator, then initCategoryData posts the intent's "id"
 * as parent_id. On success the JSON rows become mCategoryList, initFragmentList builds one
 * fragment per category, and the adapter and indicator are notified. The adapter indexes
 * mCategoryList and mFragmentList by the same position, so the two must stay aligned. A
 * request-code-7 result refreshes the pages, and sharing uses the current tab's category id.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.views.viewpagerindicator.TabPageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.GoodMaterialCategory;
import com.pelmeto.liao.fragment.GoodMaterialItemFragment;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodMaterialActivity extends ShareBaseActivity implements
		View.OnClickListener {
	private TabPageIndicator mCategoryContainer;
	private ViewPager mCategoryViewPager;
	private ArrayList<GoodMaterialCategory> mCategoryList;
	private ArrayList<GoodMaterialItemFragment> mFragmentList;
	private CategoryPagerAdapter categoryPagerAdapter;
	/**
	 * Read from the intent's "type" extra (default 0) and copied into every fragment's arguments.
	 */
	private int mAcitivityType;
	private Gson mGson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodmaterial);
		initView();
		initData();
	}

	private void initView() {
		String title = getIntent().getStringExtra("title");
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(title);
		mAcitivityType = getIntent().getIntExtra("type", 0);

		mCategoryViewPager = (ViewPager) findViewById(R.id.category_viewpager);
		// Attached before any data arrives; getCount returns 0 while mCategoryList is null, so the
		// pager starts with no pages.
		categoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
		mCategoryViewPager.setAdapter(categoryPagerAdapter);

		mCategoryContainer = (TabPageIndicator) findViewById(R.id.category_indicator);
		mCategoryContainer.setViewPager(mCategoryViewPager);

		findViewById(R.id.title_left_iv).setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
	}

	private void initData() {
		mGson = new Gson();
		initCategoryData();
	}

	/**
	 * Rebuilds the list from scratch on each call; with a null category list it stays empty, which
	 * matches getCount returning 0.
	 */
	private void initFragmentList() {
		mFragmentList = new ArrayList<GoodMaterialItemFragment>();
		if (mCategoryList != null) {
			for (GoodMaterialCategory categoryItem : mCategoryList) {
				GoodMaterialItemFragment fragment = new GoodMaterialItemFragment();
				Bundle args = new Bundle();
				// Each fragment gets its own category object plus the screen type, so position i
				// here corresponds to category i.
				args.putSerializable("data", categoryItem);
				args.putInt("type", mAcitivityType);
				fragment.setArguments(args);
				mFragmentList.add(fragment);
			}
		}
	}

	private void initCategoryData() {
		String id = getIntent().getStringExtra("id");

		HashMap<String, String> params = new HashMap<>();
		params.put("parent_id", id);
		params.put("channel_id", "17");
		params.put("class_layer", "3");
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.GOODMATERIIAL_LEVEL_URL, params, "正在加载中",
				new RequestListener() {

					@Override
					public void onRequestSuccess(
							BaseResponseEntity responseEntity) {
						// The response rows are parsed as a whole list, replacing any previous
						// category list.
						mCategoryList = mGson.fromJson(
								responseEntity.getRows(),
								new TypeToken<ArrayList<GoodMaterialCategory>>() {
								}.getType());

						// Fragments must exist before the notify calls below, because the pager
						// then asks getItem for positions up to getCount.
						initFragmentList();
						initCategoryView();
					}

					private void initCategoryView() {
						categoryPagerAdapter.notifyDataSetChanged();
						mCategoryContainer.notifyDataSetChanged();
					}

					@Override
					public void onRequestFail(int errorCode, String errorMsg) {
						// Failure and error are handled the same way, with only a toast; the list
						// stays null and the pager stays empty.
						Toast.makeText(getApplicationContext(), errorMsg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onRequestError(int errorCode, String errorMsg) {
						Toast.makeText(getApplicationContext(), errorMsg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onPreRequest() {
						
					}
				});

	}

	private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public GoodMaterialItemFragment getItem(int position) {
			// Returns the prebuilt instance for that position rather than creating a new fragment.
			return mFragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mCategoryList.get(position).getTitle();
		}

		@Override
		public int getCount() {
			// The null guard covers the time before the response arrives; after that the count
			// equals the number of categories.
			return mCategoryList == null ? 0 : mCategoryList
					.size();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// On RESULT_OK with code 7, the visible page refetches at once with
			// prepareFetchData(true); every other page is only marked with setNeedFresh(true).
			case 7:
				if (mCategoryViewPager != null && mCategoryViewPager.getCurrentItem() >= 0) {
					int index = mCategoryViewPager.getCurrentItem();
					GoodMaterialItemFragment fragment = categoryPagerAdapter.getItem(index);
					fragment.prepareFetchData(true);
					for (int i = 0; i < mFragmentList.size(); i++) {
						if (i != index) {
							mFragmentList.get(i).setNeedFresh(true);
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.share_btn:
			// With no categories there is no current category id to share, so the click is
			// ignored.
			if (mCategoryList == null || mCategoryList.isEmpty()) {
				break;
			}
			String id = mCategoryList.get(mCategoryViewPager.getCurrentItem()).getId();
			// The fixed "14" is passed along with the id of the category on the current tab.
			share(NetInterface.SHARED_URL, "14", id);
			break;
		default:
			break;
		}
	}
}
