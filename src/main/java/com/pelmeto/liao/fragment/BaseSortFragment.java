/*
 * Drives a list screen with four filter controls across the top: area, a three-level material
 * picker, a sort list and a type list. Each control opens its own panel. Opening one closes any
 * other open panel through the same toggle methods. Every choice writes a key into the shared
 * mParams map and calls search(), which resets to page 1 and hands off to the subclass's loadData.
 * The material levels are fetched over HTTP and each level prepends an "all" entry with an empty
 * id. The chosen first, second and third category ids live in fragment fields, which the adapters
 * read to highlight rows.
 */
package com.pelmeto.liao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.talvalia.base.BaseFragment;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.GridViewWithoutScroll;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.AllXuQiuListActivity;
import com.pelmeto.liao.activity.AreaSearchCityChooseActivity;
import com.pelmeto.liao.activity.FaBuXuQiuActivity;
import com.pelmeto.liao.activity.LoginActivity;
import com.pelmeto.liao.activity.XuanShangFaBuActivity;
import com.pelmeto.liao.activity.XuanShangListActivity;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the sort and type rows, the location request code, whether area and map mode
 * are shown, and the list setup and loading. This class owns the filter state and the paging
 * parameters that loadData reads.
 */
public abstract class BaseSortFragment extends BaseFragment implements View.OnClickListener, PullToRefreshAutoLoadListView.OnLoadMoreListener,
		PullToRefreshBase.OnRefreshListener<ListView>
{
	private TextView mLocationTv, mMaterialTv, mSortTv, mBusinessTypeTv;

	private LayoutInflater mInflater;

	/*
	 * 地区
	 */
	private View mLocationBtn;

	/*
	 * 材料
	 */
	private View mMaterialBtn;

	private View mMaterialArrow;

	/*
	 * 智能排序
	 */
	private ListView mSortListView;

	private View mSortBtn;

	/**
	 * Holds the last sort or type button opened, so a tap on the dim overlay can replay a click on
	 * it and close that panel. Opening the material panel does not set this field.
	 */
	private View mSelectedBtn;

	private View mSortArrow;

	/*
	 * 类型
	 */

	private ListView mBusinessTypeListView;
	private View mBusinessTypeBtn;
	private View mBusinessTypeArrow;

	/**
	 * ListView
	 */
	protected PullToRefreshAutoLoadListView mListView;

	private View mSearchTextView;

	protected LinearLayout none_resault_ll;
	private TextView mSearchTextTv;
	/**
	 * Full-screen overlay behind the sort and type panels; onClick redirects a tap on it to
	 * mSelectedBtn.
	 */
	private View mDimBgView;

	private RelativeLayout fa_bu_xu_qiu, xuan_shang_fa_bu, suo_you_xu_qiu, suo_you_wen_ti;

	protected VolleyHttpClient mClient;

	/**
	 * Page counter shared with subclasses; search and onRefresh reset it to 1 and copy it into the
	 * "page" parameter.
	 */
	protected int mCurrentPage;

	private LinearLayout mMaterialLinear;

	private ListView cailiao_select1_lv;

	private CaiLiaoAdapter1 caiLiaoAdapter1;

	private CaiLiaoAdapter2 caiLiaoAdapter2;

	private ListView cailiao_select2_lv;

	private User mUser;

	/**
	 * 智能排序
	 */
	private final int TYPE_BUSINESS = 7;

	/**
	 * 筛选
	 */
	private final int TYPE_SORT = 17;

	/**
	 * pageSize
	 */
	protected final int PAGE_SIZE = 10;

	/**
	 * Ids of the chosen material levels, all starting empty. An empty id means "all", which
	 * matches the synthetic first entry added at each level. The adapters compare these ids
	 * against row ids to pick the highlight colours.
	 */
	private String first_cate_id = "", second_cate_id = "", three_cate_id = "";

	private String second_cat_name = "";

	private String first_cate_name = "";

	private String three_cat_name = "";

	/**
	 * True until the first-level material list first loads. That first load preselects the first
	 * real category and fetches its second level.
	 */
	public boolean isFirstFilterCailiao = true;

	/**
	 * 参数
	 */
	protected HashMap<String, String> mParams;

	public BaseSortFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Every subclass shares this one layout; all of the ids looked up below must exist in it.
		return inflater.inflate(R.layout.fragment_material_search, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mInflater = LayoutInflater.from(getActivity());
		mUser = App.getInstance().user;
		mClient = new VolleyHttpClient(getActivity());
		mDimBgView = view.findViewById(R.id.dim_view);
		mDimBgView.setOnClickListener(this);

		// The sort and type adapters are built here, before the buttons, and they call the
		// abstract data getters. Subclasses must be able to answer those getters before
		// onActivityCreated.
		initSortData(view);
		initVertificateBusinessData(view);
		initMaterialData(view);
		initTopButton(view);
		initNoResultView(view);
		initView(view);
	}

	/**
	 * Shows the current keyword bar when arguments are present and wires four entry buttons. Each
	 * button sends a user whose id is null to the login screen instead of its target screen.
	 */
	private void initNoResultView(View view)
	{
		none_resault_ll = (LinearLayout) view.findViewById(R.id.none_resault_ll);
		mSearchTextView = view.findViewById(R.id.search_tip_ll);
		mSearchTextTv = (TextView) view.findViewById(R.id.search_tip);
		view.findViewById(R.id.cancel_btn).setOnClickListener(this);

		Bundle data = getArguments();
		if (data != null)
		{
			// The same "data" argument is sent as search_text in initParams, so the label and the
			// first request agree.
			String keyWords = data.getString("data");
			mSearchTextView.setVisibility(View.VISIBLE);
			mSearchTextTv.setText("当前搜索: " + keyWords);
		}

		fa_bu_xu_qiu = (RelativeLayout) view.findViewById(R.id.fa_bu_xu_qiu);
		fa_bu_xu_qiu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A null user id counts as logged out; the three handlers below repeat this check.
				if (mUser.getId() == null)
				{
					showToast("请登录");
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else
				{
					Intent intent = new Intent(getActivity(), FaBuXuQiuActivity.class);
					startActivity(intent);
				}
			}
		});

		xuan_shang_fa_bu = (RelativeLayout) view.findViewById(R.id.xuan_shang_fa_bu);
		xuan_shang_fa_bu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mUser.getId() == null)
				{
					showToast("请登录");
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else
				{
					Intent intent = new Intent(getActivity(), XuanShangFaBuActivity.class);
					startActivity(intent);
				}
			}
		});

		suo_you_xu_qiu = (RelativeLayout) view.findViewById(R.id.suo_you_xu_qiu);
		suo_you_xu_qiu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mUser.getId() == null)
				{
					showToast("请登录");
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else
				{
					Intent intent = new Intent(getActivity(), AllXuQiuListActivity.class);
					startActivity(intent);
				}
			}
		});

		suo_you_wen_ti = (RelativeLayout) view.findViewById(R.id.suo_you_wen_ti);
		suo_you_wen_ti.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mUser.getId() == null)
				{
					showToast("请登录");
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else
				{
					Intent intent = new Intent(getActivity(), XuanShangListActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化列表
	 */
	private void initView(View view)
	{
		// The list reports pull-to-refresh and load-more back to this fragment's onRefresh and
		// loadMore.
		mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.listview);
		mListView.setOnLoadMoreListener(this);
		mListView.setOnRefreshListener(this);

		initListView();
	}

	/**
	 * 初始化参数
	 */
	private void initParams()
	{
		// Builds a fresh parameter map starting at page 1. "rows" is the literal 10, the same
		// value as PAGE_SIZE. Any earlier filter keys are dropped, so this must run before any
		// click handler writes into mParams.
		mCurrentPage = 1;
		mParams = new HashMap<String, String>();
		mParams.put("page", mCurrentPage + "");
		mParams.put("rows", "10");
		// The session id is sent only when a user with a session exists; search() strips it before
		// logging.
		if (mUser != null && mUser.getSessionId() != null)
		{
			mParams.put("sessionid", mUser.getSessionId());
		}
		Bundle data = getArguments();
		if (data != null)
		{
			mParams.put("search_text", data.getString("data"));
		}

		// Coordinates are sent only on screens that show the area button; jd takes App.lng and wd
		// takes App.lat.
		if (showLocationSortButton())
		{
			mParams.put("jd", App.lng);
			mParams.put("wd", App.lat);
		}
	}

	/**
	 * 材料
	 */
	private void initMaterialData(View view)
	{
		// 一级
		mMaterialLinear = (LinearLayout) view.findViewById(R.id.cailiao_select_ll);
		// The first-level adapter also acts as its own click listener. Its data stays empty until
		// getCaiLiaoFristType runs on the first opening of the material panel.
		cailiao_select1_lv = (ListView) view.findViewById(R.id.cailiao_select1_lv);
		caiLiaoAdapter1 = new CaiLiaoAdapter1();
		cailiao_select1_lv.setAdapter(caiLiaoAdapter1);
		cailiao_select1_lv.setOnItemClickListener(caiLiaoAdapter1);

		// 二级三级
		cailiao_select2_lv = (ListView) view.findViewById(R.id.cailiao_select2_lv);
		// No item listener is set at level two. Clicks there are handled by the third-level grid
		// that each row builds in CaiLiaoAdapter2.getView.
		caiLiaoAdapter2 = new CaiLiaoAdapter2();
		cailiao_select2_lv.setAdapter(caiLiaoAdapter2);
	}

	/**
	 * 初始化按钮
	 */
	private void initTopButton(View view)
	{
		// When the area button is hidden, its divider is hidden too and no click listener is
		// attached, so the diqu case in onClick never fires.
		mLocationBtn = view.findViewById(R.id.diqu);// 地区
		if (showLocationSortButton())
		{
			mLocationBtn.setOnClickListener(this);// 地区
		} else
		{
			mLocationBtn.setVisibility(View.GONE);
			view.findViewById(R.id.diqu_divider).setVisibility(View.GONE);
		}

		mMaterialBtn = view.findViewById(R.id.cailiao);// 材料
		mMaterialBtn.setOnClickListener(this);// 材料
		mSortBtn = view.findViewById(R.id.sort);// 智能排序
		mSortBtn.setOnClickListener(this);// 智能排序
		mBusinessTypeBtn = view.findViewById(R.id.saixuan);// 商户类型
		mBusinessTypeBtn.setOnClickListener(this);// 商户类型

		mLocationTv = (TextView) view.findViewById(R.id.diqu_tv);// 地区
		mMaterialTv = (TextView) view.findViewById(R.id.cailiao_tv);
		mSortTv = (TextView) view.findViewById(R.id.sort_tv);// 智能排序
		mBusinessTypeTv = (TextView) view.findViewById(R.id.saixuan_tv);// 商户类型
		mMaterialArrow = view.findViewById(R.id.cailiao_arrow);// 材料
		mSortArrow = view.findViewById(R.id.sort_arrow);// 智能排序
		mBusinessTypeArrow = view.findViewById(R.id.saixuan_arrow);// 商户类型
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so the views exist. mParams is created here, before the first
		// load without a loading indicator.
		initParams();
		loadData(false);
	}

	/**
	 * 初始化商户类型
	 */
	private void initVertificateBusinessData(View view)
	{

		// The type list is tagged TYPE_SORT and the sort list below is tagged TYPE_BUSINESS.
		// SortAdapter.onItemClick branches on these tags: TYPE_BUSINESS writes auto_sort and
		// TYPE_SORT writes screen. The tags only need to differ.
		SortAdapter businessTypeAdapter = new SortAdapter(getBusinessTypeData(), TYPE_SORT);
		mBusinessTypeListView = (ListView) view.findViewById(R.id.type_select_lv);
		mBusinessTypeListView.setOnItemClickListener(businessTypeAdapter);
		mBusinessTypeListView.setAdapter(businessTypeAdapter);
	}

	/**
	 * 初始化智能排序
	 */
	private void initSortData(View view)
	{

		SortAdapter sortAdapter = new SortAdapter(getSortData(), TYPE_BUSINESS);
		mSortListView = (ListView) view.findViewById(R.id.sort_select_lv);
		mSortListView.setOnItemClickListener(sortAdapter);
		mSortListView.setAdapter(sortAdapter);
	}

	/**
	 * 地图找货经营模式
	 */
	protected void startMapModeActivity()
	{

	}

	/**
	 * Shows the keyword bar, stores the keyword with the other filters kept, and reloads from page
	 * 1.
	 */
	protected void searchByKeyWords(String keywords)
	{
		mSearchTextTv.setText("当前搜索: " + keywords);
		mSearchTextView.setVisibility(View.VISIBLE);
		mParams.put("search_text", keywords);
		search();
	}

	protected void search()
	{
		// Every filter change restarts paging, so results from a deeper page are never mixed with
		// a new filter.
		mCurrentPage = 1;
		mParams.put("page", mCurrentPage + "");
		// 日志中不输出会话 id
		HashMap<String, String> logParams = new HashMap<String, String>(mParams);
		logParams.remove("sessionid");
		MyLog.i(logParams + "    --------- search params ");
		loadData(true);
	}

	@Override
	public void onClick(View v)
	{
		// The area and material buttons hide the dim overlay. The sort and type buttons toggle
		// first and then show the overlay only when their button ended up selected.
		switch (v.getId())
		{
		case R.id.diqu:// 地区
			mDimBgView.setVisibility(View.GONE);
			locationButtonClick();
			break;
		case R.id.cailiao:// 材料
			mDimBgView.setVisibility(View.GONE);
			materialButtonClick();
			break;
		case R.id.sort:
			sortButtonClick();
			setDimBgVisisable(mSortBtn);
			break;
		case R.id.saixuan:
			businessTypeClick();
			setDimBgVisisable(mBusinessTypeBtn);
			break;
		case R.id.cancel_btn:
			clearSearch();
			break;
		case R.id.dim_view:// 全屏点击
			// Replaying the click on the last opened sort or type button toggles it closed. If it
			// is already closed, the replay opens it again.
			if (mSelectedBtn != null)
			{
				onClick(mSelectedBtn);
			}
			break;
		}
	}

	private void setDimBgVisisable(View view)
	{
		// Reads the state after the toggle: selected means the panel was just opened.
		if (view.isSelected())
		{
			mDimBgView.setVisibility(View.VISIBLE);
		} else
		{
			mDimBgView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends an empty search_text rather than removing the key, then reloads from page 1.
	 */
	private void clearSearch()
	{
		mSearchTextTv.setText("");
		mSearchTextView.setVisibility(View.GONE);
		mParams.put("search_text", "");
		search();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null)
		{
			// Only results for this subclass's location request code are handled, and only when
			// that code is not 9979.
			if (requestCode != 9979 && requestCode == getLocationRequestCode())
			{
				String city = data.getStringExtra("city");
				String cityParam = "";
				// Example: "上海市" shows as "上海" and is sent as area "上海". An empty city restores
				// the "地区" label and clears area. A name without the trailing 市 is shown as it is,
				// while area is sent empty.
				if (TextUtils.isEmpty(city))
				{
					city = "地区";
				} else if (city.endsWith("市"))
				{
					city = city.substring(0, city.length() - 1);
					cityParam = city;
				}
				mLocationTv.setText(city);
				mParams.put("area", cityParam);
				search();
			}
		}
	}

	protected abstract int getLocationRequestCode();

	/**
	 * Toggle for the type panel. Opening it records it in mSelectedBtn and closes each other open
	 * panel by calling that panel's own toggle. The sort and material toggles follow the same
	 * pattern.
	 */
	private void businessTypeClick()
	{
		if (mBusinessTypeBtn.isSelected())
		{
			mBusinessTypeBtn.setSelected(false);
			mBusinessTypeTv.setTextColor(getResources().getColor(R.color.text_gray));
			mBusinessTypeArrow.setSelected(false);
			mBusinessTypeListView.setVisibility(View.GONE);

		} else
		{
			mSelectedBtn = mBusinessTypeBtn;
			mBusinessTypeBtn.setSelected(true);
			mBusinessTypeTv.setTextColor(getResources().getColor(R.color.text_brown));
			mBusinessTypeArrow.setSelected(true);
			mBusinessTypeListView.setVisibility(View.VISIBLE);
			// Each nested toggle runs only on a selected button, so it takes the closing branch
			// and cannot recurse back into this method.
			if (mMaterialBtn.isSelected())
			{
				materialButtonClick();
			}
			if (mSortBtn.isSelected())
			{
				sortButtonClick();
			}
			if (mLocationBtn.isSelected())
			{
				locationButtonClick();
			}
		}
	}

	private void sortButtonClick()
	{
		if (mSortBtn.isSelected())
		{
			mSortBtn.setSelected(false);
			mSortTv.setTextColor(getResources().getColor(R.color.text_gray));
			mSortArrow.setSelected(false);
			mSortListView.setVisibility(View.GONE);

		} else
		{
			mSelectedBtn = mSortBtn;
			mSortBtn.setSelected(true);
			mSortTv.setTextColor(getResources().getColor(R.color.text_brown));
			mSortArrow.setSelected(true);
			mSortListView.setVisibility(View.VISIBLE);
			if (mMaterialBtn.isSelected())
			{
				materialButtonClick();
			}
			if (mLocationBtn.isSelected())
			{
				locationButtonClick();
			}
			if (mBusinessTypeBtn.isSelected())
			{
				businessTypeClick();
			}
		}
	}

	private void materialButtonClick()
	{
		if (mMaterialBtn.isSelected())
		{
			mMaterialBtn.setSelected(false);
			mMaterialTv.setTextColor(getResources().getColor(R.color.text_gray));
			mMaterialArrow.setSelected(false);
			mMaterialLinear.setVisibility(View.GONE);
		} else
		{
			// Opening does not record mSelectedBtn, so the dim overlay cannot close this panel.
			mMaterialBtn.setSelected(true);
			mMaterialTv.setTextColor(getResources().getColor(R.color.text_brown));
			mMaterialArrow.setSelected(true);
			mMaterialLinear.setVisibility(View.VISIBLE);

			// The first level is fetched again on every opening. This rebuilds the adapter and
			// refreshes the highlight from first_cate_id.
			getCaiLiaoFristType();

			if (mLocationBtn.isSelected())
			{
				locationButtonClick();
			}
			if (mSortBtn.isSelected())
			{
				sortButtonClick();
			}
			if (mBusinessTypeBtn.isSelected())
			{
				businessTypeClick();
			}
		}
	}

	private void locationButtonClick()
	{
		// Closes any open panel, then opens the city chooser. The result comes back through
		// onActivityResult under getLocationRequestCode.
		if (mMaterialBtn.isSelected())
		{
			materialButtonClick();
		}
		if (mSortBtn.isSelected())
		{
			sortButtonClick();
		}
		if (mBusinessTypeBtn.isSelected())
		{
			businessTypeClick();
		}
		Intent intent = new Intent(getActivity(), AreaSearchCityChooseActivity.class);
		// Started from the outermost parent fragment, found by getRootFragment.
		getRootFragment().startActivityForResult(intent, getLocationRequestCode());
	}

	/**
	 * 获取材料一级分类
	 */
	private void getCaiLiaoFristType()
	{

		// Sends the current user's session id. On status 1 the rows are copied into a list; any
		// other status or a failure leaves the first-level list as it was.
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "aProductFirstCategory_getFirstCatByApp.action", new String[] { "sessionid" },
				new String[] { App.getInstance().user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack()
				{

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag)
					{
						try
						{
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1)
							{
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++)
								{
									data.add(rows.getJSONObject(i));
								}

								// 添加全部
								String allJo = "{\"product_cate_id\":\"\",\"cate_name\":\"全部\"}";
								// The synthetic "all" entry at index 0 has an empty
								// product_cate_id. It matches the empty first_cate_id, so it is
								// highlighted until a category is picked.
								JSONObject all = new JSONObject(allJo);
								data.add(0, all);

								caiLiaoAdapter1.setData(data);

								if (isFirstFilterCailiao)
								{
									isFirstFilterCailiao = false;
									// Count above 2 means the "all" entry plus at least two real
									// rows. For example, 3 rows give a count of 4, and index 1,
									// the first real row, is preselected with an empty display
									// name.
									if (caiLiaoAdapter1.getCount() > 2)
									{

										JSONObject item = (JSONObject) caiLiaoAdapter1.getItem(1);
										first_cate_id = item.getString("product_cate_id");
										first_cate_name = "";
										getCaiLiaoSecondType(item);
									}
								}

								// Redraws the list even when the preselection branch is skipped,
								// so the new data shows either way.
								caiLiaoAdapter1.notifyDataSetChanged();
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag)
					{

					}
				}));
	}

	/**
	 * 获取材料二级分类
	 * 
	 * @param firstJO
	 */
	private void getCaiLiaoSecondType(final JSONObject firstJO)
	{
		// An absent id is sent as an empty string.
		String first_Id = firstJO.optString("product_cate_id", "");
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "aProductFirstCategory_getSecondCatByApp.action", new String[] { "product_cate_id",
				"sessionid" }, new String[] { first_Id, App.getInstance().user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack()
		{

			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag)
			{
				try
				{
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					if (status == 1)
					{
						JSONArray rows = jo.getJSONArray("rows");
						ArrayList<JSONObject> data = new ArrayList<JSONObject>();
						for (int i = 0; i < rows.length(); i++)
						{
							data.add(rows.getJSONObject(i));
						}

						// 添加全部
						String allJo = "{\"threeList\" : [],\"second_cate_id\" : \"\",\"second_cate_name\" : \"全部\",\"second_cate_icon\" : \"\"}";
						// The level-two "all" row carries an empty threeList.
						// CaiLiaoAdapter2.getView therefore builds a grid for it holding only the
						// level-three "all" entry.
						JSONObject all = new JSONObject(allJo);
						data.add(0, all);

						caiLiaoAdapter2.setData(data);
						// The first-level object is stored with the rows, so level-three picks can
						// record which first category they belong to.
						caiLiaoAdapter2.setFirstJO(firstJO);
						caiLiaoAdapter2.notifyDataSetChanged();
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag)
			{

			}
		}));
	}

	/**
	 * First-level material list. Row clicks either clear the material filter or load the second
	 * level for the clicked category.
	 */
	class CaiLiaoAdapter1 extends BaseAdapter implements AdapterView.OnItemClickListener
	{

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data)
		{
			this.data = data;
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated for every position and convertView is ignored, so each call
			// builds a fresh view.
			View view = mInflater.inflate(R.layout.select_text_item, null);
			TextView txt = (TextView) view.findViewById(R.id.txt);

			JSONObject item = (JSONObject) getItem(position);
			try
			{
				// The row whose id equals first_cate_id gets gold text and a white background; all
				// others get black text on gray.
				if (item.getString("product_cate_id").equals(first_cate_id))
				{
					txt.setTextColor(getResources().getColor(R.color.text_gold));
					txt.setSelected(true);
					view.setBackgroundColor(getResources().getColor(R.color.white_bg));
				} else
				{
					txt.setTextColor(getResources().getColor(R.color.text_black));
					txt.setSelected(false);
					view.setBackgroundColor(getResources().getColor(R.color.gray_bg));

				}
				txt.setText(item.getString("cate_name"));

			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			JSONObject item = (JSONObject) getItem(position);
			try
			{
				// Index 0 is the synthetic "all" entry. It clears all three levels and their
				// names, empties the second list, closes the panel through onClick, resets the
				// label and searches with empty pro_* parameters.
				if (position == 0)
				{
					first_cate_name = "";
					second_cat_name = "";
					first_cate_id = "";
					second_cate_id = "";
					three_cate_id = "";
					three_cat_name = "";
					// Clears the list object held by the second adapter in place;
					// notifyDataSetChanged is not called on it here.
					caiLiaoAdapter2.getData().clear();
					// The material button is selected at this point, so this click closes the
					// panel.
					onClick(mMaterialBtn);
					mMaterialTv.setText("材料");
					mParams.put("pro_first", first_cate_id);
					mParams.put("pro_second", second_cate_id);
					mParams.put("pro_three", three_cate_id);

					BaseSortFragment.this.search();
				} else
				{

					// Picking a real category highlights it at once but does not search; the
					// filter is applied only when a level-three item is chosen.
					first_cate_id = item.getString("product_cate_id");
					first_cate_name = item.getString("cate_name");
					notifyDataSetChanged();
					getCaiLiaoSecondType(item);
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * Second-level list. Each row shows a category name above a grid of its third-level items, and
	 * that grid's adapter handles the clicks.
	 */
	class CaiLiaoAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener
	{

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		private JSONObject firstJO;

		public void setFirstJO(JSONObject firstJO)
		{
			this.firstJO = firstJO;
		}

		public void setData(ArrayList<JSONObject> data)
		{
			this.data = data;
		}

		public ArrayList<JSONObject> getData()
		{
			return data;
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Each row builds a new grid adapter, so a third-level selection is redrawn by
			// notifying this adapter, as ThreeCaiLiaoAdapter does.
			View view = mInflater.inflate(R.layout.item_filter_cailiao_2, null);

			TextView txt = (TextView) view.findViewById(R.id.txt);

			GridViewWithoutScroll cai_liao_three_GVWS = (GridViewWithoutScroll) view.findViewById(R.id.cai_liao_three_GVWS);

			JSONObject item = (JSONObject) getItem(position);
			try
			{
				txt.setText(item.getString("second_cate_name"));
				ThreeCaiLiaoAdapter threeCaiLiaoAdapter = new ThreeCaiLiaoAdapter();
				JSONArray rows = item.getJSONArray("threeList");
				ArrayList<JSONObject> data = new ArrayList<JSONObject>();
				for (int i = 0; i < rows.length(); i++)
				{
					data.add(rows.getJSONObject(i));
				}

				// 添加全部
				String alljo = "{\"three_cate_id\":\"\",\"three_cate_name\":\"全部\"}";
				JSONObject all = new JSONObject(alljo);
				// The third-level "all" entry at index 0 has an empty three_cate_id, which stands
				// for every third-level item under this second category.
				data.add(0, all);

				// The grid adapter gets both parent objects, so it can highlight only when all
				// three stored ids match this exact path.
				threeCaiLiaoAdapter.setSecJO(item);
				threeCaiLiaoAdapter.setData(data);
				threeCaiLiaoAdapter.setFirstJO(firstJO);
				cai_liao_three_GVWS.setAdapter(threeCaiLiaoAdapter);
				cai_liao_three_GVWS.setOnItemClickListener(threeCaiLiaoAdapter);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

		}
	}

	/**
	 * Shared adapter for the sort and type panels. Each row needs string "id" and "name" keys.
	 * sort_id, the currently chosen id, is null until the first click, so no row is highlighted at
	 * the start.
	 */
	class SortAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
	{
		ArrayList<JSONObject> mDataList;

		private String sort_id;
		private String sort_name;

		private int mType;

		public SortAdapter(ArrayList<JSONObject> dataList, int type)
		{
			mDataList = dataList;
			mType = type;
		}

		public void setData(ArrayList<JSONObject> data)
		{
			mDataList = data;
		}

		@Override
		public int getCount()
		{
			return mDataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = mInflater.inflate(R.layout.select_text_item2, null);

			TextView txt = (TextView) view.findViewById(R.id.txt);

			ImageView xuan_zhong_iv = (ImageView) view.findViewById(R.id.xuan_zhong_iv);

			JSONObject item = (JSONObject) getItem(position);
			try
			{
				txt.setText(item.getString("name"));

				// String.equals against a null sort_id is false, so no row matches before the
				// first choice.
				if (item.getString("id").equals(sort_id))
				{
					txt.setTextColor(getResources().getColor(R.color.text_gold));
					xuan_zhong_iv.setVisibility(View.VISIBLE);
				} else
				{
					txt.setTextColor(getResources().getColor(R.color.text_black));
					xuan_zhong_iv.setVisibility(View.GONE);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			try
			{
				// The previous choice is saved so that a map-mode pick can roll the selection
				// back.
				String saixuan_id_tmp = sort_id;
				String saixuan_name_tmp = sort_name;

				JSONObject item = (JSONObject) getItem(position);
				sort_id = item.getString("id");
				sort_name = item.getString("name");
				notifyDataSetChanged();

				// Sort branch: closes the panel, shows the chosen name, sends it as auto_sort and
				// searches.
				if (mType == TYPE_BUSINESS)
				{
					onClick(mSortBtn);
					mSortTv.setText(sort_name);
					mParams.put("auto_sort", sort_id);
					BaseSortFragment.this.search();
				} else if (mType == TYPE_SORT)
				{
					// The type button is selected here, so this click closes the type panel.
					onClick(mBusinessTypeBtn);
					// 地图找货 只是筛选选项
					if (hasMapSortMode() && "3".equals(sort_id))
					{
						// Id "3" opens the map-mode screen instead of filtering when the subclass
						// enables map mode. The earlier selection is restored, so the list keeps
						// its old highlight and no search runs.
						sort_id = saixuan_id_tmp;
						sort_name = saixuan_name_tmp;

						startMapModeActivity();
					} else
					{
						// Choosing "全部" shows the default "筛选" label again, while its id is still
						// sent as screen.
						String showText = sort_name;
						if ("全部".equals(sort_name))
						{
							showText = "筛选";
						}
						mBusinessTypeTv.setText(showText);
						mParams.put("screen", sort_id);
						BaseSortFragment.this.search();
					}

				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 智能排序
	 */
	protected abstract ArrayList<JSONObject> getSortData();

	/**
	 * 商户类型
	 */
	protected abstract ArrayList<JSONObject> getBusinessTypeData();

	/**
	 * Third-level grid for one second-level row. A click records all three ids and names from this
	 * grid's parents, closes the material panel and searches with pro_first, pro_second and
	 * pro_three.
	 */
	class ThreeCaiLiaoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
	{

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		private JSONObject firstJO;

		public void setFirstJO(JSONObject firstJO)
		{
			this.firstJO = firstJO;
		}

		public void setData(ArrayList<JSONObject> data)
		{
			this.data = data;
		}

		public ArrayList<JSONObject> getData()
		{
			return data;
		}

		private JSONObject secJO;

		public void setSecJO(JSONObject secJO)
		{
			this.secJO = secJO;
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = mInflater.inflate(R.layout.item_filter_gv, null, false);

			TextView txt = (TextView) view.findViewById(R.id.txt);

			JSONObject item = (JSONObject) getItem(position);

			txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

			try
			{
				// Highlighted only when the stored first, second and third ids all match this
				// cell's path. Equal third-level ids under a different parent therefore stay
				// black.
				if (firstJO.getString("product_cate_id").equals(first_cate_id) && secJO.getString("second_cate_id").equals(second_cate_id)
						&& item.getString("three_cate_id").equals(three_cate_id))
				{
					txt.setTextColor(getResources().getColor(R.color.text_gold));
				} else
				{
					txt.setTextColor(getResources().getColor(R.color.text_black));
				}
				txt.setText(item.getString("three_cate_name"));

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

			try
			{
				JSONObject item = (JSONObject) getItem(position);

				// Both branches assign the same fields in the same order; index 0 is the "all"
				// cell with an empty three_cate_id.
				if (position == 0)
				{
					first_cate_id = firstJO.getString("product_cate_id");
					first_cate_name = firstJO.getString("cate_name");
					second_cate_id = secJO.getString("second_cate_id");
					second_cat_name = secJO.getString("second_cate_name");
					three_cate_id = item.getString("three_cate_id");
					three_cat_name = item.getString("three_cate_name");
					caiLiaoAdapter2.notifyDataSetChanged();
					onClick(mMaterialBtn);
					mParams.put("pro_first", first_cate_id);
					mParams.put("pro_second", second_cate_id);
					mParams.put("pro_three", three_cate_id);
					BaseSortFragment.this.search();
				} else
				{
					first_cate_id = firstJO.getString("product_cate_id");
					first_cate_name = firstJO.getString("cate_name");
					second_cate_id = secJO.getString("second_cate_id");
					second_cat_name = secJO.getString("second_cate_name");
					three_cate_id = item.getString("three_cate_id");
					three_cat_name = item.getString("three_cate_name");

					caiLiaoAdapter2.notifyDataSetChanged();
					onClick(mMaterialBtn);
					mParams.put("pro_first", first_cate_id);
					mParams.put("pro_second", second_cate_id);
					mParams.put("pro_three", three_cate_id);

					BaseSortFragment.this.search();
				}

				// Builds the material label from the first-level name. An empty or "-1" second id
				// gives "name-全部"; otherwise the label is "name-second name". The final setText
				// always wins.
				String str = first_cate_name;
				if (!second_cate_id.equals("-1") && !second_cate_id.equals(""))
				{
					str += "-" + second_cat_name;

				} else
				{
					str += "-全部";
					mMaterialTv.setText(first_cate_name);
				}

				mMaterialTv.setText(str);

			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

	}

	/**
	 * 是否显示地图找货模式
	 */
	protected abstract boolean hasMapSortMode();

	protected abstract boolean showLocationSortButton();

	protected abstract void loadData(boolean showLoading);

	protected abstract void initListView();

	/**
	 * Pull-to-refresh keeps every filter and goes back to page 1 without a loading indicator.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		mCurrentPage = 1;
		mParams.put("page", mCurrentPage + "");
		loadData(false);
	}

	/**
	 * Neither mCurrentPage nor the "page" parameter is changed here before loadData runs.
	 */
	@Override
	public void loadMore()
	{
		loadData(false);
	}

	/**
	 * Starts at the direct parent fragment and climbs until a fragment has no parent, so this
	 * fragment must be nested inside at least one parent fragment.
	 */
	private Fragment getRootFragment()
	{
		Fragment fragment = getParentFragment();
		while (fragment.getParentFragment() != null)
		{
			fragment = fragment.getParentFragment();
		}
		return fragment;
	}
}
