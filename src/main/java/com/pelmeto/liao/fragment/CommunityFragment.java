/*
 * Drives a three-tab community screen hosted by MainActivity. The first tab shows a banner
 * carousel plus a recommended list and a followed list, built by hand inside a ScrollView. The
 * second tab shows a paged, pull-to-refresh post list filtered by a sort mode and a keyword. The
 * third tab, open only to logged-in users, shows a searchable group list. The fields postsPager,
 * postIndexClick, searchText and postsRequestSeq are shared between the click handlers and
 * getHotPostsList: they decide which page, filter and keyword are requested and whether a response
 * is still applied. Results from child activities return through onActivityResult and trigger the
 * matching reload.
 */
package com.pelmeto.liao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.NetWorkTask.OnTaskDoneCallBack;
import com.talvalia.ui.AutoScrollViewPager;
import com.talvalia.ui.AutoScrollViewPagerAdapter;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.AllPartChoseActivity;
import com.pelmeto.liao.activity.CommentWebViewActivity;
import com.pelmeto.liao.activity.CommunityCreateNewPostsActivity;
import com.pelmeto.liao.activity.CommunityPartDetailActivity;
import com.pelmeto.liao.activity.CommunityPostsDetailActivity;
import com.pelmeto.liao.activity.CreateActivity;
import com.pelmeto.liao.activity.GroupDetailActivity;
import com.pelmeto.liao.activity.LoginActivity;
import com.pelmeto.liao.activity.MainActivity;
import com.pelmeto.liao.adapter.GroupItemAdapter;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView.OnLoadMoreListener;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the tabs, the four sort buttons and the create-group button, as
 * the item listener for the group list, and as the load-more and refresh listener for the post
 * list.
 */
public class CommunityFragment extends BaseFragment implements OnClickListener, OnItemClickListener ,OnLoadMoreListener,OnRefreshListener<ListView>{
	/**
	 * Set in onAttach by casting the host, so hosting this fragment in any other activity throws
	 * ClassCastException there; the login checks, dialogs and image loading all go through this
	 * reference.
	 */
	MainActivity activity;
	MyAdapter adapter;
	ImageView tab_tip1, tab_tip2 , tab_tip3;
	TextView top_tab_tv1, top_tab_tv2, top_tab_tv3;
	RelativeLayout top_tab_rl1, top_tab_rl2, top_tab_rl3;
	private TextView tv_newest_select, tv_hotest_select, tv_jinghua_select,
	tv_reply_select;
	private LinearLayout tuiJianSheQuLl,ll_guanzhu_lay_main, ll_guanzhu_lay, ll_post_lay;
	private AutoScrollViewPager communityScrollVp;
	private LinearLayout groupLinear;
	private PullToRefreshAutoLoadListView groupListView;
	private PullToRefreshAutoLoadListView hotPostsPrlv;
	private ScrollView hotPartSv;
	private ImageView searchBtn , groupSearchBtn,mCreatePostsBtn;
	private EditText searchEt,groupSearchEt;
	/**
	 * Sent as the keywords parameter on every posts request, including load-more and refresh; it
	 * changes only when a post search is submitted.
	 */
	private String searchText = "";
	/**
	 * Kept so that pulling to refresh the group list repeats the last group search instead of
	 * dropping the keyword.
	 */
	private String groupSearchText = "";
	/**
	 * Fetched lazily by either search bar's editor action, and only while that field has a window
	 * token; until then it stays null and the search-button handlers skip hiding the keyboard.
	 */
	InputMethodManager imm;
	
