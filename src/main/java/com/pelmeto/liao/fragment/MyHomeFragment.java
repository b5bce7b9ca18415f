/*
 * Builds the home screen: a meeting list whose header holds a rotating banner pager, eight
 * shortcut icons, a rotating headline ticker and several action tiles. When the activity is
 * created, initView inflates the header, binds views and wires their click targets, and then
 * initHomeData makes one request. Three JSON arrays from that response feed the banner adapter,
 * the headline rotation and the meeting adapter. The host is cast to MainActivity in onAttach, and
 * the click handlers share that reference and its app.user. Headlines advance on a Timer thread
 * and are posted to the UI thread, and onDestroyView stops the pager and cancels that timer.
 */
package com.pelmeto.liao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.AutoScrollViewPager;
import com.talvalia.ui.AutoScrollViewPagerAdapter;
import com.talvalia.ui.IconTextView;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.AllXuQiuListActivity;
import com.pelmeto.liao.activity.CityChooseActivity;
import com.pelmeto.liao.activity.CommunionListActivity;
import com.pelmeto.liao.activity.CreateProductActivity;
import com.pelmeto.liao.activity.DesignAgencyActivity;
import com.pelmeto.liao.activity.FaBuXuQiuActivity;
import com.pelmeto.liao.activity.FabuXuQiuGuideActivity;
import com.pelmeto.liao.activity.GoodMaterialActivity;
import com.pelmeto.liao.activity.LoginActivity;
import com.pelmeto.liao.activity.MainActivity;
import com.pelmeto.liao.activity.MeetingDetailActivity;
import com.pelmeto.liao.activity.MeetingMainActivity;
import com.pelmeto.liao.activity.SearchActivity;
import com.pelmeto.liao.activity.SearchResaultActivity;
import com.pelmeto.liao.activity.SelectExhibitionActivity;
import com.pelmeto.liao.activity.TopLineMainActivity;
import com.pelmeto.liao.activity.WebViewActivity;
import com.pelmeto.liao.activity.XuanShangFaBuActivity;
import com.pelmeto.liao.activity.XuanShangListActivity;
import com.pelmeto.liao.adapter.HomeMeetingAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.HomeBanner;
import com.pelmeto.liao.entity.Meeting;
import com.pelmeto.liao.entity.TopNews;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MyHomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Set in onAttach and used by nearly every click handler, toast and dialog, so it must be set
	 * before initView runs; the order onAttach before onActivityCreated guarantees this.
	 */
	MainActivity activity;

	/**
	 * Bound in initHeaderView and started in fetchData; onDestroyView calls DestoryView on it
	 * unconditionally, so it must be bound before the view is torn down.
	 */
	public AutoScrollViewPager autoScrollViewPager;

	// Top bar
	private TextView city_name;

	/**
	 * The eight header shortcut cells; initHeaderView gives each one an icon, a label and a click
	 * target.
	 */
	IconTextView ic_txt_1;
	IconTextView ic_txt_2;
	IconTextView ic_txt_3;
	IconTextView ic_txt_4;
	IconTextView ic_txt_5;
	IconTextView ic_txt_6;
	IconTextView ic_txt_7;
	IconTextView ic_txt_8;

	/**
	 * These four tiles each check that a user is logged in before they open their screens.
	 */
	RelativeLayout fa_bu_xu_qiu;

	RelativeLayout xuan_shang_fa_bu;

	RelativeLayout suo_you_xu_qiu;

	RelativeLayout suo_you_wen_ti;

	ImageView topLineListIV;
	TextSwitcher cailiao_toutiao_ts;

	// 仅对类型为 "2" 的用户显示
	ImageView scaleLineIV;
	LinearLayout scaleLayout;
	RelativeLayout suoYouCanPinLayout;
	RelativeLayout faBuChanPinLayout;


	/**
	 * Filled through changeDataSource after the home request succeeds; the header view sits at
	 * list position 0, ahead of these items.
	 */
	private HomeMeetingAdapter mMeetingAdapter;

	/**
	 * Index of the next headline to show. It is advanced only by the timer task and reset when the rotation starts.
	 */
	int curTouTiao = 0;
	// 轮播头条
	ArrayList<TopNews> toutiaoList;
	/**
	 * Both are created anew by startTouTiao and cancelled in onDestroyView; the task runs on the
	 * timer's own background thread.
	 */
	TimerTask toutiaoTask;
	Timer toutiaoTimer;
	View.OnClickListener toutiao_click;
	/**
	 * Cleared before it is refilled in initHeaderView, so building the header a second time does
	 * not add duplicate entries.
	 */
	ArrayList<IconTextView> iconTextViews = new ArrayList<IconTextView>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is hosted by any other activity; the
		// rest of the class calls MainActivity members such as showToast, showTipDialog and app.
		this.activity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_myhome, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView depends on getView(), which is non-null only after onCreateView has returned,
		// so it runs here.
		initView();
	}

	private void initView() {
		View view = getView();
		ListView homeListView = (ListView) view.findViewById(R.id.home_listview);
		// Inflated with a null parent, so the ListView assigns the header its own layout params.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header, null);
		// The header is added before setAdapter, which keeps it working on platform versions that
		// reject headers added after the adapter is set.
		homeListView.addHeaderView(header);

		mMeetingAdapter = new HomeMeetingAdapter(getActivity());
		homeListView.setAdapter(mMeetingAdapter);
		// Because the header is present, positions passed to onItemClick count it as position 0.
		homeListView.setOnItemClickListener(this);

		// Views and listeners must be bound before initHomeData, because its success callback
		// writes into autoScrollViewPager, cailiao_toutiao_ts and mMeetingAdapter.
		initTopBar(view);
		initHeaderView(header);

		initHomeData();
	}

	private void initTopBar(View view){
		// 选择城市
		LinearLayout city = (LinearLayout) view.findViewById(R.id.home_city);
		city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CityChooseActivity.class);
				// Request code 10012 is handled in onActivityResult to refresh the city label.
				startActivityForResult(intent, 10012);
			}
		});

		// 搜索
		RelativeLayout search = (RelativeLayout) view.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, SearchActivity.class);
				// No case in onActivityResult handles request code 10011.
				startActivityForResult(intent, 10011);
			}
		});

		city_name = (TextView) view.findViewById(R.id.city_name);
		String cityStr = App.areaName;
		// Drops one trailing 市, so "杭州市" (length 3) becomes substring(0, 2) = "杭州"; a null or
		// empty name skips the trim and goes to setText as it is.
		if ( !TextUtils.isEmpty(cityStr) && cityStr.endsWith("市")){
			cityStr = cityStr.substring(0, cityStr.length()-1);
		}
		city_name.setText(cityStr);
	}

	private void initHeaderView(View header){
		autoScrollViewPager = (AutoScrollViewPager) header.findViewById(R.id.home_scroll_vp);
		ic_txt_1 = (IconTextView) header.findViewById(R.id.ic_txt_1);
		ic_txt_2 = (IconTextView) header.findViewById(R.id.ic_txt_2);
		ic_txt_3 = (IconTextView) header.findViewById(R.id.ic_txt_3);
		ic_txt_4 = (IconTextView) header.findViewById(R.id.ic_txt_4);
		ic_txt_5 = (IconTextView) header.findViewById(R.id.ic_txt_5);
		ic_txt_6 = (IconTextView) header.findViewById(R.id.ic_txt_6);
		ic_txt_7 = (IconTextView) header.findViewById(R.id.ic_txt_7);
		ic_txt_8 = (IconTextView) header.findViewById(R.id.ic_txt_8);
		// Order matters: index 0 of the list is ic_txt_1 and index 7 is ic_txt_8.
		iconTextViews.clear();
		iconTextViews.add(ic_txt_1);
		iconTextViews.add(ic_txt_2);
		iconTextViews.add(ic_txt_3);
		iconTextViews.add(ic_txt_4);
		iconTextViews.add(ic_txt_5);
		iconTextViews.add(ic_txt_6);
		iconTextViews.add(ic_txt_7);
		iconTextViews.add(ic_txt_8);

		scaleLineIV = (ImageView) header.findViewById(R.id.scale_line_iv);
		scaleLayout = (LinearLayout) header.findViewById(R.id.scale_line_ll);
		suoYouCanPinLayout = (RelativeLayout) header.findViewById(R.id.scale_line_rl);
		faBuChanPinLayout = (RelativeLayout) header.findViewById(R.id.fa_bu_chan_pin);
		// Visibility is decided once, from the user present when the header is built.
		displayScleUI();
		//所有参品
		suoYouCanPinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchResaultActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		//发布参品
		faBuChanPinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CreateProductActivity.class);
				startActivity(intent);
			}
		});

		ic_txt_1.setVisibility(View.VISIBLE);
		ic_txt_1.getIV().setImageResource(R.drawable.meeting_icon);
		ic_txt_1.getTV().setText(R.string.meeting_title);
		ic_txt_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, MeetingMainActivity.class);
				// Started through the activity, so any result goes to the activity rather than to
				// this fragment's onActivityResult.
				activity.startActivity(intent);
			}
		});

		ic_txt_2.setVisibility(View.VISIBLE);
		ic_txt_2.getIV().setImageResource(R.drawable.zhanhui);
		ic_txt_2.getTV().setText("网上展会");
		ic_txt_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ic_txt_2, ic_txt_7 and ic_txt_8 all open SelectExhibitionActivity with
				// booth_type 7; they differ only in title and in the id string, "15", "19" or
				// "20".
				Intent intent = new Intent(activity,SelectExhibitionActivity.class);
				intent.putExtra("booth_type", 7);
				intent.putExtra("title", "展厅选择");
				intent.putExtra("id", "15");
				startActivity(intent);
			}
		});

		ic_txt_3.setVisibility(View.VISIBLE);
		ic_txt_3.getIV().setImageResource(R.drawable.jiaoliu);
		ic_txt_3.getTV().setText("培训交流");
		ic_txt_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, CommunionListActivity.class);
				startActivity(intent);
			}
		});

		ic_txt_4.setVisibility(View.VISIBLE);
		ic_txt_4.getIV().setImageResource(R.drawable.caiyitong);
		ic_txt_4.getTV().setText("材料通");
		ic_txt_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No screen opens here; the host only shows a tip dialog, passing code 1.
				activity.showTipDialog("敬请期待, 正在开发中...", 1);
			}
		});

		ic_txt_5.setVisibility(View.VISIBLE);
		ic_txt_5.getIV().setImageResource(R.drawable.haocailiao);
		ic_txt_5.getTV().setText("好材料");
		ic_txt_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, GoodMaterialActivity.class);
				startActivity(intent);
			}
		});

		ic_txt_6.setVisibility(View.VISIBLE);
		ic_txt_6.getIV().setImageResource(R.drawable.sheji_jigou);
		ic_txt_6.getTV().setText("设计机构");
		ic_txt_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, DesignAgencyActivity.class);
				startActivity(intent);
			}
		});

		ic_txt_7.setVisibility(View.VISIBLE);
		ic_txt_7.getIV().setImageResource(R.drawable.zhizaoqiye);
		ic_txt_7.getTV().setText("制造企业");
		ic_txt_7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity,SelectExhibitionActivity.class);
				intent.putExtra("booth_type", 7);
				intent.putExtra("title", "制造企业");
				intent.putExtra("id", "19");
				startActivity(intent);
			}
		});

		ic_txt_8.setVisibility(View.VISIBLE);
		ic_txt_8.getIV().setImageResource(R.drawable.zhuantizhuanlan);
		ic_txt_8.getTV().setText("专题专栏");
		ic_txt_8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity,SelectExhibitionActivity.class);
				intent.putExtra("booth_type", 7);
				intent.putExtra("title", "专题专栏");
				intent.putExtra("id", "20");
				startActivity(intent);
			}
		});

		// 材料头条
		topLineListIV = (ImageView) header.findViewById(R.id.topLine_iv);
		topLineListIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TopLineMainActivity.class);
				activity.startActivity(intent);
			}
		});
		cailiao_toutiao_ts = (TextSwitcher)header.findViewById(R.id.cailiao_toutiao_ts);
		// With these animations, each setText slides the new headline in from the bottom while the
		// old one leaves at the top.
		cailiao_toutiao_ts.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.tou_tiao_bottom_in));
		cailiao_toutiao_ts.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.tou_tiao_top_out));
		cailiao_toutiao_ts.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				// The switcher calls makeView for each child it alternates between, so both
				// children get this single-line, end-ellipsized 12dp gray style.
				TextView t = new TextView(getActivity());
				t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				t.setSingleLine(true);
				t.setEllipsize(TextUtils.TruncateAt.END);
				t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				t.setTextColor(getResources().getColor(R.color.text_gray3));
				return t;
			}
		});
		cailiao_toutiao_ts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the headline list, not the single TopNews that the timer stores in this
				// view's tag.
				Intent intent = new Intent(activity, TopLineMainActivity.class);
				activity.startActivity(intent);
			}
		});

		// 发布需求
		fa_bu_xu_qiu = (RelativeLayout) header.findViewById(R.id.fa_bu_xu_qiu);
		fa_bu_xu_qiu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A null user id counts as logged out: show a toast, open LoginActivity and
				// return. The three tiles below use the same gate.
				if ( ((MainActivity) activity).app.user.getId() == null ){
					activity.showToast("请登录");
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					return;
				}

				// The server's answer decides which publish screen opens, so nothing is started
				// here directly.
				isHadFaBuXuQiu();
			}
		});

		// 悬赏发布
		xuan_shang_fa_bu = (RelativeLayout) header.findViewById(R.id.xuan_shang_fa_bu);
		xuan_shang_fa_bu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( ((MainActivity) activity).app.user.getId() == null ){
					activity.showToast("请登录");
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					return;
				}

				Intent intent = new Intent(activity, XuanShangFaBuActivity.class);
				startActivity(intent);
			}
		});

		// 所有需求
		suo_you_xu_qiu = (RelativeLayout) header.findViewById(R.id.suo_you_xu_qiu);
		suo_you_xu_qiu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if ( ((MainActivity) activity).app.user.getId() == null ){
					activity.showToast("请登录");
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					return;
				}


				Intent intent = new Intent(activity, AllXuQiuListActivity.class);
				startActivity(intent);
			}
		});

		// 悬赏问题
		suo_you_wen_ti = (RelativeLayout) header.findViewById(R.id.suo_you_wen_ti);
		suo_you_wen_ti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ( ((MainActivity) activity).app.user.getId() == null ){
					activity.showToast("请登录");
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					return;
				}

				Intent intent = new Intent(activity, XuanShangListActivity.class);
				startActivity(intent);
			}
		});

		// more_material_house
		LinearLayout more_material_house_ll = (LinearLayout) header.findViewById(R.id.more_material_house_ll);
		more_material_house_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MeetingMainActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initHomeData() {
		VolleyHttpClient client = new VolleyHttpClient(getActivity());
		// One GET with no parameters supplies all three datasets; on failure or error only the
		// message is toasted, and the banner, ticker and list stay empty.
		client.get(NetInterface.HOME_DATA_URL, null, new RequestListener() {
			@Override
			public void onPreRequest() {

			}

			@Override
			public void onRequestSuccess(BaseResponseEntity responseEntity) {

				// 解析数据
				Gson gson = new Gson();
				// banner
				ArrayList<HomeBanner> bannerList = gson.fromJson(responseEntity.getHomeCyclePageList(),
						new TypeToken<ArrayList<HomeBanner>>() {}.getType());
				fetchData(bannerList);
				// 头条
				toutiaoList = gson.fromJson(responseEntity.getNewsList(),
						new TypeToken<ArrayList<TopNews>>() {}.getType());
				// Requires toutiaoList to have been assigned on the line above, since startTouTiao
				// reads its size.
				startTouTiao();
				// 会议
				ArrayList<Meeting> meetingList = gson.fromJson(responseEntity.getHangyehuiyiList(),
						new TypeToken<ArrayList<Meeting>>() {}.getType());
				mMeetingAdapter.changeDataSource(meetingList);
			}

			@Override
			public void onRequestFail(int code, String message) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestError(int errorCode, String message) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/***
	 * 轮播图片适配器
	 */
	class MyAdapter extends AutoScrollViewPagerAdapter {

		/**
		 * The constructor replaces this initial list; getCount and instantiateItem read the passed
		 * list, so it must not be null.
		 */
		ArrayList<HomeBanner> mBannerList = new ArrayList<HomeBanner>();

		public MyAdapter(AutoScrollViewPager autoScrollViewPager, ArrayList<HomeBanner> bannerList) {
			super(autoScrollViewPager);
			this.mBannerList = bannerList;
		}

		@Override
		public int getCount() {
			return mBannerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView that instantiateItem returns, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public View instantiateItem(int position) {

			ImageView iv = new ImageView(activity.getApplicationContext());
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Final so the click listener below captures the banner for this exact page.
			final HomeBanner item = mBannerList.get(position);
			try {
				if ( getCount() > 0  ) {
					((MainActivity) activity).app.IMAGE_LOADER.displayImage(item.getHome_pic(), iv, ((MainActivity) activity).app.displayImageOptions);
				}

				//点击事件
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(activity, WebViewActivity.class);
						// The banner's description text goes to the web view screen as the "html"
						// extra.
						intent.putExtra("html", item.getHome_desc());
						activity.startActivity(intent);
					}
				});
			} catch (Exception e) {
				// Any exception is only logged, and the ImageView is still returned, so the pager
				// always receives a page for this position.
				e.printStackTrace();
			}
			return iv;
		}

	}

	public void fetchData(ArrayList<HomeBanner> bannerList) {

		MyAdapter adapter = new MyAdapter(autoScrollViewPager, bannerList);
		// Circular scrolling is enabled, and setCurrentItem(0, false) jumps to the first page
		// without animation before auto-scroll starts with a 4000 ms period.
		autoScrollViewPager.setCanCricle(true);
		autoScrollViewPager.setAdapter(adapter);
		autoScrollViewPager.setCurrentItem(0, false);
		// 设置滚动周期
		autoScrollViewPager.StartScroll(4000);
	}

	/**
	 * 按登录用户的类型显示或隐藏相关布局
	 */
	private void displayScleUI(){
		// A missing user or an empty type hides both views; only type exactly "2" shows them, so a
		// type of "1" hides them.
		if (((MainActivity) activity).app.user == null || TextUtils.isEmpty(((MainActivity) activity).app.user.getType())){
			scaleLineIV.setVisibility(View.GONE);
			scaleLayout.setVisibility(View.GONE);
			return;
		}
		if (((MainActivity) activity).app.user.getType().equals("2")){
			scaleLineIV.setVisibility(View.VISIBLE);
			scaleLayout.setVisibility(View.VISIBLE);
		}else{
			scaleLineIV.setVisibility(View.GONE);
			scaleLayout.setVisibility(View.GONE);
		}
	}

	// 检查是否已发布过需求
	private void isHadFaBuXuQiu() {
		// Task id 1 with an empty tag; the parameter names and values pair up by index, user_id
		// with the user id and sessionid with the session id.
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host
				+ "aDemand_checkHasPush.action", new String[] { "user_id", "sessionid", }, new String[] {
				((MainActivity) activity).app.user.getId(), ((MainActivity) activity).app.user.getSessionId(), },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {

						JSONObject jo;
						try {
							jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							// Status 1 opens the publish form, 0 opens the publish guide, and any
							// other value shows the server's desc text in a tip dialog with code
							// -1.
							if (status == 1) {
								Intent intent = new Intent(activity, FaBuXuQiuActivity.class);
								startActivity(intent);
							} else if (status == 0) {
								Intent intent = new Intent(activity, FabuXuQiuGuideActivity.class);
								startActivity(intent);
							} else {
								activity.showTipDialog(jo.getString("desc"),
										-1);
							}
						} catch (JSONException e) {
							// A malformed response is only logged, so the tap then does nothing
							// visible.
							e.printStackTrace();
						}

					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						activity.showToast("失败");

					}
				}));

	}


	/**
	 * 开始头条轮播
	 */
	public void startTouTiao() {
		// With an empty list no timer is created, so the switcher keeps no text.
		if ( toutiaoList.size() >= 1 ){
			// Resetting to 0 makes each rotation start from the first headline.
			curTouTiao = 0;
			toutiaoTimer = new Timer();

			toutiaoTask = new TimerTask() {
				@Override
				public void run() {
					//toutiaoList 为服务器获取
					final TopNews toutiaoJO = toutiaoList.get(curTouTiao);
					curTouTiao++;
					curTouTiao %= toutiaoList.size();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cailiao_toutiao_ts.setText(toutiaoJO.getTitle());
							// The tag holds the TopNews currently shown, alongside its title.
							cailiao_toutiao_ts.setTag(toutiaoJO);
						}
					});
				}
			};
			// The first headline shows at once (delay 0), and a new one follows every 2500 ms.
			toutiaoTimer.schedule(toutiaoTask, 0, 2500);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results count; for 10012 the label is rebuilt from App.areaName with the
		// same trailing 市 trim used in initTopBar.
		if ( resultCode == Activity.RESULT_OK ){
			switch (requestCode){
				case 10012:
					// 选择 城市 的回调，更新顶部 城市的头部
					String city = App.areaName;
					if ( city.endsWith("市")){
						city = city.substring(0, city.length() - 1);
					}
					city_name.setText(city);
					break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The pager is torn down first, then the headline task and timer are cancelled.
		autoScrollViewPager.DestoryView();
		// 头条
		if (toutiaoTask != null) {
			toutiaoTask.cancel();
		}
		if ( toutiaoTimer != null ){
			// cancel ends the timer thread so no more setText calls reach the removed view, and
			// purge drops the cancelled task from its queue.
			toutiaoTimer.cancel();
			toutiaoTimer.purge();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 从 listview 开始，即第一个headerView
		Meeting meeting = (Meeting)parent.getAdapter().getItem(position);
		if ( meeting != null ){
			Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
			intent.putExtra("title", "会议报名");
			intent.putExtra("id", meeting.getId());
			intent.putExtra("zhaiYao", meeting.getZhaiyao());
			// The logged-in user's id goes along with the meeting's id, abstract and thumbnail
			// URL.
			intent.putExtra("user_id", ((MainActivity) activity).app.user.getId());
			intent.putExtra("thumb_img_url", meeting.getImg_url());
			startActivity(intent);
		}
	}
}
