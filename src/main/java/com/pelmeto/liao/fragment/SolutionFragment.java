/*
 * Shows a paged list of solution items fetched by POST, with two grid panels (industry and
 * function) that narrow the list by one chosen value each. All list requests share paramMap, which
 * carries the page number, the page size and both filter values. Each caller sets the page before
 * calling loadSolutionData. Filter picks and pull-to-refresh restart at page 1 and replace the
 * list, while auto-load-more raises the page and appends. The values for each filter panel are
 * fetched by GET the first time that panel opens, and tapping a row opens a web view for that
 * item.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CommentWebViewActivity;
import com.pelmeto.liao.adapter.SolutionListAdapter;
import com.pelmeto.liao.entity.SolutionItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class SolutionFragment extends BaseFragment implements View.OnClickListener ,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView>,PullToRefreshAutoLoadListView.OnLoadMoreListener{
	public final static String TAG = "SolutionFragment";
	/**
	 * One-based page number, copied into paramMap under "page" before every request.
	 */
	private int currentPage ;
	/**
	 * Body of every list POST, with the keys page, rows, gongneng and hangye; loadSolutionData
	 * reads it as it stands.
	 */
	private HashMap<String, String> paramMap ;
	/**
	 * Rows asked for per page; a reply with fewer rows than this ends auto-loading.
	 */
	private final int pageSize = 10 ;
	private View resultView ;
	private View filter1Rl,filter2Rl;
	private TextView filter1_tv,filter2_tv;
	private LinearLayout filterHangyeLl,filterGongnengLl;
	private PullToRefreshAutoLoadListView listView ;
	private SolutionListAdapter mAdapter ;
	private FilterAdapter industryAdapter ,functionAdapter;
	/**
	 * These values only tell the two filter adapters and their requests apart.
	 */
	private final int TYPE_INDUSTRY = 7,TYPE_FUNCTION = 17;
	/**
	 * The chosen filter values, where an empty string means no filter; FilterAdapter also reads
	 * them to highlight the chosen cell.
	 */
	private String gongNengFilter="",hangYeFilter = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_solution, container, false);
		
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has already inflated the layout, so the child views can be looked up here.
		View view = getView() ;
		initTabFilterView(view);
		initListView(view);
		resultView = view.findViewById(R.id.none_resault_tv);
		// paramMap must exist before the first load reads it; that load appends to the empty
		// adapter and closes the bottom indicator.
		initParamMap();;
		loadSolutionData(false, false);
	}

	private void initParamMap() {
		currentPage = 1 ;
		paramMap = new HashMap<String, String>();
		paramMap.put("page",currentPage+"");
		paramMap.put("rows", pageSize+"");
		paramMap.put("gongneng", gongNengFilter);
		paramMap.put("hangye", hangYeFilter);
		
	}

	private void initListView(View view) {
		listView = (PullToRefreshAutoLoadListView)view.findViewById(R.id.solution_listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		mAdapter = new SolutionListAdapter(getActivity(),77);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		
	}

	private void initTabFilterView(View view) {
		MyLog.i("initTabFilterView   -- ");
		filter1Rl =  view.findViewById(R.id.filter1_rl);
		filter1Rl.setOnClickListener(filterClick);
		filter2Rl = view.findViewById(R.id.filter2_rl);
		filter2Rl.setOnClickListener(filterClick);
		filter1_tv =  (TextView)view.findViewById(R.id.filter1_tv);
		filter2_tv = (TextView)view.findViewById(R.id.filter2_tv);
		filterHangyeLl  = (LinearLayout)view.findViewById(R.id.filter_industry_ll);
		filterHangyeLl.setOnClickListener(filterClick);
		filterGongnengLl = (LinearLayout)view.findViewById(R.id.filter_function_ll);
		filterGongnengLl.setOnClickListener(filterClick);
		
		//industry
		GridView filter_industry_GV  = (GridView)view.findViewById(R.id.filter_industry_GV);
		industryAdapter = new FilterAdapter(TYPE_INDUSTRY);
		filter_industry_GV.setAdapter(industryAdapter);
		filter_industry_GV.setOnItemClickListener(industryAdapter);
		
		//function
		GridView filter_function_GV = (GridView)view.findViewById(R.id.filter_function_GV);
		functionAdapter = new FilterAdapter(TYPE_FUNCTION);
		filter_function_GV.setAdapter(functionAdapter);
		filter_function_GV.setOnItemClickListener(functionAdapter);
	}
	
	/**
	 * isSearch swaps the whole list and scrolls to the top instead of appending; isRefresh picks
	 * which loading indicator is closed when the request ends.
	 */
	private void loadSolutionData(final boolean isSearch,final boolean isRefresh) {
		MyLog.i(paramMap.toString()+"   ------------------");
		VolleyHttpClient client = new  VolleyHttpClient(getActivity()) ;
		client.post(NetInterface.SOLUTION_URL, paramMap, null, new RequestListener() {
			
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson gson = new Gson() ;
				java.lang.reflect.Type type = new TypeToken<ArrayList<SolutionItem>>(){}.getType();
				ArrayList<SolutionItem> solutionList = gson.fromJson(response.getRows(), type);
				// The empty-result view shows only when the first page comes back empty; an empty
				// later page leaves the rows already loaded visible.
				if (solutionList.size()<=0  && currentPage<=1) {
					resultView.setVisibility(View.VISIBLE);
				}else {
					resultView.setVisibility(View.GONE);
				}
				if (isSearch) {
					mAdapter.changeDataSource(solutionList);
					listView.getRefreshableView().setSelection(0);
				}else {
					mAdapter.addData(solutionList);
				}
				// With pageSize 10, a reply of 10 rows keeps auto-loading on and a reply of 7
				// turns it off; a full last page costs one more request that returns 0 rows.
				listView.setHasMore(solutionList.size()>=pageSize);
				onLoadComplete(isRefresh);
			}
			
			@Override
			public void onPreRequest() {
				
			}
			
			@Override
			public void onRequestFail(int code, String msg) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
				// After a failed request auto-loading stops until a refresh or a filter pick sets
				// hasMore again.
				listView.setHasMore(false);
				onLoadComplete(isRefresh);
			}
			
			@Override
			public void onRequestError(int code, String msg) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
				listView.setHasMore(false);
				onLoadComplete(isRefresh);
			}
			
			// The parameter shadows the outer isRefresh, and every call passes that same value.
			private void onLoadComplete(boolean isRefresh) {
				if (isRefresh) {
					listView.onRefreshComplete();
				}else {
					listView.onBottomComplete();
				}
			}
		});
		
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		default:
			break;
		}
		
	}
	
	/**
	 * Serves both the header tab and the opened panel of each filter, so a tap on either one
	 * toggles that panel. Opening one panel calls onClick on the other header when it is open,
	 * which keeps at most one panel open.
	 */
	private View.OnClickListener filterClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.filter1_rl:
			case R.id.filter_industry_ll:
				if (filter1Rl.isSelected()) {
					filter1Rl.setSelected(false);
					filter1_tv.setTextColor(getResources().getColor(R.color.text_gray));
					filterHangyeLl.setVisibility(View.GONE);
				}else {
					filter1Rl.setSelected(true);
					filter1_tv.setTextColor(getResources().getColor(R.color.text_brown));
					filterHangyeLl.setVisibility(View.VISIBLE);
					// Loads the values on the first open only; later calls return early in
					// getFilterList.
					getFilterList(TYPE_INDUSTRY, NetInterface.host+"caiLiaoGuan_getHYValues.action");
					if (filter2Rl.isSelected()) {
						onClick(filter2Rl);
					}
				}
				break;
				
			case R.id.filter2_rl:
			case R.id.filter_function_ll:
				if (filter2Rl.isSelected()) {
					filter2Rl.setSelected(false);
					filter2_tv.setTextColor(getResources().getColor(R.color.text_gray));
					filterGongnengLl.setVisibility(View.GONE);
				}else {
					filter2Rl.setSelected(true);
					filter2_tv.setTextColor(getResources().getColor(R.color.text_brown));
					filterGongnengLl.setVisibility(View.VISIBLE);
					getFilterList(TYPE_FUNCTION, NetInterface.host+"caiLiaoGuan_getGNValues.action");
					if (filter1Rl.isSelected()) {
						onClick(filter1Rl);
					}
				}
				break;
			}	
		}
	};
	
	/**
	 * Fetches the value list for the given type from url and hands it to the matching adapter. The
	 * empty branches fall through to the request, and only an adapter that already holds a list
	 * skips it.
	 */
	protected void getFilterList(final int type,String url){
		// Skip the request when the filter values for this type are already loaded
		if (type==TYPE_INDUSTRY) {
			if (industryAdapter==null || industryAdapter.getDataList()==null) {
				
			}else {
				return ;
			}
		}else if (type==TYPE_FUNCTION) {
			if (functionAdapter==null || functionAdapter.getDataList()==null) {
				
			}else {
				return ;
			}
		}
		VolleyHttpClient client = new VolleyHttpClient(getActivity());
		client.get(url, "正在加载中", new RequestListener() {
			
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson gson = new Gson();
				if (type==TYPE_INDUSTRY) {
					// This local Type shadows the int parameter type inside the block; the int was
					// already compared on the line above.
					java.lang.reflect.Type type = new TypeToken<ArrayList<String>>(){}.getType();
					ArrayList<String> industryFilterList = gson.fromJson(response.getValues(), type);
					industryAdapter.setData(industryFilterList);
				}else if (type==TYPE_FUNCTION) {
					java.lang.reflect.Type type = new TypeToken<ArrayList<String>>(){}.getType();
					ArrayList<String> functionFilterList = gson.fromJson(response.getValues(), type);
					functionAdapter.setData(functionFilterList);
				}
				
			}
			
			@Override
			public void onPreRequest() {
				
			}
			
			@Override
			public void onRequestFail(int code, String msg) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onRequestError(int code, String msg) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Feeds one filter grid and also handles its taps. mType decides which of the fragment's
	 * filter fields it reads for highlighting and writes on selection.
	 */
	class FilterAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		private int mType ;
		
		public FilterAdapter(int mType) {
			this.mType = mType;
		}
		
		private ArrayList<String> mDataList ;

		public void setData(ArrayList<String> list){
			this.mDataList = list ;
			notifyDataSetChanged();
		}
		
		public ArrayList<String> getDataList(){
			return mDataList ;
		}
		
		/**
		 * Unlike setData, this does not call notifyDataSetChanged, so the grid shows the new list
		 * only after the next notify.
		 */
		public void setmDataList(ArrayList<String> mDataList) {
			this.mDataList = mDataList;
		}

		@Override
		public int getCount() {
			return mDataList==null?0:mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// getCount returns 0 while mDataList is null, so the grid does not ask for items
			// before data arrives.
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new cell view is inflated for every position.
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_filter_gv, null, false);
			TextView txt = (TextView)convertView.findViewById(R.id.txt);
			String item = (String)getItem(position);
			String filterStr = "";
			if (mType==TYPE_INDUSTRY) {
				filterStr = hangYeFilter ;
			}else if (mType==TYPE_FUNCTION) {
				filterStr = gongNengFilter;
			}
			// Highlights the cell whose text equals the current filter; while the filter is empty,
			// only an empty value would match.
			if (filterStr.equals(item)) {
				txt.setSelected(true);
			}else {
				txt.setSelected(false);
			}
			txt.setText(item);
			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String item = (String)getItem(position);
			if (mType==TYPE_INDUSTRY) {
				// The "全部" entry clears this filter to an empty string and puts the header back to
				// its default label.
				if ("全部".equals(item)) {
					hangYeFilter = "";
					item = "按行业";
				}else {
					hangYeFilter = item ;
				}
				filter1_tv.setText(item);
				// The header is selected while its panel is open, so this call closes the panel.
				filterClick.onClick(filter1Rl);
				
			}else if (mType==TYPE_FUNCTION) {
				if ("全部".equals(item)) {
					gongNengFilter = "";
					item = "按功能";
				}else {
					gongNengFilter = item ;
				}
				filter2_tv.setText(item);
				filterClick.onClick(filter2Rl);
			}
			// Redraws the grid so the highlight moves to the new choice.
			notifyDataSetChanged();
			filterSearch();
		}

		/**
		 * Starts again from page 1 with the new filters; rows stays as set. loadSolutionData(true,
		 * false) then replaces the list and closes the bottom indicator.
		 */
		private void filterSearch() {
			currentPage = 1 ;
			paramMap.put("page",currentPage+"");
			paramMap.put("gongneng", gongNengFilter);
			paramMap.put("hangye", hangYeFilter);
			loadSolutionData(true, false);
		}
		
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is looked up in the adapter the list itself holds, which for a ListView
		// with header rows is a wrapper that counts them. A header position can yield null, hence
		// the check below.
		Adapter adapter = (Adapter)parent.getAdapter();
		SolutionItem item  = (SolutionItem)adapter.getItem(position);
		if (item!=null) {
			// The detail page address is the base URL with the item id appended.
			String url = NetInterface.SOLUTION_DETAIL_WEB_URL + item.getId();
			MyLog.i("id -----    "+item.getId());
			Intent intent = new Intent(getActivity(),CommentWebViewActivity.class);
			intent.putExtra("title", "方案详情");
			intent.putExtra("url", url);
			intent.putExtra("id", item.getId());
			intent.putExtra("share_type", "17");
			startActivity(intent);
		}
	}

	@Override
	public void loadMore() {
		// Keeps the current filters and asks for the next page, so after page 1 this sends page=2
		// and the results are appended.
		currentPage ++ ;
		paramMap.put("page", currentPage+"");
		loadSolutionData(false, false);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Rebuilds paramMap from page 1 with the current filters, then replaces the list and
		// closes the pull-to-refresh indicator.
		initParamMap();
		loadSolutionData(true, true);
	}
}
