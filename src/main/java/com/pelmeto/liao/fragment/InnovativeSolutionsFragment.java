/*
 * Hosts a tabbed pager of innovative-design categories. The category names are fetched from the
 * server once the activity is created, and each name becomes a tab whose page is an
 * InnovativeListFragment for that category. The pager adapter reads the shared mCategoryList,
 * which stays null until the response arrives, so the pager starts with no pages. On success the
 * list is replaced and both the adapter and the tab indicator are notified, so tabs and pages are
 * rebuilt; on failure only a toast is shown.
 */
package com.pelmeto.liao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.views.viewpagerindicator.TabPageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @ClassName: InnovativeSolutionsFragment
 * @Description: 创新设计
 */
public class InnovativeSolutionsFragment extends BaseFragment {

	private TabPageIndicator mTabIndicator;
	private ViewPager mIndicatorViewPager;
	private CategoryPagerAdapter categoryPagerAdapter;

	public static final String TAG = "InnovativeSolutionsFragment";
	/**
	 * Category names in tab order. This is null until loaded, and the pager's count is 0
	 * meanwhile.
	 */
	private ArrayList<String> mCategoryList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_innovative_solution,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views and adapter are set up before the request, so the success callback can notify
		// them.
		initView();
		initCategoryData();
	}

	private void initView() {
		View fragmentView = getView();
		mIndicatorViewPager = (ViewPager) fragmentView
				.findViewById(R.id.innovative_viewpager);
		categoryPagerAdapter = new CategoryPagerAdapter(
				getChildFragmentManager());
		mIndicatorViewPager.setAdapter(categoryPagerAdapter);

		mTabIndicator = (TabPageIndicator) fragmentView
				.findViewById(R.id.innovative_indicator);
		mTabIndicator.setViewPager(mIndicatorViewPager);
	}

	private void initCategoryData() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("type", "0");
		VolleyHttpClient vc = new VolleyHttpClient(getActivity());
		vc.post(NetInterface.INNOVATIVE_CATEGORY_URL, paramMap, "正在加载中",
				new RequestListener() {
					@Override
					public void onRequestSuccess(
							BaseResponseEntity mResponseEntity) {
						Gson gson = new Gson();
						mCategoryList = gson.fromJson(
								mResponseEntity.getValues(),
								new TypeToken<ArrayList<String>>() {
								}.getType());
						// Both are notified: the adapter for the page count, and the indicator for
						// its tabs, whose titles come from getPageTitle.
						categoryPagerAdapter.notifyDataSetChanged();
						mTabIndicator.notifyDataSetChanged();
					}

					@Override
					public void onRequestFail(int errorCode, String errorMsg) {
						if (getActivity() != null) {
							Toast.makeText(getActivity().getApplicationContext(),
									errorMsg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onRequestError(int errorCode, String errorMsg) {
						if (getActivity() != null) {
							Toast.makeText(getActivity().getApplicationContext(),
									errorMsg, Toast.LENGTH_SHORT).show();
						}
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
		public Fragment getItem(int position) {
			Fragment fragment = new InnovativeListFragment();
			Bundle bundle = new Bundle();
			// The category name becomes the child's "category" argument, which the list sends as
			// its "hangye" filter.
			bundle.putString("category", mCategoryList.get(position));
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mCategoryList.get(position);
		}

		@Override
		public int getCount() {
			// The null check keeps the pager empty, rather than failing, before the categories
			// load.
			return mCategoryList == null ? 0 : mCategoryList.size();
		}
	}
}
