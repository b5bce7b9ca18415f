/*
 * Shows a screen of meetings: a header block of meeting cards, then a list split into a recent
 * section and a past section, with two drop-down filter panels for category and month.
 * loadMeetingData posts the shared paramMap to the meeting list URL. It rebuilds the header cards
 * from the response's bmz array and passes the jxz and yjs arrays to MeetingAdapter. Picking a
 * filter in FilterAdapter updates typeFilter or dateFilter, rewrites paramMap and reloads from
 * page 1, while pull-to-refresh reloads with the current paramMap. Taps on cards or rows go
 * through startMeetingDetailActivity, which builds an encrypted detail URL.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.Meeting;
import com.pelmeto.liao.entity.TitleContentData;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.Encryption;
import com.pelmeto.liao.tools.IMGUtil;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.GrayImageView;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 会议活动
 *
 */
public class MeetingMainActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

	/**
	 * Pull-to-refresh list; mHeaderView is added to it as a list header, so adapter positions are
	 * offset by header rows.
	 */
	private PullToRefreshAutoLoadListView mListView;
	/**
	 * Container that is emptied and refilled with one card per bmz entry on each load with a
	 * non-blank bmz.
	 */
	private LinearLayout mHeaderView;
	private LayoutInflater inflater;
	
	private MeetingAdapter mAdapter;
	private Gson mGson;
	
	/**
	 * Always reset to 1 before a search; nothing here moves it past 1.
	 */
	private int currentPage;
	/**
	 * Request parameters shared by the first load, filter searches and pull-to-refresh, so the
	 * last filter choice persists across refreshes.
	 */
	private HashMap<String, String> paramMap;
	/**
	 * Index in this list is the month number sent to the server: 0 is the "all" entry and 1 to 12
	 * are the months.
	 */
	private ArrayList<String> monthList;
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View mod_title_bar = getLayoutInflater().inflate(R.layout.title_material_detail,
						null, false);

		((
				TextView) mod_title_bar
				.findViewById(R.id.title_tv)).setText("会议活动");

		RelativeLayout left_area = (RelativeLayout) mod_title_bar
				.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeetingMainActivity.this.onBackPressed();
			}
		});

		ImageView share_btn = (ImageView) mod_title_bar
				.findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The two string arguments are passed to share unchanged.
				MeetingMainActivity.this.share(NetInterface.SHARED_URL, "26", "0");
			}
		});
		ImageView like_btn = (ImageView)mod_title_bar.findViewById(R.id.like_btn);
		like_btn.setVisibility(View.GONE);
		titleBar.setContentView(mod_title_bar);
	}

	/**
	 * Order matters: the filter views and the list must exist before initParamMap and the first
	 * load fill them.
	 */
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_meeting_main);
		inflater = LayoutInflater.from(this);
		
		initTabFilterView();
		
		initListView();
		mGson = new Gson();
		
		initParamMap();
		// The first load passes true, so a loading message is supplied.
		loadMeetingData(true);
		
		
	}
	
	private void initParamMap() {
		currentPage = 1;
		paramMap = new HashMap<String, String>();
		paramMap.put("page", currentPage + "");
		// pageSize is a field initializer, so it is already 12 when this runs.
		paramMap.put("rows", ""+pageSize);
		// Both filters start as empty strings, meaning no filter.
		paramMap.put("type", typeFilter);
		paramMap.put("month", dateFilter);
		
		monthList = new ArrayList<String>();
		monthList.add("全部");
		monthList.add("一月");
		monthList.add("二月");
		monthList.add("三月");
		monthList.add("四月");
		monthList.add("五月");
		monthList.add("六月");
		monthList.add("七月");
		monthList.add("八月");
		monthList.add("九月");
		monthList.add("十月");
		monthList.add("十一月");
		monthList.add("十二月");
	}

	private void initListView() {
		mListView = (PullToRefreshAutoLoadListView) findViewById(R.id.solution_listview);
		mHeaderView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_meeting_header, null);
		mListView.getRefreshableView().addHeaderView(mHeaderView);
		
		mListView.setOnRefreshListener(this);
		
		mAdapter = new MeetingAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mAdapter);
		
		// Marks the list as having no further pages; only full reloads are used.
		mListView.setHasMore(false);
		mListView.onBottomComplete();
	}

	private void initTabFilterView() {
		filter1Rl = findViewById(R.id.filter1_rl);
		filter1Rl.setOnClickListener(filterClick);
		filter2Rl = findViewById(R.id.filter2_rl);
		filter2Rl.setOnClickListener(filterClick);
		filter1_tv = (TextView) findViewById(R.id.filter1_tv);
		filter2_tv = (TextView) findViewById(R.id.filter2_tv);

		filterHangyeLl = (LinearLayout) findViewById(R.id.filter_industry_ll);
		filterHangyeLl.setOnClickListener(filterClick);
		filterGongnengLl = (LinearLayout) findViewById(R.id.filter_function_ll);
		filterGongnengLl.setOnClickListener(filterClick);

		// This grid starts with no items; its list is fetched on the first opening of panel 1
		// (getFilterList).
		GridView filter_industry_GV = (GridView)findViewById(R.id.filter_industry_GV);//分类
		industryAdapter = new FilterAdapter(1, mIndustryFilterList);
		filter_industry_GV.setAdapter(industryAdapter);
		filter_industry_GV.setOnItemClickListener(industryAdapter);
		GridView filter_function_GV = (GridView)findViewById(R.id.filter_function_GV);//月份
		// monthList is still null here because initParamMap runs after this method; the grid
		// receives monthList through setData each time panel 2 opens.
		functionAdapter = new FilterAdapter(2, monthList);
		filter_function_GV.setAdapter(functionAdapter);
		filter_function_GV.setOnItemClickListener(functionAdapter);
		
	}
	
	/**
	 * Builds one header card. index gives card order, and jsonData is that meeting's raw JSON,
	 * forwarded to the sign-up screen.
	 */
	private void initHeaderData(int index, String jsonData, final Meeting meeting) {
		View headerItem = inflater.inflate(R.layout.item_meeting_header, null);
		//添加topmargin
		if(index>0){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = ScreenUtils.dpToPxInt(this, 14);
			headerItem.setLayoutParams(lp);
		}
		
		ImageView meetingIv = (ImageView)headerItem.findViewById(R.id.header_meeting_iv);
		TextView titleTv = (TextView)headerItem.findViewById(R.id.header_title_tv);
		TextView meetingInfoTv = (TextView)headerItem.findViewById(R.id.header_meeting_location_tv);
		LinearLayout participateLinear = (LinearLayout)headerItem.findViewById(R.id.header_participate_linear);
		
		ImageLoader.getInstance().displayImage(meeting.getImg_url(), meetingIv);
		titleTv.setText(meeting.getTitle());
		meetingInfoTv.setText(meeting.getHyhy_didian()+"      "+meeting.getHyhy_time());
		
		ImageView liveIv = (ImageView)participateLinear.findViewById(R.id.header_live_iv);
		
		// A live_status of "2" shows the live label and starts the frame animation. Any other
		// value hides the live icon.
		if("2".equals(meeting.getLive_status())){//直播中
			TextView headerPartuicipate_tv = (TextView)participateLinear.findViewById(R.id.header_participate_tv);
			headerPartuicipate_tv.setText("直播中");
			liveIv.setBackgroundResource(R.anim.live_playing_anim);
			AnimationDrawable anim = (AnimationDrawable) liveIv.getBackground();
			anim.start();
		}else{
			liveIv.setVisibility(View.GONE);
		}
		
		participateLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read again at click time, from the same meeting object captured by
				// the listener.
				if("2".equals(meeting.getLive_status())){	//直播中
					startMeetingDetailActivity(meeting);
				}else{	//不是直播中，进入报名
					
					Intent intent = new Intent(MeetingMainActivity.this, MeetingSignUpActivity.class);
					intent.putExtra("title", "会议报名");
					intent.putExtra("data", "参会报名");
					intent.putExtra("button", "提交报名");
					intent.putExtra("img_url", meeting.getImg_url());
					// The sign-up screen gets the unparsed JSON element, not the Gson object, so
					// fields missing from Meeting still reach it.
					intent.putExtra("meeting_detail_jsonStr", jsonData);
					startActivity(intent);
				}
			}
		});
		
		
		headerItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMeetingDetailActivity(meeting);
				
			}
		});
		mHeaderView.addView(headerItem);
	}

	/**
	 * Selected month label (an entry of monthList) or "" for none. filterSearch converts it to a
	 * month number.
	 */
	private String dateFilter = "";
	/**
	 * Selected category string or "" for none; it is sent to the server as is.
	 */
	private String typeFilter = ""; 
	private LinearLayout filterGongnengLl;
	private LinearLayout filterHangyeLl;
	private FilterAdapter functionAdapter;
	private FilterAdapter industryAdapter;
	private TextView filter1_tv;
	private TextView filter2_tv;
	private View filter2Rl;
	private View filter1Rl;
	
	/**
	 * Stays null until the category list has been fetched; null triggers the fetch when panel 1
	 * opens.
	 */
	private ArrayList<String> mIndustryFilterList;
	
	/**
	 * 请求后台获取会议列表数据
	 * @param isSearch 是否搜索数据
	 */
	private void loadMeetingData(boolean isSearch){
		// Only a search passes a loading message; pull-to-refresh passes null and relies on the
		// list's own refresh indicator.
		String loading = null;
		if(isSearch){
			loading = "正在加载中";
		}
		MyLog.i(paramMap.toString());
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.MEETING_LIST_URL, paramMap, loading, new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				ArrayList<Meeting> bmzList = null;
				// A blank bmz keeps the existing header cards; only a non-blank one clears and
				// rebuilds them.
				if(!StringUtil.isBlank(response.getBmz())){
					mHeaderView.removeAllViews();
					// bmz is parsed twice: Gson gives Meeting objects, and JSONArray gives each
					// element's raw text. Both are read by the same index i, so they must have the
					// same order and length.
					bmzList = mGson.fromJson(response.getBmz(), new TypeToken<ArrayList<Meeting>>() {}.getType());
					try {
						JSONArray signUpMeetingArray = new JSONArray(response.getBmz());
						for(int i=0; i<bmzList.size(); i++){
							Meeting headerMeeting = bmzList.get(i);
							String headerJson = signUpMeetingArray.get(i).toString();
							initHeaderData(i, headerJson, headerMeeting);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				ArrayList<Meeting> jxzList = null;
				ArrayList<Meeting> yjsList = null;
				// A blank section yields null, which the adapter treats as empty while still
				// showing that section's title.
				if(response.getJxz()!=null && !StringUtil.isBlank(response.getJxz())){
					jxzList = mGson.fromJson(response.getJxz(), new TypeToken<ArrayList<Meeting>>() {}.getType());
				}
				if(response.getYjs()!=null && !StringUtil.isBlank(response.getYjs())){
					yjsList = mGson.fromJson(response.getYjs(), new TypeToken<ArrayList<Meeting>>() {}.getType());
				}
				mAdapter.setData(jxzList, yjsList);
				// Every callback ends with onRefreshComplete, so the pull indicator is reset on
				// success, failure and error.
				mListView.onRefreshComplete();
			}
			
			@Override
			public void onPreRequest() {
			}
			
			@Override
			public void onRequestFail(int errorNo, String errorMessageString) {
				mListView.onRefreshComplete();
				showToast(errorMessageString);
			}
			
			@Override
			public void onRequestError(int errorNo, String errorMessageString) {
				mListView.onRefreshComplete();
				showToast(errorMessageString);
			}
		});
	}
	
	private final int pageSize = 12;
	/**
	 * Flattens two sections into one list: position 0 is the recent title, then jxz items, then
	 * the past title at getSecondItemPosition(), then yjs items. With 3 jxz and 2 yjs items, count
	 * is 7 and the second title sits at 4.
	 */
	class MeetingAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		private final int TYPE_TITLE = 0;
		private final int TYPE_MEETING = 1;
        private LayoutInflater mInflater;
        
        private ArrayList<Meeting> mJxzList;
        private ArrayList<Meeting> mYjsList;

        public MeetingAdapter() {
            mInflater = LayoutInflater.from(MeetingMainActivity.this);
        }
        
        public void setData(ArrayList<Meeting> jxzList, ArrayList<Meeting> yjsList) {
        	this.mJxzList = jxzList;
        	this.mYjsList = yjsList;
        	notifyDataSetChanged();
        }
        
        private int getItemSize() {
        	// The two section titles are always counted, so the count is at least 2 even when both
        	// lists are null.
        	int size = 1+1;		//jxz标题,yjs标题
        	if(mJxzList!=null){
        		size += mJxzList.size();
        	}
        	if(mYjsList!=null){
        		size += mYjsList.size();
        	}
        	return size;
        }
        
        /**
         * Position of the second title: 1 plus the jxz size, or 1 when jxz is null.
         */
        private int getSecondItemPosition(){
        	int position = 1;
        	if(mJxzList!=null){
        		position += mJxzList.size();
        	}
        	return position;
        }

        @Override
        public int getCount() {
        	return getItemSize();
        }

        @Override
        public int getViewTypeCount() {
        	return 2;
        }
        
        @Override
        public int getItemViewType(int position) {
        	if(position==0 || position==getSecondItemPosition()){
				return TYPE_TITLE;
			}
        	return TYPE_MEETING;
        }

        @Override
        public Meeting getItem(int position) {
            return getPositionItem(position);
        }
        
        /**
         * Title positions return null. Example with 3 jxz items: position 2 gives jxz index 1;
         * position 5 gives 5-3-2 = 0 in yjs; position 4 gives -1, so null.
         */
        private Meeting getPositionItem(int position){
        	Meeting meetingItem = null;
        	if(position>0){		//第一个是标题
        		int jxzPosition = position-1;		//近期position
        		// When mJxzList is null this bound is 0, so the jxz branch is never taken and the
        		// null list is never read.
        		if(jxzPosition<(getSecondItemPosition()-1)){
        			meetingItem = mJxzList.get(jxzPosition);
        		}else{
        			int yjsPosition = position;
        			if(mJxzList!=null){
        				yjsPosition = position-mJxzList.size();
        			}
        			yjsPosition = yjsPosition-2;
        			if(yjsPosition>=0){
        				meetingItem = mYjsList.get(yjsPosition);
        			}
        		}
        	}
        	return meetingItem;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder viewHolder;
    		int itemType = getItemViewType(position);
    		// Title rows are inflated fresh each time and carry no tag. Because the view types
    		// differ, ListView only recycles meeting rows into the else branch, so the ViewHolder
    		// cast there holds.
    		if(itemType==TYPE_TITLE){
    			convertView = mInflater.inflate(R.layout.item_meeting_title, null);
    			TextView titleTv = (TextView)convertView.findViewById(R.id.meeting_title_tv);
    			titleTv.setText(position==0?"近期会议":"往期会议");
    		}else{
    			if(convertView==null){
    				viewHolder = new ViewHolder();
    				convertView = mInflater.inflate(R.layout.item_meeting, null, false);
    				viewHolder.meetingIv = (GrayImageView)convertView.findViewById(R.id.meeting_title_image);
    				convertView.setTag(viewHolder);
    			}else{
    				viewHolder = (ViewHolder)convertView.getTag();
    			}
    			
    			Meeting item = getItem(position);
    			
    			String img_url = item.getImg_url();
    			img_url = IMGUtil.getThumbImgUrl(img_url);
    			
    				// Rows after the second title (past meetings) are drawn grey.
    				viewHolder.meetingIv.setIsGreyState(isOverTimeItem(position));
    				viewHolder.meetingIv.setVisibility(View.VISIBLE);
    				
    				app.IMAGE_LOADER.displayImage(img_url, viewHolder.meetingIv);//ImageView
    		}
            return convertView;
        }
        
      //已过期
		private boolean isOverTimeItem(int position){
			return position>getSecondItemPosition();
		}
        
        @Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Uses the list's own adapter, which accounts for header rows in the position. Header
			// and title positions give null, which startMeetingDetailActivity ignores.
			Adapter adapter = parent.getAdapter();
			Meeting item = (Meeting)adapter.getItem(position);
			startMeetingDetailActivity(item);
		}

        class ViewHolder {
        	GrayImageView meetingIv;
    	}
    }
    
    /**
     * Each panel toggles on its tab or on its own container. Opening one panel closes the other by
     * calling this listener again for the other tab, so at most one is open at a time.
     */
    private View.OnClickListener filterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.filter1_rl:
			case R.id.filter_industry_ll:
				if (filter1Rl.isSelected()) {
					filter1Rl.setSelected(false);
					filter1_tv.setTextColor(getResources().getColor(
							R.color.text_gray));
					filterHangyeLl.setVisibility(View.GONE);
				}else{
					filter1Rl.setSelected(true);
					filter1_tv.setTextColor(getResources().getColor(
							R.color.text_brown));
					filterHangyeLl.setVisibility(View.VISIBLE);
					
					// The category list is fetched only once, on the first opening; later openings
					// reuse mIndustryFilterList.
					if(mIndustryFilterList==null){
						getFilterList(NetInterface.host+"filterSort_getFilter.action?type=1");
					}
					if(filter2Rl.isSelected()){
						onClick(filter2Rl);
					}
				}

				break;
			case R.id.filter2_rl:
			case R.id.filter_function_ll:
				if (filter2Rl.isSelected()) {
					filter2Rl.setSelected(false);
					
					filter2_tv.setTextColor(getResources().getColor(
							R.color.text_gray));
					filterGongnengLl.setVisibility(View.GONE);
				}else{
					filter2Rl.setSelected(true);
					filter2_tv.setTextColor(getResources().getColor(
							R.color.text_brown));
					filterGongnengLl.setVisibility(View.VISIBLE);
					
					// Refreshes the month grid with monthList on every opening.
					functionAdapter.setData(monthList);
					if(filter1Rl.isSelected()){
						onClick(filter1Rl);
					}
				}

				break;
			}
		}
	};
	
	/**
	 * Loads the category strings from the response's values field into mIndustryFilterList and the
	 * category grid. On failure or error, it shows a toast, and the list stays null, so the next
	 * opening of panel 1 fetches again.
	 */
	protected void getFilterList(String url) {
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.get(url, "正在加载中", new RequestListener() {
					@Override
					public void onRequestSuccess(BaseResponseEntity response) {
						Gson gson = new Gson();
						mIndustryFilterList = gson.fromJson(response.getValues(),
								new TypeToken<ArrayList<String>>() {
								}.getType());
						industryAdapter.setData(mIndustryFilterList);
					}

					@Override
					public void onRequestFail(int errorNo,
							String errorMessageString) {
						Toast.makeText(MeetingMainActivity.this, errorMessageString, Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onRequestError(int errorNo,
							String errorMessageString) {
						Toast.makeText(MeetingMainActivity.this, errorMessageString, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onPreRequest() {
					}
				});
	}
	
	class FilterAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener{
		ArrayList<String> mDataList;
		/**
		 * Selects which shared filter field this grid reads and writes.
		 */
		private int mType;//1:分类；2:时间；
		
		public FilterAdapter(int type, ArrayList<String> data) {
			// The list starts empty and is filled only through setData.
			mDataList = new ArrayList<String>();
			this.mType = type;
		}
		
		public void setData(ArrayList<String> dataList){
			mDataList = dataList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mDataList==null?0:mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell every time and never reuses convertView.
			View view = LayoutInflater.from(MeetingMainActivity.this).inflate(
					R.layout.item_filter_gv, null, false);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			String item = (String) getItem(position);
			
			String filterStr = "";
			if(mType==1){
				filterStr = typeFilter;
			}else if(mType==2){
				filterStr = dateFilter;
			}
			// Highlights the cell whose text equals the current filter value. Because "全部" is
			// stored as "", that entry is never highlighted.
			if(filterStr.equals(item)){
				txt.setSelected(true);
			}
			else {
				txt.setSelected(false);
			}

			txt.setText(item);
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyLog.i("filter type - " + mType);
			String item = (String) getItem(position);
			if (mType == 1) {
				// Choosing "全部" clears the filter and puts the default tab label back in place of
				// the item text.
				if ("全部".equals(item)) {
					typeFilter = "";
					item = "分类";
				}else{
					typeFilter = item;
				}
				filter1_tv.setText(item);
				// The panel is open when an item is picked, so this call closes it.
				filterClick.onClick(filter1Rl);
			} else if (mType == 2) {
				
				if ("全部".equals(item)) {
					dateFilter = "";
					item = "时间";
				}else{
					dateFilter = item;
				}
				
				filter2_tv.setText(item);
				filterClick.onClick(filter2Rl);
			}
			
			// Redraws the cells so the highlight moves to the new choice.
			notifyDataSetChanged();
			
			filterSearch();
			
			
		}

		private void filterSearch() {
			// Converts the month label to its index, e.g. "三月" to 3 gives "3". An empty filter
			// gives -1 from indexOf, which also maps to "".
			final int monthIndex = monthList.indexOf(dateFilter);
			String monthFilter = monthIndex<=0?"":(monthIndex+"");
			
			// A new search always starts again from the first page.
			currentPage = 1;
			//搜索参数
			paramMap.put("page", currentPage + "");
			paramMap.put("month", monthFilter);
			paramMap.put("type", typeFilter);
			loadMeetingData(true);
			
		}
	}
	
	//点击会议、近期会议、往期会议进入详情页
	private void startMeetingDetailActivity(Meeting item) {
		// A null item (a title or header row) does nothing.
		if(item!=null){
			// Without a logged-in user, an empty session id is sent.
			String sessionId = app.user!=null?app.user.getSessionId():"";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("os", "Android");
			params.put("appVersion", App.appVersion);
			params.put("sessionid", sessionId);
			params.put("id", item.getId());
			
			MyLog.i(params +"    params -----------");

			// The parameter map is serialized to JSON, encrypted, and appended to the detail URL,
			// so the detail page gets its request parameters through the URL itself.
			String json_p = new Gson().toJson(params);
			String url = NetInterface.MEETING_LIVE_DETAIL_URL
					+ Encryption.encrypt(json_p);

			// Texts for the sign-up prompt shown from the detail screen, matching those passed
			// from the header card's sign-up path.
			TitleContentData data = new TitleContentData();
			data.setTitle("会议报名");
			data.setContent("参会报名");
			data.setButtonText("提交报名");
			
			Intent intent = new Intent(MeetingMainActivity.this, MeetingDetailActivity.class);
			intent.putExtra("title", "行业会议");
			intent.putExtra("url", url);
			intent.putExtra("id", item.getId());
			intent.putExtra("data", data);	//报名提示
			intent.putExtra("channel_id", item.getChannel_id());
			
			intent.putExtra("share_type", "8");
			intent.putExtra("image", item.getImg_url());
			startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		setResult(RESULT_OK);
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads with the current paramMap, so active filters and page stay as set, with no
		// loading message.
		loadMeetingData(false);
	}
}
