/*
 * Shows a paged list of manufacturing companies for the category id passed in the fragment
 * arguments, with a row of sub-category tags above it. onViewCreated wires the list and tag views,
 * then starts two independent requests: one fetches the sub-categories that fill the tag bar, the
 * other loads page 1 of companies. mParams and mCurrentPage are shared by the bottom-load
 * listener, the tag listener and the failure callbacks, so each of them edits page or category_id
 * in mParams before calling initData. Tapping a company opens its detail page in
 * CommentWebViewActivity.
 */
package com.pelmeto.liao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CommentWebViewActivity;
import com.pelmeto.liao.adapter.IndustryListAdapter;
import com.pelmeto.liao.entity.GoodMaterialCategory;
import com.pelmeto.liao.entity.IndustryItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.views.ExpandableLinearLayout;
import com.pelmeto.liao.views.FlowLinearLayout;
import com.pelmeto.liao.views.PullRefreshBottomLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行业车间（制造企业）的公司列表Fragment
 */
public class IndustryCompanyFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Rows asked for per request; a response with fewer rows than this turns bottom loading off.
	 */
	private final int PAGE_SIZE = 20;
	private ArrayList<GoodMaterialCategory> mCategoryList;
	private PullRefreshBottomLoadListView mListView;
	private IndustryListAdapter mAdapter;
	/**
	 * 1-based page number last requested; kept equal to the "page" entry of mParams.
	 */
	private int mCurrentPage;
	/**
	 * Request body reused by every list request; holds category_id, page and rows.
	 */
	private HashMap<String, String> mParams;

	private ExpandableLinearLayout mCategoryTopBar;
	private FlowLinearLayout mCategoryMoreView;
	private ImageView mExpandableBtn;
	/**
	 * One listener shared by all tag views, so it can remember which tag is currently selected.
	 */
	private OnTagSelectedListener mTagListener;

	private VolleyHttpClient mClient;
	/**
	 * Top-level category id from the arguments; sent as parent_id for the tags and used as the
	 * default category_id when no tag is selected.
	 */
	private String mCategoryId;

	private Gson mGson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_industry_company, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() must be non-null here; the tag request and the list request both depend
		// on this id.
		mCategoryId = getArguments().getString("category");

		mListView = (PullRefreshBottomLoadListView) view.findViewById(R.id.industry_listview);
		// Pauses image loading while flinging but not during touch scrolling.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setOnBottomListener(new IndustryOnBottomListener());
		mAdapter = new IndustryListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// 初始化分类的View
		mExpandableBtn = (ImageView) view.findViewById(R.id.pulldown_tag_btn);
		mExpandableBtn.setOnClickListener(this);
		mCategoryTopBar = (ExpandableLinearLayout) view.findViewById(R.id.industry_tag_topbar);
		mCategoryMoreView = (FlowLinearLayout) view.findViewById(R.id.industry_tag_flow);
		mTagListener = new OnTagSelectedListener();

		mGson = new Gson();
		mClient = new VolleyHttpClient(getActivity());
		// The order matters: initParams must build mParams before initData reads it, while the tag
		// request runs on its own and may finish before or after the list.
		initCategoryData();
		initParams();
		// false appends page 1 to the still-empty adapter without a loading message.
		initData(false);
	}

	/**
	 * 初始化制造企业的分类数据
	 */
	private void initCategoryData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("parent_id", mCategoryId);
		params.put("channel_id", "19");
		params.put("class_layer", "2");
		mClient.post(NetInterface.GOODMATERIIAL_LEVEL_URL, params, null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				// Tags are parsed from the rows field of the response, unlike the company list,
				// which is parsed from values.
				mCategoryList = mGson.fromJson(response.getRows(), new TypeToken<ArrayList<GoodMaterialCategory>>() {
				}.getType());
				// getView() is checked because the view may be gone by the time the response
				// arrives; an empty list leaves the tag bar hidden.
				if (!mCategoryList.isEmpty() && getView() != null) {
					getView().findViewById(R.id.industry_tag_linear).setVisibility(View.VISIBLE); // 开启分类栏
					// Every tag goes into the top bar first; onClick later copies the ones from
					// layoutChildIndex onward into the flow view.
					initTagView(mCategoryTopBar, mCategoryList, false);
				}
			}

			@Override
			public void onRequestFail(int code, String msg) {

			}

			@Override
			public void onRequestError(int code, String msg) {

			}

			@Override
			public void onPreRequest() {

			}
		});
	}

	/**
	 * 初始化标签的View
	 * 
	 * @param parent
	 *            标签的父容器
	 * @param tagList
	 *            标签内容集合
	 * @param onlyMarginBottom
	 *            是否只用设置下边距
	 */
	private void initTagView(ViewGroup parent, List<GoodMaterialCategory> tagList, boolean onlyMarginBottom) {
		// Does nothing once the fragment is no longer attached to an activity.
		if (getActivity() != null) {
			Activity activity = getActivity();
			LayoutInflater inflater = LayoutInflater.from(activity);
			int marginLeft = ScreenUtils.dpToPxInt(getActivity(), 6);
			// onlyMarginBottom picks 7dp instead of 5dp, and the chosen value is applied to the
			// top and bottom margins alike.
			int marginTopAndBottom = onlyMarginBottom ? ScreenUtils.dpToPxInt(activity, 7) : ScreenUtils.dpToPxInt(activity, 5);

			for (GoodMaterialCategory tag : tagList) {
				View tagView = inflater.inflate(R.layout.item_industry_tag, null);
				TextView tagTv = (TextView) tagView.findViewById(R.id.tag_tv);
				tagTv.setText(tag.getTitle());
				// The category id rides on the view tag so OnTagSelectedListener can put it into
				// category_id.
				tagTv.setTag(tag.getId());
				tagTv.setOnClickListener(mTagListener);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = marginLeft;
				lp.rightMargin = marginLeft;
				lp.topMargin = marginTopAndBottom;
				lp.bottomMargin = marginTopAndBottom;
				tagTv.setLayoutParams(lp);
				// The TextView found inside the inflated item is what gets added to parent, with
				// the LinearLayout params built above.
				parent.addView(tagTv);
			}
		}
	}

	/**
	 * 封装网络请求参数
	 */
	private void initParams() {
		// Restarts paging at page 1 for the category from the arguments.
		mCurrentPage = 1;
		mParams = new HashMap<String, String>();
		mParams.put("category_id", mCategoryId);
		mParams.put("page", mCurrentPage + "");
		mParams.put("rows", PAGE_SIZE + "");
	}

	/**
	 * 获取车间列表的数据
	 */
	private void initData(final boolean showLoading) {
		// A non-null message makes the client show a loading indicator; showLoading true also
		// makes the result replace the list instead of appending to it.
		String msg = showLoading ? "正在加载中" : null;
		MyLog.i(mParams.toString() + "  --------------");
		mClient.post(NetInterface.INDUSTRY_URL, mParams, msg, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				ArrayList<IndustryItem> industryList = mGson.fromJson(response.getValues(), new TypeToken<ArrayList<IndustryItem>>() {
				}.getType());
				// A tag change (showLoading true) replaces the rows and scrolls to the top, while
				// a bottom load appends.
				if (showLoading) {
					mAdapter.changeDataSource(industryList);
					mListView.setSelection(0);
				} else {
					mAdapter.addData(industryList);
				}
				// Example: with PAGE_SIZE 20, a page of 20 rows keeps bottom loading on, while 13
				// rows turns it off.
				mListView.setHasMore(industryList.size() >= PAGE_SIZE);
				mListView.onBottomComplete();
			}

			@Override
			public void onRequestFail(int code, String msg) {
				showToast(msg);
				// Rolls the page counter back so the next bottom load asks for the same page
				// again. For example, a failed page 3 sets the page to 2, and the next bottom
				// click asks for 3 again. Page 1 is never decremented.
				if (mCurrentPage > 1) {
					mParams.put("page", --mCurrentPage + "");
				}
				mListView.onBottomComplete();
			}

			@Override
			public void onRequestError(int code, String msg) {
				showToast(msg);
				if (mCurrentPage > 1) {
					mParams.put("page", --mCurrentPage + "");
				}
				mListView.onBottomComplete();
			}

			@Override
			public void onPreRequest() {

			}
		});
	}

	/**
	 * Runs when the list's bottom trigger fires: advances to the next page and appends its rows.
	 */
	private class IndustryOnBottomListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mCurrentPage++;
			mParams.put("page", mCurrentPage + "");
			initData(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item from the adapter the list view reports rather than from mAdapter; a null
		// item opens nothing.
		IndustryItem item = (IndustryItem) ((Adapter) parent.getAdapter()).getItem(position);
		if (item != null) {
			MyLog.i("id ------------   " + item.getId());
			// The detail URL is the base URL with the company id appended.
			String url = NetInterface.MANUFACTURE_DETAIL_URL + item.getId();
			Intent intent = new Intent(getActivity(), CommentWebViewActivity.class);
			intent.putExtra("title", "制造企业"); // 标题
			intent.putExtra("url", url);
			intent.putExtra("id", item.getId());
			intent.putExtra("share_type", "19");
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pulldown_tag_btn: // 展开或收缩分类按钮
			// Toggles the flow view that holds the tags the top bar did not show.
			int visibility = mCategoryMoreView.getVisibility();
			if (visibility == View.VISIBLE) {
				mExpandableBtn.setImageResource(R.drawable.icon_group_down);
				mCategoryMoreView.setVisibility(View.GONE); // 移除FlowLinearLayout
			} else {
				// The flow view is filled only on the first expand; later expands just show it
				// again.
				if (mCategoryMoreView.getChildCount() == 0) {
					// Tags from this index to the end are the hidden ones. For example, 12 tags
					// with index 7 put tags 7 to 11 into the flow view. If index is 0 or reaches
					// the list size, nothing is added and the view stays hidden.
					int index = mCategoryTopBar.layoutChildIndex();
					if (index > 0 && index < mCategoryList.size()) { // 说明有些数据没有显示出来
						List<GoodMaterialCategory> hideTagList = mCategoryList.subList(index, mCategoryList.size());
						initTagView(mCategoryMoreView, hideTagList, true);
						mExpandableBtn.setImageResource(R.drawable.icon_group_up);
						mCategoryMoreView.setVisibility(View.VISIBLE);
					}
				} else {
					mExpandableBtn.setImageResource(R.drawable.icon_group_up);
					mCategoryMoreView.setVisibility(View.VISIBLE);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Makes the tags behave as single-choice toggles and reloads the list from page 1 for the
	 * chosen category.
	 */
	private class OnTagSelectedListener implements View.OnClickListener {
		private View selectedView;

		@Override
		public void onClick(View v) {
			// The clicked view is selected first and the previous one is cleared after, so tapping
			// the same view twice leaves it unselected, which undoes the choice.
			v.setSelected(true);
			if (selectedView != null) {
				selectedView.setSelected(false);
			}

			// 如果两次点击了同一个View，应该取消
			if (selectedView != v) {
				selectedView = v; // 保存当前的View
			} else {
				selectedView = null; // 取消高亮
			}

			// Any tag tap collapses the flow view and resets paging before the reload.
			mExpandableBtn.setImageResource(R.drawable.icon_group_down);
			mCategoryMoreView.setVisibility(View.GONE);
			mCurrentPage = 1;
			mParams.put("page", mCurrentPage + "");
			// With no tag selected, the list falls back to the top-level category.
			if (selectedView != null && selectedView.isSelected()) {
				mParams.put("category_id", (String) v.getTag());
			} else {
				mParams.put("category_id", mCategoryId);
			}

			// true replaces the list and scrolls to the top instead of appending.
			initData(true);
		}
	}
}