	private HotPostsAdapter hotPostsAdapter;
	/**
	 * Sent as the rows parameter and also used as the full-page threshold: a page with fewer rows
	 * than this marks the list as having no more pages.
	 */
	private final int PAGE_SIZE = 12;
	/**
	 * postsPager is the next page to request; a new query resets it to 1, and a successful
	 * response moves it to the page just received plus one.
	 */
	int postsPager = 1, postsRows = 10;
	/**
	 * Identifies the latest posts request. Responses to earlier requests are ignored.
	 */
	private int postsRequestSeq = 0;
	/**
	 * Created on the first open of the groups tab, and attached to groupListView only once, when
	 * the list has no adapter yet.
	 */
	private GroupItemAdapter mGroupListAdapter;
	/**
	 * Replaced as a whole by each successful group response; it is never appended to.
	 */
	private ArrayList<CommunityGroupItem>mGroupList;
	private TextView mCreateGroupBtn;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	@Nullable
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_community, container, false);
		ininTitle(v);
		initCommunityPostSearchBar(v);
		initCommunityGroupSearchBar(v);
		
		initView(v);
		
		return v;
	}

	/**
	 * The keyboard search action and the search button both read the current text into
	 * groupSearchText and reload the whole group list with it as the keyword.
	 */
	private void initCommunityGroupSearchBar(View v) {
		groupSearchBtn = (ImageView) v.findViewById(R.id.search_group_btn);
		groupSearchEt = (EditText) v.findViewById(R.id.search_group_et);
		groupSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only IME_ACTION_SEARCH is consumed by returning true; any other editor
						// action returns false and gets the default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// The InputMethodManager is looked up only while the field is
							// attached, and it is stored in the imm field shared with the post
							// search bar.
							if (groupSearchEt.getWindowToken() != null) {
								imm = (InputMethodManager) activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										groupSearchEt.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
							if (imm != null) {
								imm.hideSoftInputFromInputMethod(
										groupSearchEt.getWindowToken(),
										InputMethodManager.RESULT_UNCHANGED_SHOWN);
							}
							groupSearchText = groupSearchEt.getText()
									.toString();
							MyLog.i(groupSearchText+"   search  group ===");
							initGroupListData(groupSearchText);
							return true;
						}
						return false;
					}
				});
		
		groupSearchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no editor search has run yet, imm is still null and this click leaves the
				// keyboard as it is.
				if (imm != null) {
					imm.hideSoftInputFromInputMethod(
							groupSearchEt.getWindowToken(),
							InputMethodManager.RESULT_UNCHANGED_SHOWN);
				}
				groupSearchText = groupSearchEt.getText().toString();
				initGroupListData(groupSearchText);
				MyLog.i(groupSearchText+"   search  group ===");
				
			}
		});
	}
	
	/**
	 * Same wiring as the group search bar, except that a post search resets postsPager to 1, so
	 * the keyword results replace the list instead of being appended.
	 */
	private void initCommunityPostSearchBar(View v) {
		searchBtn = (ImageView) v.findViewById(R.id.search_btn);
		searchEt = (EditText) v.findViewById(R.id.search_et);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (searchEt.getWindowToken() != null) {
								imm = (InputMethodManager) activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										searchEt.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
							if (imm != null) {
								imm.hideSoftInputFromInputMethod(
										searchEt.getWindowToken(),
										InputMethodManager.RESULT_UNCHANGED_SHOWN);
							}
							searchText = searchEt.getText().toString();
							
							// With page 1 the response goes through addData(rows, 1), which clears
							// the old rows before adding the new ones.
							postsPager = 1;
							getHotPostsList();
							return true;
						}
						return false;
					}
				});
		
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imm != null) {
					imm.hideSoftInputFromInputMethod(
							searchEt.getWindowToken(),
							InputMethodManager.RESULT_UNCHANGED_SHOWN);
				}
				searchText = searchEt.getText().toString();
				
				postsPager = 1;
				getHotPostsList();
			}
		});
	}
	

	/**
	 * Inflates the custom title content into the title bar. The create-group button goes to this
	 * fragment's onClick create_btn branch, and the create-post button checks the login first.
	 */
	private void ininTitle(View view) {
		CustomTitleBar titleBar = (CustomTitleBar) view
				.findViewById(R.id.title_bar);
		RelativeLayout home = (RelativeLayout) LayoutInflater.from(activity)
				.inflate(R.layout.title_community, null);
		mCreateGroupBtn = (TextView) home.findViewById(R.id.create_btn);
		mCreateGroupBtn.setOnClickListener(this);
		
		mCreatePostsBtn = (ImageView) home.findViewById(R.id.create_posts_btn);
		mCreatePostsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a null user id counts as logged out here, while the tab and follow checks
				// use TextUtils.isEmpty, which also treats an empty id as logged out.
				if (((MainActivity) activity).app.user.getId() == null) {
					activity.showToast("您未登录,请先登录");
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, CommunityCreateNewPostsActivity.class);
					activity.startActivity(intent);
				}
				
			}
		});
		
		// Starts the post sort mode at 1, which getHotPostsList maps to the is_new parameter.
		postIndexClick = 1;
		titleBar.setContentView(home);

	}


	/**
	 * 初始化显示
	 * 
	 * @param v
	 */
	private void initView(View v) {
		// The post list, with its four sort buttons, sits in ll_post_lay. The recommended and
		// followed lists sit in hotPartSv, and the group list sits in groupLinear; the tab clicks
		// show exactly one of these three at a time.
		ll_post_lay = (LinearLayout) v.findViewById(R.id.ll_post_lay);
		tv_newest_select = (TextView) v.findViewById(R.id.tv_newest_select);
		tv_hotest_select = (TextView) v.findViewById(R.id.tv_hotest_select);
		tv_jinghua_select = (TextView) v.findViewById(R.id.tv_jinghua_select);
		tv_reply_select = (TextView) v.findViewById(R.id.tv_reply_select);
		tv_newest_select.setOnClickListener(this);
		tv_hotest_select.setOnClickListener(this);
		tv_jinghua_select.setOnClickListener(this);
		tv_reply_select.setOnClickListener(this);

		top_tab_rl1 = (RelativeLayout) v.findViewById(R.id.top_tab_rl1);
		top_tab_rl2 = (RelativeLayout) v.findViewById(R.id.top_tab_rl2);
		top_tab_rl3 = (RelativeLayout) v.findViewById(R.id.top_tab_rl3);

		top_tab_tv1 = (TextView) v.findViewById(R.id.top_tab_tv1);
		top_tab_tv2 = (TextView) v.findViewById(R.id.top_tab_tv2);
		top_tab_tv3 = (TextView) v.findViewById(R.id.top_tab_tv3);

		tab_tip1 = (ImageView) v.findViewById(R.id.tab_tip1);
		tab_tip2 = (ImageView) v.findViewById(R.id.tab_tip2);
		tab_tip3 = (ImageView) v.findViewById(R.id.tab_tip3);

		top_tab_rl1.setOnClickListener(this);
		top_tab_rl2.setOnClickListener(this);
		top_tab_rl3.setOnClickListener(this);

		hotPartSv = (ScrollView) v.findViewById(R.id.hot_part_sv);

		communityScrollVp = (AutoScrollViewPager) v
				.findViewById(R.id.community_scroll_vp);

		groupLinear = (LinearLayout) v
				.findViewById(R.id.community_group_linear);
		groupListView = (PullToRefreshAutoLoadListView) v
				.findViewById(R.id.group_listview);
		
		tuiJianSheQuLl = (LinearLayout) v.findViewById(R.id.tui_jian_she_qu_ll);
		ll_guanzhu_lay = (LinearLayout) v.findViewById(R.id.ll_guanzhu_lay);
		
		ll_guanzhu_lay_main = (LinearLayout) v.findViewById(R.id.ll_guanzhu_lay_main);
		hotPostsPrlv = (PullToRefreshAutoLoadListView) v
				.findViewById(R.id.hot_posts_prlv);

		// The posts adapter also serves as that list's item-click listener. Load-more and
		// pull-to-refresh on the list call back into this fragment's loadMore and onRefresh.
		hotPostsAdapter = new HotPostsAdapter();
		hotPostsPrlv.setAdapter(hotPostsAdapter);
		hotPostsPrlv.setOnItemClickListener(hotPostsAdapter);
		hotPostsPrlv.setOnLoadMoreListener(this);
		hotPostsPrlv.setOnRefreshListener(this);
		
		// Group rows open through this fragment's onItemClick, and a pull refresh repeats the last
		// submitted group search text.
		groupListView.setOnItemClickListener(this);
		groupListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initGroupListData(groupSearchText);
			}
		});
		
		v.findViewById(R.id.see_all_part_tv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AllPartChoseActivity.class);
				activity.startActivity(intent);
				
			}
		});
		
		// Highlights the first sort button, then opens the posts tab. Both branches open the same
		// tab, and the host's flag is only cleared here.
		setPostIndexClick(1);
		if(activity.isNeedShowHotPosts){
			onClick(top_tab_rl2);
			activity.isNeedShowHotPosts = false;
		}else{
			onClick(top_tab_rl2);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The three tab branches recolour the tab labels, move the tab
		// indicator, swap the visible container and switch which title button is shown.
		int id = v.getId();
		if (id == top_tab_rl1.getId()) {
			top_tab_tv1.setTextColor(getResources().getColor(R.color.text_brown));
			top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));

			tab_tip1.setVisibility(View.VISIBLE);
			tab_tip2.setVisibility(View.INVISIBLE);
			tab_tip3.setVisibility(View.INVISIBLE);
			mCreatePostsBtn.setVisibility(View.VISIBLE);
			mCreateGroupBtn.setVisibility(View.GONE);
			
			hotPartSv.setVisibility(View.VISIBLE);
			ll_post_lay.setVisibility(View.GONE);
			groupLinear.setVisibility(View.GONE);
			
			// The banner is fetched again on every click of the first tab, and fetchData replaces
			// the pager's adapter each time.
			getScrollBanner();
			// The recommended lists load only while tuiJianSheQuLl has no children. Once filled,
			// they reload only after a follow toggle or a RESULT_OK from the part detail screen
			// with request code 9906.
			if(tuiJianSheQuLl.getChildCount()>0){
		
			}else{
				getHotPartList();
			}
			
		} else if (id == top_tab_rl2.getId()) {
			top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv2.setTextColor(getResources().getColor(R.color.text_brown));
			top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));

			tab_tip1.setVisibility(View.INVISIBLE);
			tab_tip2.setVisibility(View.VISIBLE);
			tab_tip3.setVisibility(View.INVISIBLE);
			
			mCreatePostsBtn.setVisibility(View.VISIBLE);
			mCreateGroupBtn.setVisibility(View.GONE);

			hotPartSv.setVisibility(View.GONE);
			ll_post_lay.setVisibility(View.VISIBLE);
			groupLinear.setVisibility(View.GONE);
			
			// Posts are fetched only while the adapter is empty, so returning to this tab keeps
			// the pages already loaded. The first fetch uses sort mode 1.
			if (hotPostsAdapter.getCount() <= 0) {
				postsPager = 1;
				postIndexClick = 1;
				getHotPostsList();
			}

		} else if (id == top_tab_rl3.getId()) {
			// A missing or empty user id shows a toast and opens LoginActivity with request code
			// 9996, for which onActivityResult has no branch.
			if (TextUtils.isEmpty(((MainActivity) activity).app.user.getId())) {
				activity.showToast("您未登录,请先登录");
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 9996);
			} else {
				top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
				top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
				top_tab_tv3.setTextColor(getResources().getColor(R.color.text_brown));

				tab_tip1.setVisibility(View.INVISIBLE);
				tab_tip2.setVisibility(View.INVISIBLE);
				tab_tip3.setVisibility(View.VISIBLE);
				hotPartSv.setVisibility(View.GONE);
				ll_post_lay.setVisibility(View.GONE);
				groupLinear.setVisibility(View.VISIBLE);
				
				mCreatePostsBtn.setVisibility(View.GONE);
				mCreateGroupBtn.setVisibility(View.VISIBLE);
				
				// The first open creates the group adapter and starts an unfiltered load with an
				// empty keyword; later opens reuse the adapter and whatever data it already holds.
				if (mGroupListAdapter == null) {
					mGroupListAdapter = new GroupItemAdapter(getActivity());
					initGroupListData("");
				}
				
				if (groupListView.getRefreshableView().getAdapter() == null) {
					groupListView.setAdapter(mGroupListAdapter);
					mGroupListAdapter.updateHXGroup();
				}
				
			}
		} else if (id == R.id.tv_newest_select) {
			postsPager = 1;
			postIndexClick = 1;
			setPostIndexClick(1);
			getHotPostsList();
		} else if (id == R.id.tv_hotest_select) {
			postsPager = 1;
			postIndexClick = 2;
			setPostIndexClick(2);
			getHotPostsList();
		} else if (id == R.id.tv_jinghua_select) {
			postsPager = 1;
			postIndexClick = 3;
			setPostIndexClick(3);
			getHotPostsList();
		} else if (id == R.id.tv_reply_select) {
			postsPager = 1;
			postIndexClick = 4;
			setPostIndexClick(4);
			getHotPostsList();
		}else if (id == R.id.create_btn) {
			Intent intent = new Intent(getActivity(), CreateActivity.class);
            intent.putExtra("title", "创建群组");
            intent.putExtra("info", "选择群组头像");
            intent.putExtra("hint", "填写群名称");
            intent.putExtra("hint2", "填写群标签 (多个标签以 , 分隔)");
            intent.putExtra("hint3", "填写加群条件");
            intent.putExtra("button", "创建群组");
            startActivityForResult(intent, 777);
		}
	}

	/**
	 * 获取群组
	 * @param searchText 查询关键字
	 */
	private void initGroupListData(String searchText) {
		// The whole group list arrives in one response, so on success, failure and error alike
		// hasMore is set to false and both the refresh and bottom indicators are stopped.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keywords", searchText);

		VolleyHttpClient client = new VolleyHttpClient(getActivity());
		client.post(NetInterface.COMMUNITY_GROUPLIST_URL, params, null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson gson = new Gson();
				// The success path parses the response list into CommunityGroupItem objects and
				// writes them into mGroupListAdapter, which onClick creates when the groups tab
				// first opens.
				mGroupList = gson.fromJson(response.getList(),new TypeToken<ArrayList<CommunityGroupItem>>(){}.getType());
				mGroupListAdapter.changeDataSource(mGroupList);
				groupListView.setHasMore(false);
				onLoadComplete();
			}

			@Override
			public void onRequestFail(int code, String msg) {
				showToast(msg);
				groupListView.setHasMore(false);
				onLoadComplete();
			}

			@Override
			public void onRequestError(int code, String msg) {
				showToast(msg);
				groupListView.setHasMore(false);
				onLoadComplete();
			}
			private void onLoadComplete() {
				groupListView.onRefreshComplete();
				groupListView.onBottomComplete();
			}

			@Override
			public void onPreRequest() {

			}
		});
		
	}

	public void fetchData(ArrayList<JSONObject> news) {
		// Each call builds a new adapter over the given rows, turns on circular paging, jumps to
		// the first page without animation and starts auto-scrolling with an interval argument of
		// 4000.
		adapter = new MyAdapter(communityScrollVp, news);
		communityScrollVp.setCanCricle(true);
		communityScrollVp.setAdapter(adapter);
		communityScrollVp.setCurrentItem(0, false);
		communityScrollVp.StartScroll(4000);
	}
	
	@Override
	public void loadMore() {
		// postsPager already points past the last page received, so this requests the next page.
		// Example: after page 1 returns 12 rows, postsPager is 2 and this requests page 2.
		getHotPostsList();
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refreshing from page 1 makes the response clear the list before adding rows, and scroll
		// it back to the top.
		postsPager = 1;
		getHotPostsList();
	}

	/* hot table  view*/
	/**
	 * 获取滚动视图数据
	 */
	private void getScrollBanner() {
		// On status 1 every entry of rows becomes one banner page through fetchData. Any other
		// status shows the response's desc in a tip dialog, and a JSON parse error is only
		// printed.
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "sheQu_getCycleList.action",
				new String[] {}, new String[] {}, new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									JSONObject item = rows.getJSONObject(i);
									data.add(item);
								}
								fetchData(data);
							} else {
								activity.showTipDialog(jo.getString("desc"),
										-1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						activity.showToast("失败");
					}
				}));
	}

	private void getHotPartList() {
		// Sends the user id and session id. On status 1 both containers are emptied and rebuilt:
		// the first loop, run only for a logged-in user, fills ll_guanzhu_lay; the second loop
		// adds every row to tuiJianSheQuLl.
		doHttpRequest(
				new NetWorkTask(1, "",
						NetInterface.host + "sheQu_getRecomListByApp.action",
						new String[] { "user_id", "sessionid" },
						new String[] { ((MainActivity) activity).app.user.getId(),
								((MainActivity) activity).app.user.getSessionId() },
						new OnTaskDoneCallBack() {

							@Override
							public void onTaskDoneSucess(String rawRes,
									int taskId, String taskTag) {
								JSONObject jo;
								try {
									jo = new JSONObject(rawRes);
									int status = jo.getInt("status");
									if (status == 1) {
										tuiJianSheQuLl.removeAllViews();
										ll_guanzhu_lay.removeAllViews();
										final JSONArray rows = jo.getJSONArray("rows");
										Log.e("这里拿到的id ---", ((MainActivity) activity).app.user.getId()+"");
										// When logged out the followed list is hidden;
										// ll_guanzhu_lay_main is made visible only in the
										// logged-in branch.
										if (TextUtils.isEmpty(((MainActivity) activity).app.user.getId()) || ((MainActivity) activity).app.user.getId() == null) {
											ll_guanzhu_lay.setVisibility(View.GONE);
										}else{
											ll_guanzhu_lay_main.setVisibility(View.VISIBLE);
											for (int i = 0; i < rows.length(); i++) {
												final JSONObject item = rows
														.getJSONObject(i);
												// A row counts as followed when col_id is 1 or more;
												// a missing col_id reads as -1. Example: rows with
												// col_id missing, 0 and 3 put only the third into
												// the followed list, with its button already
												// selected.
												if (item.optInt("col_id", -1)>=1) {
													View child = LayoutInflater.from(activity)
															.inflate(
																	R.layout.item_tui_jian_she_qu_ll,
																	null);
													CircleImageView head_show = (CircleImageView) child
															.findViewById(R.id.head_show);
													TextView name = (TextView) child
															.findViewById(R.id.name);
													TextView desc = (TextView) child
															.findViewById(R.id.desc);
													final TextView guang_zhu_btn = (TextView) child
															.findViewById(R.id.guang_zhu_btn);
													((MainActivity) activity).app.IMAGE_LOADER.displayImage(
															item.getString("img_url"),
															head_show);
													name.setText(item
															.getString("title"));
													desc.setText(item
															.getString("content"));
														guang_zhu_btn
																.setSelected(true);
														guang_zhu_btn.setTextColor(getResources().getColor(R.color.text_white));
														guang_zhu_btn.setText("已关注");

													final String shequ_id = item
															.getString("id");
													final String channel_id = item
															.getString("channel_id");
													final String shequ_name = item
															.getString("title");
													// The button's selected state chooses between
													// unfollow (selected) and follow. The button is not
													// changed here; its state changes only when a
													// successful toggle triggers getHotPartList to
													// rebuild the rows.
													guang_zhu_btn.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															if (guang_zhu_btn
																	.isSelected()) {
																doCollectSheQu(
																		shequ_id,
																		false);
															} else {
																doCollectSheQu(
																		shequ_id,
																		true);
															}
														}
													});
													// Opens the part detail with request code 9906, so a
													// RESULT_OK from that screen reloads these lists.
													child.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															Intent intent = new Intent(
																	activity,
																	CommunityPartDetailActivity.class);
															intent.putExtra(
																	"id",
																	shequ_id);
															intent.putExtra(
																	"channel_id",
																	channel_id);
															intent.putExtra(
																	"part_name",
																	shequ_name);
															startActivityForResult(
																	intent,
																	9906);
														}
													});
													ll_guanzhu_lay
															.addView(child);
												}
											
												
											}
										}
										
										for (int i = 0; i < rows.length(); i++) {
											final JSONObject item = rows
													.getJSONObject(i);
											// getString throws JSONException when a key is
											// missing, which ends both loops at that row; the
											// children added before it stay in the containers.
											View child = LayoutInflater.from(activity)
													.inflate(
															R.layout.item_tui_jian_she_qu_ll,
															null);
											CircleImageView head_show = (CircleImageView) child
													.findViewById(R.id.head_show);
											TextView name = (TextView) child
													.findViewById(R.id.name);
											TextView desc = (TextView) child
													.findViewById(R.id.desc);
											final TextView guang_zhu_btn = (TextView) child
													.findViewById(R.id.guang_zhu_btn);
											((MainActivity) activity).app.IMAGE_LOADER.displayImage(
													item.getString("img_url"),
													head_show);
											name.setText(item
													.getString("title"));
											desc.setText(item
													.getString("content"));
											
											// Unlike the followed list, this list shows both
											// states: col_id below 1 gets the unselected button
											// and gold text, anything else gets the selected
											// button and white text.
											if (item.optInt("col_id",
													-1) < 1) {
												guang_zhu_btn.setSelected(false);
												guang_zhu_btn.setTextColor(getResources().getColor(R.color.text_gold));
												guang_zhu_btn.setText("+关注");
											} else {
												guang_zhu_btn
														.setSelected(true);
												guang_zhu_btn.setTextColor(getResources().getColor(R.color.text_white));
												guang_zhu_btn.setText("已关注");
											}

											final String shequ_id = item
													.getString("id");
											final String channel_id = item
													.getString("channel_id");
											final String shequ_name = item
													.getString("title");
											guang_zhu_btn.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(
														View v) {
													if (guang_zhu_btn
															.isSelected()) {
														doCollectSheQu(
																shequ_id,
																false);
													} else {
														doCollectSheQu(
																shequ_id,
																true);
													}
												}
											});
											child.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(
														View v) {
													Intent intent = new Intent(
															activity,
															CommunityPartDetailActivity.class);
													intent.putExtra(
															"id",
															shequ_id);
													intent.putExtra(
															"channel_id",
															channel_id);
													intent.putExtra(
															"part_name",
															shequ_name);
													startActivityForResult(
															intent,
															9906);
												}
											});
											tuiJianSheQuLl
													.addView(child);
										}
									} else {
										activity.showTipDialog(
												jo.getString("desc"),
												-1);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onTaskDoneFail(String rawRes,
									int taskId, String taskTag) {
								activity.showToast("失败");
							}
						}));
	}

	private void getHotPostsList() {
		// Maps the sort mode to a parameter name that is sent with the value "1"; an unknown mode
		// leaves that name empty.
		String status = "";
		switch (postIndexClick) {
		case 1:
			status = "is_new";
			break;
		case 2:
			status = "is_hot";
			break;
		case 3:
			status = "is_red";
			break;
		case 4:
			status = "is_last_reply";
			break;
		default:
			break;
		}
		// The page is captured now because a search, sort change or refresh can reset postsPager
		// before this response arrives, and the callback must apply its rows to the page it
		// actually asked for.
		final int requestPage = postsPager;
		// Each request takes a new sequence number, and only the newest may update the list.
		// Example: a sort tap sends request 5, a second tap sends 6; if 5 answers after 6 was
		// sent, its rows are dropped.
		final int seq = ++postsRequestSeq;
		doHttpRequest(
				false,
				new NetWorkTask(
						1,
						"",
						NetInterface.host + "article_getHotList.action",
						new String[] { "page", "rows", "keywords", "user_id",
								"sessionid" ,status},
						new String[] { postsPager + "", PAGE_SIZE + "",
								searchText,
								((MainActivity) activity).app.user.getId(),
								((MainActivity) activity).app.user.getSessionId() ,"1"},
						new OnTaskDoneCallBack() {

							@Override
							public void onTaskDoneSucess(String rawRes,
									int taskId, String taskTag) {
								JSONObject jo;
								try {
									// A stale response returns before onLoadComplete, leaving the
									// indicators to the newer request.
									if (seq != postsRequestSeq) {
										return;
									}
									jo = new JSONObject(rawRes);
									int status = jo.getInt("status");
									if (status == 1) {
										final JSONArray rows = jo.getJSONArray("rows");
										// An empty first page still goes on to addData, so a
										// search with no matches clears the list rather than
										// keeping the old rows.
										if (requestPage > 1
												&& rows.length() == 0) {
											// no further pages: stop the loading indicator
											hotPostsPrlv.setHasMore(false);
											onLoadComplete();
											return;
										}
										ArrayList<JSONObject> data = new ArrayList<JSONObject>();
										for (int i = 0; i < rows.length(); i++) {
											data.add(rows.getJSONObject(i));
										}
										// Page 1 replaces the rows, and any later page is
										// appended.
										hotPostsAdapter.addData(data,requestPage);
										if (requestPage == 1) {
											((ListView) hotPostsPrlv
													.getRefreshableView())
													.setSelection(0);
										}
										// postsPager advances only on success, so a failed
										// load-more retries the same page.
										postsPager = requestPage + 1;

										// Example: page 2 returning 5 rows appends them, sets
										// postsPager to 3 and turns load-more off, since 5 is less
										// than 12.
										hotPostsPrlv
												.setHasMore(data.size() >= PAGE_SIZE);
									} else {
										showToast(jo.getString("desc"));
										hotPostsPrlv.setHasMore(false);
									}
									onLoadComplete();
								} catch (JSONException e) {
									// A parse error returns without calling onLoadComplete, so the
									// refresh and bottom indicators are not stopped on that path.
									e.printStackTrace();
								}

							}

							@Override
							public void onTaskDoneFail(String rawRes,
									int taskId, String taskTag) {
								// A failure of a superseded request is ignored, just as its
								// success would be.
								if (seq != postsRequestSeq) {
									return;
								}
								showToast("失败");
								

								hotPostsPrlv.setHasMore(false);
								onLoadComplete();
							}
							private void onLoadComplete() {
								hotPostsPrlv.onRefreshComplete();
								hotPostsPrlv.onBottomComplete();
							}
						}));
	}

	/**
	 * Holds the posts as raw JSONObjects and binds them to item_hot_posts_prlv rows. It also opens
	 * a tapped post in a web view.
	 */
	class HotPostsAdapter extends BaseAdapter implements OnItemClickListener {

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		class ViewHolder {
			ImageView hotMarkIv, bestMarkIv;
			TextView titleTv;
			TextView desc,postsOwnerAndTime, seeCountTv, commitCountTv;
			LinearLayout seeCountLl, commitCountLl;
			ImageView postsIv;
			FrameLayout pic_fl;
			TextView pic_count_tv;
		}

		/**
		 * Replaces the list reference and does not notify the view; a caller must call
		 * notifyDataSetChanged afterwards.
		 */
		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		/**
		 * Appends without notifying the view.
		 */
		public void addData(ArrayList<JSONObject> data) {
			this.data.addAll(data);
		}
		
		/**
		 * Index 1 clears the list first, so index acts as the page number. Notification goes
		 * through the outer hotPostsAdapter field, which initView sets to this same instance.
		 */
		public void addData(ArrayList<JSONObject> result, int index) {
			if (index == 1) {
				data.clear();
			}
			data.addAll(result);
			hotPostsAdapter.notifyDataSetChanged();
		}
		
		public ArrayList<JSONObject> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so ids shift whenever rows are cleared or reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the ViewHolder stored in a recycled row's tag, so findViewById runs only when
			// a row is first inflated.
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_hot_posts_prlv, null, false);
				viewHolder.hotMarkIv = (ImageView) convertView
						.findViewById(R.id.hot_mark_iv);
				viewHolder.bestMarkIv = (ImageView) convertView
						.findViewById(R.id.best_mark_iv);
				viewHolder.titleTv = (TextView) convertView
						.findViewById(R.id.title_tv);
				
				viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
				viewHolder.postsOwnerAndTime = (TextView) convertView
						.findViewById(R.id.posts_owner_and_time);
				viewHolder.seeCountLl = (LinearLayout) convertView
						.findViewById(R.id.see_count_ll);
				viewHolder.seeCountTv = (TextView) convertView
						.findViewById(R.id.see_count_tv);
				viewHolder.commitCountLl = (LinearLayout) convertView
						.findViewById(R.id.commit_count_ll);
				viewHolder.commitCountTv = (TextView) convertView
						.findViewById(R.id.commit_count_tv);
				viewHolder.pic_fl = (FrameLayout) convertView.findViewById(R.id.pic_fl);
				viewHolder.postsIv = (ImageView) convertView
						.findViewById(R.id.posts_iv);
				viewHolder.pic_count_tv = (TextView) convertView
						.findViewById(R.id.pic_count_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			JSONObject item = (JSONObject) getItem(position);
			try {
				// The badges read is_red and is_hot with a default of 0, so a row lacking either
				// flag hides that badge.
				if (item.optInt("is_red", 0) == 1) {
					viewHolder.bestMarkIv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.bestMarkIv.setVisibility(View.GONE);
				}
				if (item.optInt("is_hot", 0) == 1) {
					viewHolder.hotMarkIv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.hotMarkIv.setVisibility(View.GONE);
				}
				// A missing key throws JSONException, which stops the binding of this row; the
				// fields after it keep whatever the recycled view last showed.
				viewHolder.titleTv.setText(item.getString("title"));
				viewHolder.desc.setText(item.getString("zhaiyao"));
				viewHolder.postsOwnerAndTime.setText(item
						.getString("nick_name") + " " + item.getString("update_time_range"));
				viewHolder.seeCountTv.setText(item.getString("click"));
				viewHolder.commitCountTv.setText(item
						.getString("comment_counts"));
				String img_url = item.getString("img_url");
				// An empty or missing-value img_url hides the whole picture frame. Otherwise the
				// image loads and pic_counts decides the badge: 3 shows "3", while 0 hides it.
				if(TextUtils.isEmpty(img_url)){
					viewHolder.pic_fl.setVisibility(View.GONE);
				}else{
					viewHolder.pic_fl.setVisibility(View.VISIBLE);
					((MainActivity) activity).app.IMAGE_LOADER.displayImage(
							img_url,
							viewHolder.postsIv);
					int pic_count = item.getInt("pic_counts");
					if (pic_count < 1) {
						viewHolder.pic_count_tv.setVisibility(View.GONE);
					}else{
						viewHolder.pic_count_tv.setVisibility(View.VISIBLE);
						viewHolder.pic_count_tv.setText(pic_count+"");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Reads the row through parent.getAdapter(), so the position is resolved against the
			// adapter the list view actually uses.
			JSONObject item = (JSONObject) parent.getAdapter()
					.getItem(position);
			if (item != null) {
				String itemId;
				try {
					itemId = item.getString("id");
					// The detail URL is POST_DETAIL_WEB_URL with the post id appended; the id and
					// share URL are also passed as separate extras.
					String url = NetInterface.POST_DETAIL_WEB_URL + itemId;
					Intent intent = new Intent(getActivity(),
							CommentWebViewActivity.class);
					intent.putExtra("title", "帖子详情");
					intent.putExtra("url", url);
					intent.putExtra("id", itemId);
					intent.putExtra("share_url", NetInterface.POST_SHARE_URL);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Logged-out users are sent to LoginActivity instead. For logged-in users the type parameter
	 * is "1" to follow and "2" to unfollow, and a status-1 reply reloads both recommended lists so
	 * the buttons show the new state.
	 */
	private void doCollectSheQu(final String shequ_id, final boolean collect) {
		if (TextUtils.isEmpty(((MainActivity) activity).app.user.getId())) {
			activity.showToast("您未登录,请先登录");
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 9996);
		} else {
			String type;
			if (collect) {
				type = "1";
			} else {
				type = "2";
			}
			doHttpRequest(new NetWorkTask(
					1,
					"",
					NetInterface.host + "aCollectSheQu_collectOrNo.action",
					new String[] { "self_user_id", "shequ_id", "type",
							"sessionid" },
					new String[] { ((MainActivity) activity).app.user.getId(),
							shequ_id, type,
							((MainActivity) activity).app.user.getSessionId() },
					new OnTaskDoneCallBack() {

						@Override
						public void onTaskDoneSucess(String rawRes, int taskId,
								String taskTag) {
							JSONObject jo;
							try {
								jo = new JSONObject(rawRes);
								int status = jo.getInt("status");
								if (status == 1) {
									if (collect) {
										activity.showToast("关注成功");
									} else {
										activity.showToast("取消关注成功");
									}
									getHotPartList();
								} else {
									activity.showTipDialog(
											jo.getString("desc"),
											-1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onTaskDoneFail(String rawRes, int taskId,
								String taskTag) {
							activity.showToast("失败");
						}
					}));
		}
	}

	/**
	 * Colours exactly one of the four sort buttons as selected for index 1 to 4; any other index
	 * leaves all four colours unchanged.
	 */
	private void setPostIndexClick(int index) {
		
		
		switch (index) {
		case 1:
			tv_newest_select.setTextColor(getResources().getColor(
					R.color.text_brown));
			tv_hotest_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			tv_jinghua_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			tv_reply_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			break;
		case 2:
			tv_newest_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			tv_hotest_select.setTextColor(getResources().getColor(
					R.color.text_brown));
			tv_jinghua_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			tv_reply_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			break;
		case 3:
			tv_newest_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			tv_hotest_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			tv_jinghua_select.setTextColor(getResources().getColor(
					R.color.text_brown));
			tv_reply_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			break;
		case 4:
			tv_newest_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			tv_hotest_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			tv_jinghua_select.setTextColor(getResources().getColor(
					R.color.text_gray));
			tv_reply_select.setTextColor(getResources().getColor(
					R.color.text_brown));
			break;
		}
	}
	
	/**
	 * Sort mode 1 to 4, read by getHotPostsList. Its field initializer runs at construction,
	 * before ininTitle and initView set it again.
	 */
	private int postIndexClick = 1;

	/**
	 * 滚动图片adapter
	 * 
	 */
	class MyAdapter extends AutoScrollViewPagerAdapter {
		/**
		 * Holds the banner rows, with one pager page per row; fetchData supplies a new list with
		 * each new adapter.
		 */
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public MyAdapter(AutoScrollViewPager autoScrollViewPager,
				ArrayList<JSONObject> data) {
			super(autoScrollViewPager);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(int position) {
			// Builds a new full-size, centre-cropped ImageView for each page. A tap on it opens
			// the post detail with that row's id and channel_id.
			ImageView iv = new ImageView(activity.getApplicationContext());
			iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			iv.setScaleType(ScaleType.CENTER_CROP);
			final JSONObject item = data.get(position);
			try {
				if (getCount() > 0) {
					((MainActivity) activity).app.IMAGE_LOADER.displayImage(
							item.getString("img_url"), iv);
				}
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								CommunityPostsDetailActivity.class);
						try {
							intent.putExtra("id", item.getString("id"));
							intent.putExtra("channel_id",
									item.getString("channel_id"));
							activity.startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return iv;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload: 9906 reloads the recommended lists, 9907 reloads posts
		// and 777 reloads all groups. A 9907 reload keeps postsPager, so it requests the current
		// next page with the current mode and keyword.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 9906) {
				getHotPartList();
			}else if(requestCode == 9907){
				getHotPostsList();
			}else if(requestCode == 777){
				initGroupListData("");
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
       // Called after the base teardown, while communityScrollVp still refers to the pager from
       // the destroyed view.
       communityScrollVp.DestoryView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the whole group item as the "data" extra, so CommunityGroupItem must be
		// Serializable or Parcelable for putExtra to accept it.
		CommunityGroupItem groupItem = (CommunityGroupItem) parent.getAdapter().getItem(position);
		
		if (groupItem != null) {
			Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
			intent.putExtra("data", groupItem);
			startActivity(intent);
		}
		
	}

}
