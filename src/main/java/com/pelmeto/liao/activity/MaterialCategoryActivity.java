/*
 * Shows a searchable grid of materials for one of two sections, chosen by the launching intent's
 * "type" extra and narrowed by four dropdown filter panels. Tapping a filter header toggles its
 * panel, fetches that panel's options from the server and closes any other open panel. Picking an
 * option stores it in a String field, closes the panel and calls filterSearch. filterSearch
 * refreshes the four header labels and calls getMaterialList, which posts the filter fields plus
 * the search text and fills MaterialAdapter with the returned rows. The search box, the search
 * button and initView all start that same search.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.GridViewWithoutScroll;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialCategoryActivity extends BaseActivity{
	private RelativeLayout search;
	private ImageView searchBtn;
	private EditText searchEt;
	/**
	 * Four header cells; each header's selected state records whether its dropdown panel is open,
	 * and filterClick reads and flips it.
	 */
	private RelativeLayout filter1Rl,filter2Rl,filter3Rl,filter4Rl;
	private TextView filter1Tv,filter2Tv,filter3Tv,filter4Tv;
	private ImageView filter1Arrow,filter2Arrow,filter3Arrow,filter4Arrow;
	
	/**
	 * The dropdown panels shown under headers 1 to 4, in that order; at most one is left visible
	 * after any header tap.
	 */
	private LinearLayout filterHangyeLl, filterGongnengLl,filterCaizhiLl,filterZhuantiLl;
	
	/**
	 * Sub-panels of the fourth dropdown; initView shows only the one that matches type.
	 */
	private LinearLayout filter_zhuti_cailiao_ll,filter_zhuti_qiye_ll;
	private GridView filterHangyeGV,filterCaizhiGV,filterMaterialGV;
	private GridView filterGongnengGV;
	private GridViewWithoutScroll filterCailiaoGVWS,filterQiyeGVWS;
	
	
	FilterHangYeAdapter filterHangYeAdapter;
	FilterGongnNengAdapter filterGongnNengAdapter;
	FilterCaiZhiAdapter filterCaiZhiAdapter;
	FilterCaiLiaoAdapter filterCaiLiaoAdapter;
	FilterQiYeAdapter filterQiYeAdapter;
	MaterialAdapter materialAdapter;
	
	/**
	 * Assigned only when the search action finds a window token, so it stays null until then.
	 */
	InputMethodManager imm ;
	
	/**
	 * Values of the intent's "type" extra. Together with type they decide which fourth-filter list
	 * is fetched and which request key getMaterialList sends.
	 */
	final int CAI_LIAO = 1;
	final int QI_YI = 2;
	
	/**
	 * Stays -1 when the extra is missing. Then neither section-specific path runs, and the fourth
	 * header shows an empty zhuanti_name.
	 */
	int type = -1;
	String zhuanti_name = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate. initView and filterSearch later read them to
		// pick panels and labels.
		type = this.getIntent().getIntExtra("type", -1);
		if (type == CAI_LIAO){
			zhuanti_name = "材料区";
		} else if ( type == QI_YI){
			zhuanti_name = "企业区";
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// Builds a custom title view with back, search field and search button, and hands it to
		// the title bar at the end.
		RelativeLayout home = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.title_material_house, null);
		LinearLayout back_ll = (LinearLayout) home.findViewById(R.id.back_ll);
		back_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		search = (RelativeLayout) home.findViewById(R.id.search);
		searchBtn = (ImageView) home.findViewById(R.id.search_btn);
		searchEt = (EditText)home.findViewById(R.id.search_et);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is consumed (returns true). Any other editor
				// action returns false and falls through to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {   
		             if(searchEt.getWindowToken() != null)   
		            {      
		                 imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
		                 imm.hideSoftInputFromWindow(searchEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
		            }   
		             searchEt.getText().toString();
		             
		             if(imm != null)
		             {
						imm.hideSoftInputFromInputMethod(
		 							searchEt.getWindowToken(), 0);
		             }
		        // Runs the same search as the button, so getMaterialList reads the current
		        // searchEt text.
		        filterSearch();
		           
		            return true;   
		        }   
				return false;
			}
		});
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 filterSearch();
			}
		});
		titleBar.setContentView(home);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// Layout lookups below must follow setMyContentView, because findViewById searches the
		// content it installs.
		setMyContentView(R.layout.activity_material_category);
		
		filter1Rl = (RelativeLayout) findViewById(R.id.filter1_rl);
		filter1Tv = (TextView) findViewById(R.id.filter1_tv);
		filter1Arrow = (ImageView) findViewById(R.id.filter1_arrow);
	
		filter2Rl = (RelativeLayout) findViewById(R.id.filter2_rl);
		filter2Tv = (TextView) findViewById(R.id.filter2_tv);
		filter2Arrow = (ImageView) findViewById(R.id.filter2_arrow);
		
		filter3Rl = (RelativeLayout) findViewById(R.id.filter3_rl);
		filter3Tv = (TextView) findViewById(R.id.filter3_tv);
		filter3Arrow = (ImageView) findViewById(R.id.filter3_arrow);
		
		filter4Rl = (RelativeLayout) findViewById(R.id.filter4_rl);
		filter4Tv = (TextView) findViewById(R.id.filter4_tv);
		filter4Arrow = (ImageView) findViewById(R.id.filter4_arrow);
		
		// All four headers share one listener; it tells them apart by view id.
		filter1Rl.setOnClickListener(filterClick);
		filter2Rl.setOnClickListener(filterClick);
		filter3Rl.setOnClickListener(filterClick);
		filter4Rl.setOnClickListener(filterClick);
		
		filterHangyeLl = (LinearLayout) findViewById(R.id.filter_hangye_ll);
		filterHangyeGV = (GridView)findViewById(R.id.filter_hangye_GV);
		filterHangYeAdapter = new FilterHangYeAdapter();
		filterHangyeGV.setAdapter(filterHangYeAdapter);
		// Each adapter is also its grid's click listener, so item clicks reach the adapter that
		// holds the tapped value.
		filterHangyeGV.setOnItemClickListener(filterHangYeAdapter);
		
		
		filterGongnengLl = (LinearLayout) findViewById(R.id.filter_gongneng_ll);
		filterGongnengGV = (GridView)findViewById(R.id.filter_gongneng_GV);
		filterGongnNengAdapter = new FilterGongnNengAdapter();
		filterGongnengGV.setAdapter(filterGongnNengAdapter);
		filterGongnengGV.setOnItemClickListener(filterGongnNengAdapter);
		
		filterCaizhiLl = (LinearLayout) findViewById(R.id.filter_caizhi_ll);
		filterCaizhiGV = (GridView)findViewById(R.id.filter_caizhi_GV);
		filterCaiZhiAdapter = new FilterCaiZhiAdapter();
		filterCaizhiGV.setAdapter(filterCaiZhiAdapter);
		filterCaizhiGV.setOnItemClickListener(filterCaiZhiAdapter);
		
		filterZhuantiLl = (LinearLayout) findViewById(R.id.filter_zhuanti_ll);
		
		filter_zhuti_cailiao_ll = (LinearLayout) findViewById(R.id.filter_zhuti_cailiao_ll);
		filterCailiaoGVWS = (GridViewWithoutScroll)findViewById(R.id.filter_cailiao_GVWS);
		filterCaiLiaoAdapter = new FilterCaiLiaoAdapter();
		filterCailiaoGVWS.setAdapter(filterCaiLiaoAdapter);
		filterCailiaoGVWS.setOnItemClickListener(filterCaiLiaoAdapter);
		
		filter_zhuti_qiye_ll = (LinearLayout) findViewById(R.id.filter_zhuti_qiye_ll);
		filterQiyeGVWS = (GridViewWithoutScroll)findViewById(R.id.filter_qiye_GVWS);
		filterQiYeAdapter = new FilterQiYeAdapter();
		filterQiyeGVWS.setAdapter(filterQiYeAdapter);
		filterQiyeGVWS.setOnItemClickListener(filterQiYeAdapter);
		
		// With type -1 neither branch runs, and both sub-panels keep their layout-defined
		// visibility.
		if (type == CAI_LIAO){
			filter_zhuti_cailiao_ll.setVisibility(View.VISIBLE);
			filter_zhuti_qiye_ll.setVisibility(View.GONE);
			
		} else if (type == QI_YI){
			filter_zhuti_cailiao_ll.setVisibility(View.GONE);
			filter_zhuti_qiye_ll.setVisibility(View.VISIBLE);
		}
		filter4Tv.setText(zhuanti_name);
		filterMaterialGV = (GridView) findViewById(R.id.filter_material_GV);
		materialAdapter = new MaterialAdapter();
		filterMaterialGV.setAdapter(materialAdapter);
		filterMaterialGV.setOnItemClickListener(materialAdapter);
		
		// Must be assigned before filterSearch, which hides this view on every call. The first
		// filterSearch call here loads the unfiltered list when the screen opens.
		none_resault_rl = findViewById(R.id.none_resault_rl);
		filterSearch();
		
	}
	
	
	/**
	 * Fetches the option list for the first filter with no request parameters. On status 1 the
	 * "values" array of strings replaces the adapter's list and the grid redraws. Any other status
	 * shows the server's "desc" text in a dialog. A parse error is only printed, which leaves the
	 * previous options in place. It is called each time the first panel is opened, so options are
	 * refetched on every open.
	 */
	private void getHangYeFilterList(){
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "caiLiaoGuan_getHYValues.action", new String[]{}, new String[]{}, new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					if(jo.getInt("status") == 1){
						JSONArray values = jo.getJSONArray("values");
						ArrayList<String> data = new ArrayList<String>();
						for(int i=0;i<values.length();i++){
							 data.add(values.getString(i));
						}
						filterHangYeAdapter.setData(data);
						filterHangYeAdapter.notifyDataSetChanged();
					} else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				showToast("失败");
			}
		}));
	}
	
	/**
	 * Same request and parse pattern as getHangYeFilterList, for the second filter's options. The
	 * results go to filterGongnNengAdapter.
	 */
	private void getGongNengFilterList(){
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "caiLiaoGuan_getGNValues.action", new String[]{}, new String[]{}, new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					if(jo.getInt("status") == 1){
						JSONArray values = jo.getJSONArray("values");
						ArrayList<String> data = new ArrayList<String>();
						for(int i=0;i<values.length();i++){
							 data.add(values.getString(i));
						}
						filterGongnNengAdapter.setData(data);
						filterGongnNengAdapter.notifyDataSetChanged();
					}else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				showToast("失败");
			}
		}));
	}
	
	/**
	 * Same pattern for the third filter's options, filling filterCaiZhiAdapter.
	 */
	private void getCaiZhiFilterList(){
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "caiLiaoGuan_getCZValues.action", new String[]{}, new String[]{}, new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					if(jo.getInt("status") == 1){
						JSONArray values = jo.getJSONArray("values");
						ArrayList<String> data = new ArrayList<String>();
						for(int i=0;i<values.length();i++){
							 data.add(values.getString(i));
						}
						filterCaiZhiAdapter.setData(data);
						filterCaiZhiAdapter.notifyDataSetChanged();
					} else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				showToast("失败");
			}
		}));
	}
	
	/**
	 * Fourth-filter options for the CAI_LIAO section; filterClick only calls it when type is
	 * CAI_LIAO.
	 */
	private void getCaiLiaoFiterList(){
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "caiLiaoGuan_getCLValues.action", new String[]{}, new String[]{}, new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					if(jo.getInt("status") == 1){
						JSONArray values = jo.getJSONArray("values");
						ArrayList<String> data = new ArrayList<String>();
						for(int i=0;i<values.length();i++){
							 data.add(values.getString(i));
						}
						filterCaiLiaoAdapter.setData(data);
						filterCaiLiaoAdapter.notifyDataSetChanged();
					} else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				showToast("失败");
			}
		}));
	}
	
	/**
	 * Fourth-filter options for the QI_YI section; filterClick only calls it when type is QI_YI.
	 */
	private void getQiYeFiterList(){
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "caiLiaoGuan_getQYValues.action", new String[]{}, new String[]{}, new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					if(jo.getInt("status") == 1){
						JSONArray values = jo.getJSONArray("values");
						ArrayList<String> data = new ArrayList<String>();
						for(int i=0;i<values.length();i++){
							 data.add(values.getString(i));
						}
						filterQiYeAdapter.setData(data);
						filterQiYeAdapter.notifyDataSetChanged();
					} else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				showToast("失败");
			}
		}));
	}
	
	/**
	 * Toggles one header: if its panel is open it closes it, otherwise it opens it, fetches its
	 * options, then closes every other open header. It closes them by calling itself on those
	 * headers. They are selected, so the recursive call takes the closing branch and recurses no
	 * further. Example: panel 1 open, tap header 2. Header 2 becomes selected, its panel shows and
	 * getGongNengFilterList runs. filter1Rl.isSelected() is true, so onClick(filter1Rl) hides
	 * panel 1.
	 */
	private View.OnClickListener filterClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View item) {
			int id = item.getId();
			if(id == filter1Rl.getId()){
				if(filter1Rl.isSelected()){
					filter1Rl.setSelected(false);
					// The closed state uses the gray text colour and an unselected arrow. The open
					// branch below switches both to the brown and selected forms.
					filter1Tv.setTextColor(getResources().getColor(R.color.text_gray));
					filter1Arrow.setSelected(false);
					filterHangyeLl.setVisibility(View.GONE);
					
				}else{
					filter1Rl.setSelected(true);
					filter1Tv.setTextColor(getResources().getColor(R.color.text_brown));
					filter1Arrow.setSelected(true);
					filterHangyeLl.setVisibility(View.VISIBLE);
					getHangYeFilterList();
					if(filter2Rl.isSelected()){
						filterClick.onClick(filter2Rl);
					}
					if(filter3Rl.isSelected()){
						filterClick.onClick(filter3Rl);
					}
					if(filter4Rl.isSelected()){
						filterClick.onClick(filter4Rl);
					}
				}
			} else if(id == filter2Rl.getId()){
				if(filter2Rl.isSelected()){
					filter2Rl.setSelected(false);
					filter2Tv.setTextColor(getResources().getColor(R.color.text_gray));
					filter2Arrow.setSelected(false);
					filterGongnengLl.setVisibility(View.GONE);
				}else{
					filter2Rl.setSelected(true);
					filter2Tv.setTextColor(getResources().getColor(R.color.text_brown));
					filter2Arrow.setSelected(true);
					filterGongnengLl.setVisibility(View.VISIBLE);
					getGongNengFilterList();
					if(filter1Rl.isSelected()){
						filterClick.onClick(filter1Rl);
					}
					if(filter3Rl.isSelected()){
						filterClick.onClick(filter3Rl);
					}
					if(filter4Rl.isSelected()){
						filterClick.onClick(filter4Rl);
					}
				}
			} else if(id == filter3Rl.getId()){
				if(filter3Rl.isSelected()){
					filter3Rl.setSelected(false);
					filter3Tv.setTextColor(getResources().getColor(R.color.text_gray));
					filter3Arrow.setSelected(false);
					filterCaizhiLl.setVisibility(View.GONE);
				}else{
					filter3Rl.setSelected(true);
					filter3Tv.setTextColor(getResources().getColor(R.color.text_brown));
					filter3Arrow.setSelected(true);
					filterCaizhiLl.setVisibility(View.VISIBLE);
					getCaiZhiFilterList();
					if(filter2Rl.isSelected()){
						filterClick.onClick(filter2Rl);
					}
					if(filter1Rl.isSelected()){
						filterClick.onClick(filter1Rl);
					}
					if(filter4Rl.isSelected()){
						filterClick.onClick(filter4Rl);
					}
				}
			} else if(id == filter4Rl.getId()){
				if(filter4Rl.isSelected()){
					filter4Rl.setSelected(false);
					filter4Tv.setTextColor(getResources().getColor(R.color.text_gray));
					filter4Arrow.setSelected(false);
					filterZhuantiLl.setVisibility(View.GONE);
				}else{
					filter4Rl.setSelected(true);
					filter4Tv.setTextColor(getResources().getColor(R.color.text_brown));
					filter4Arrow.setSelected(true);
					filterZhuantiLl.setVisibility(View.VISIBLE);
					// The fourth panel's options depend on the section. With type -1 nothing is
					// fetched, though the panel still opens.
					if ( type == CAI_LIAO){
						getCaiLiaoFiterList();
					} else if ( type == QI_YI){
						getQiYeFiterList();
					}
					if(filter2Rl.isSelected()){
						filterClick.onClick(filter2Rl);
					}
					if(filter3Rl.isSelected()){
						filterClick.onClick(filter3Rl);
					}
					if(filter1Rl.isSelected()){
						filterClick.onClick(filter1Rl);
					}
				}
			}
		}
	};
	
	
	/**
	 * Current filter choices, sent as request values in getMaterialList. They start empty so
	 * equals() in the adapters' getView never runs on null. Empty or the quanbu value both mean
	 * "no filter" for the labels and the no-result check.
	 */
	private String hangYeFilter = "",gongNengFilter = "",caiZhiFilter = "",zhuanTiFilter="",caiLiaoFilter="",qiYeFilter = "";
	final String quanbu = "全部";
	private View none_resault_rl;
	
	/**
	 * Sets each header label to its chosen value, or to the header's default text when the value
	 * is empty or equals quanbu. Then it hides the no-result view and requests the material list.
	 * The result arrives asynchronously in getMaterialList's callback.
	 */
	private void filterSearch(){
		if(!TextUtils.isEmpty(hangYeFilter) && !hangYeFilter.equals(quanbu)){
			filter1Tv.setText(hangYeFilter);
		}else{
			filter1Tv.setText("行业");
		}
		
		if(!TextUtils.isEmpty(gongNengFilter) && !gongNengFilter.equals(quanbu)){
			filter2Tv.setText(gongNengFilter);
		}else{
			filter2Tv.setText("功能");
		}
		
		if(!TextUtils.isEmpty(caiZhiFilter) && !caiZhiFilter.equals(quanbu)){
			filter3Tv.setText(caiZhiFilter);
		}else{
			filter3Tv.setText("材质");
		}
		
		// zhuanTiFilter mirrors whichever fourth filter matches type. Unlike the first three
		// labels, only an empty value falls back here, so a chosen quanbu value is shown as is.
		if ( type == CAI_LIAO)
			zhuanTiFilter = caiLiaoFilter;
		else if (type == QI_YI)
			zhuanTiFilter = qiYeFilter;
		if(TextUtils.isEmpty(zhuanTiFilter)){
			filter4Tv.setText(zhuanti_name);
		}else{
			filter4Tv.setText(zhuanTiFilter);
		}
		none_resault_rl.setVisibility(View.GONE);
		getMaterialList();
		
	}
	
	/**
	 * Option grid for the first filter. The list reference is replaced wholesale by setData, and
	 * the item whose text equals hangYeFilter is drawn selected.
	 */
	class FilterHangYeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		ArrayList<String> data = new ArrayList<String>();
		
		public void setData(ArrayList<String> data) {
			this.data = data;
		}
		
		public ArrayList<String> getData() {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated for every position, and the item's selected state is
			// recomputed from the current filter each time.
			View view = getLayoutInflater().inflate(R.layout.item_filter_gv, null, false);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			String item = (String) getItem(position);
			if(hangYeFilter.equals(item)){
				txt.setSelected(true);
			}else{
				txt.setSelected(false);
			}
			txt.setText(item);
			return view;
		}

		/**
		 * Stores the tapped value, redraws so the highlight moves, then toggles header 1. Its
		 * panel is open while the grid is tappable, so this closes it. Finally it reruns the
		 * search with the new value.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String item = (String) getItem(position);
			hangYeFilter = item;
			notifyDataSetChanged();
			filterClick.onClick(filter1Rl);
			filterSearch();
		}
		
	}
	
	/**
	 * Same structure as FilterHangYeAdapter, bound to gongNengFilter and header 2.
	 */
	class FilterGongnNengAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		ArrayList<String> data = new ArrayList<String>();
		
		public void setData(ArrayList<String> data) {
			this.data = data;
		}
		
		public ArrayList<String> getData() {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_filter_gv, null, false);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			String item = (String) getItem(position);
			if(gongNengFilter.equals(item)){
				txt.setSelected(true);
			}else{
				txt.setSelected(false);
			}
			txt.setText(item);
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String item = (String) getItem(position);
			gongNengFilter = item;
			notifyDataSetChanged();
			// Closes panel 2 via the toggle, since it is open while its grid is tapped.
			filterClick.onClick(filter2Rl);
			filterSearch();
		}
		
	}
	
	/**
	 * Same structure as FilterHangYeAdapter, bound to caiZhiFilter and header 3.
	 */
	class FilterCaiZhiAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		ArrayList<String> data = new ArrayList<String>();
		
		public void setData(ArrayList<String> data) {
			this.data = data;
		}
		
		public ArrayList<String> getData() {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_filter_gv, null, false);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			String item = (String) getItem(position);
			if(caiZhiFilter.equals(item)){
				txt.setSelected(true);
			}else{
				txt.setSelected(false);
			}
			txt.setText(item);
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String item = (String) getItem(position);
			caiZhiFilter = item;
			notifyDataSetChanged();
			filterClick.onClick(filter3Rl);
			filterSearch();
		}
		
	}
	
	
	/**
	 * Fourth-filter options for the CAI_LIAO section, bound to caiLiaoFilter and header 4.
	 */
	class FilterCaiLiaoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		ArrayList<String> data = new ArrayList<String>();
		
		public void setData(ArrayList<String> data) {
			this.data = data;
		}
		
		public ArrayList<String> getData() {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_filter_gv, null, false);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			String item = (String) getItem(position);
			if(caiLiaoFilter.equals(item)){
				txt.setSelected(true);
			}else{
				txt.setSelected(false);
			}
			txt.setText(item);
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String item = (String) getItem(position);
			caiLiaoFilter = item;
			notifyDataSetChanged();
			// Closes the fourth panel; filterSearch then copies caiLiaoFilter into zhuanTiFilter
			// for the label.
			filterClick.onClick(filter4Rl);
			filterSearch();
		}
		
	}
	

	/**
	 * Fourth-filter options for the QI_YI section, bound to qiYeFilter and header 4.
	 */
	class FilterQiYeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		ArrayList<String> data = new ArrayList<String>();
		public void setData(ArrayList<String> data) {
			this.data = data;
		}
		
		public ArrayList<String> getData() {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_filter_gv, null, false);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			String item = (String) getItem(position);
			if(qiYeFilter.equals(item)){
				txt.setSelected(true);
			}else{
				txt.setSelected(false);
			}
			txt.setText(item);
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String item = (String) getItem(position);
			qiYeFilter = item;
			notifyDataSetChanged();
			filterClick.onClick(filter4Rl);
			filterSearch();
		}
		
	}
	
	/**
	 * Result grid built from the JSON rows of getMaterialList. getData returns the live list, so
	 * clearing it in getMaterialList empties the grid in place.
	 */
	class MaterialAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_cai_liao_guang_gv, null, false);
			ImageView pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
			TextView name = (TextView) view.findViewById(R.id.name);
			
			JSONObject item = (JSONObject) getItem(position);
			try{
				// Each row needs "img_url" and "title". If either key is missing, the exception is
				// printed and the row view is returned partly filled.
				app.IMAGE_LOADER.displayImage(item.getString("img_url"), pic_iv);
				name.setText(item.getString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		/**
		 * Opens MaterialDetailActivity with the row's "id" and "channel_id" as String extras. If
		 * either key is missing, nothing starts.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				JSONObject item = (JSONObject)getItem(position);
				Intent intent = new Intent(MaterialCategoryActivity.this ,MaterialDetailActivity.class);
				intent.putExtra("material_id", item.getString("id"));
				intent.putExtra("channel_id", item.getString("channel_id"));
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	/**
	 * Keys and values pair by index, so both arrays must keep the same order. Example: type 1 with
	 * caiLiaoFilter "A" sends cai_liao_type=A along with the other three filters and the search
	 * text. For any other type both arrays stay empty and the request has no parameters.
	 */
	private void getMaterialList(){
		String[] keys = {};
		String[] values = {};
		if ( type == CAI_LIAO){
			keys = new String[]{"hang_ye", "gong_neng", "cai_zhi", "cai_liao_type", "search_text"};
			values = new String[]{hangYeFilter, gongNengFilter, caiZhiFilter, caiLiaoFilter, searchEt.getText().toString()};
		} else if ( type == QI_YI){
			keys = new String[]{"hang_ye", "gong_neng", "cai_zhi", "qi_ye_type", "search_text"};
			values = new String[]{hangYeFilter, gongNengFilter, caiZhiFilter, qiYeFilter, searchEt.getText().toString()};
		}
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "caiLiaoGuan_getSpecialAreaList.action", keys, values, new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					if(jo.getInt("status") == 1){
						JSONArray rows = jo.getJSONArray("rows");
						String searchStr = searchEt.getText().toString();
						// the "no result" view only appears when a search or filter is active and nothing came back
						if((TextUtils.isEmpty(searchStr) 
								&& (TextUtils.isEmpty(hangYeFilter) || hangYeFilter.equals(quanbu))
								&& (TextUtils.isEmpty(gongNengFilter) || gongNengFilter.equals(quanbu))
								&& (TextUtils.isEmpty(caiZhiFilter) || caiZhiFilter.equals(quanbu))
								&& (TextUtils.isEmpty(caiLiaoFilter) || caiLiaoFilter.equals(quanbu))
								&& (TextUtils.isEmpty(qiYeFilter) || qiYeFilter.equals(quanbu)))
								|| rows.length() != 0){
							// When rows is empty but no filter or search is active, this branch is
							// taken but the adapter keeps its previous rows.
							if(rows.length()>0){
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for(int i=0;i<rows.length();i++){
									data.add(rows.getJSONObject(i));
								}
								materialAdapter.setData(data);
								materialAdapter.notifyDataSetChanged();
							}
						}else {
							// Shows the no-result view and empties the current list in place;
							// filterSearch hides the view again on the next search.
							none_resault_rl.setVisibility(View.VISIBLE);
							materialAdapter.getData().clear();
							materialAdapter.notifyDataSetChanged();
						}
					} else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				showToast("失败");
			}
		}));
	}
	
	
	
	
}
