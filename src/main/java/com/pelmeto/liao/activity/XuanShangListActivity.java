/*
 * Shows a paged, filterable list of posts fetched from the server. Each row shows an avatar, cost,
 * title, description, up to three pictures and, through access_status, whether an answer was
 * accepted. Three header tabs (category, status, sort) open dropdown lists. Picking an entry
 * stores its id and name in activity fields, collapses the dropdown through onClick, and calls
 * filterXuanShangList, which relabels the tabs and reloads page 1. getXuanShangList is the only
 * list request: search, pull-to-refresh and load-more just set mCurrentPage and search_txt before
 * calling it, and the adapter replaces its rows on page 1 and appends on any other page.
 */
package com.pelmeto.liao.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.easemob.util.DensityUtil;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.ZoomImagePageActivity;
import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView.OnLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬赏列表
 */
public class XuanShangListActivity extends BaseActivity implements OnClickListener, OnRefreshListener<ListView>, OnLoadMoreListener, OnItemClickListener{

	/**
	 * Each filter tab has a header layout, a label, an arrow and a dropdown container with its
	 * list; onClick keeps the selected state, colors and visibility of these views in step.
	 */
	RelativeLayout cailiao, sort, zhuang_tai;
	TextView cailiao_tv, sort_tv, zhuang_tai_tv;
	ImageView cailiao_arrow, sort_arrow, zhuang_tai_arrow, fa_bu_xuan_shang_btn;
	LinearLayout cailiao_select_ll, sort_select_ll, zhuang_tai_ll;
	ListView cailiao_select1_lv, sort_select_lv, zhuang_tai_lv;
	LinearLayout back;
	private EditText search_et;
	ImageView search_ic;
	/**
	 * Only assigned once the keyboard search action fires while the field has a window token, so
	 * until then the search icon's hide call is skipped.
	 */
	InputMethodManager imm ;
	/**
	 * The last submitted search text, sent as search_text; it changes only on a search action or
	 * icon tap, not while the user types.
	 */
	String search_txt = "";
	
	PullToRefreshAutoLoadListView xuan_shang_lv;
	XuanShangAdapter xuanShangAdapter;
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The shared title bar is hidden; the layout's own back view (R.id.back) handles leaving
		// the screen.
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		
		setMyContentView(R.layout.activity_xuan_shang_list);
		
		back = (LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		search_et = (EditText)findViewById(R.id.search_et);
		search_et.setOnEditorActionListener(new OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed; returning false for other actions
				// leaves them to the EditText's default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH ){			
					if(search_et.getWindowToken() != null) {
						imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(search_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					
					String txt = search_et.getText().toString();
					
					if(imm != null) {
						imm.hideSoftInputFromInputMethod(search_et.getWindowToken(), 0);
					}
					search_txt=txt;
					// Resetting to page 1 makes the adapter clear its old rows rather than append
					// the search results after them.
					mCurrentPage=1;
					getXuanShangList();
					return true;
				}
				return false;
			}
		});
		
		search_ic = (ImageView)findViewById(R.id.search_ic);
		search_ic.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Same steps as the keyboard search action, except the keyboard is hidden only if
				// imm was already obtained there.
				String txt = search_et.getText().toString();
				if(imm != null) {
					imm.hideSoftInputFromInputMethod(search_et.getWindowToken(), 0);
				}
				search_txt=txt;
				mCurrentPage=1;
				getXuanShangList();
			}
		});
		
		fa_bu_xuan_shang_btn = (ImageView)findViewById(R.id.fa_bu_xuan_shang_btn);
		fa_bu_xuan_shang_btn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {//悬赏
				Intent intent = new Intent(XuanShangListActivity.this, XuanShangFaBuActivity.class);
				startActivity(intent);
			}
		});
		
		cailiao = (RelativeLayout)findViewById(R.id.cailiao);
		sort = (RelativeLayout)findViewById(R.id.sort);
		zhuang_tai = (RelativeLayout)findViewById(R.id.zhuang_tai);
		
		// Header clicks and clicks on the dropdown container both go to onClick, which treats them
		// as the same toggle.
		cailiao.setOnClickListener(this);
		sort.setOnClickListener(this);
		zhuang_tai.setOnClickListener(this);
		
		cailiao_tv = (TextView)findViewById(R.id.cailiao_tv);
		sort_tv = (TextView)findViewById(R.id.sort_tv);
		zhuang_tai_tv = (TextView)findViewById(R.id.zhuang_tai_tv);
		
		cailiao_arrow = (ImageView)findViewById(R.id.cailiao_arrow);
		sort_arrow = (ImageView)findViewById(R.id.sort_arrow);
		zhuang_tai_arrow = (ImageView)findViewById(R.id.zhuang_tai_arrow);
		
		cailiao_select_ll = (LinearLayout)findViewById(R.id.cailiao_select_ll);
		cailiao_select_ll.setOnClickListener(this);
		cailiao_select1_lv = (ListView)findViewById(R.id.cailiao_select1_lv);
		// Each option adapter is also its list's item click listener, so the selection handler
		// reads straight from that adapter's data list.
		caiLiaoAdapter2 = new CaiLiaoAdapter2();
		cailiao_select1_lv.setAdapter(caiLiaoAdapter2);
		cailiao_select1_lv.setOnItemClickListener(caiLiaoAdapter2);
		
		sort_select_ll = (LinearLayout)findViewById(R.id.sort_select_ll);
		sort_select_ll.setOnClickListener(this);
		sort_select_lv = (ListView)findViewById(R.id.sort_select_lv);
		sortAdapter = new SortAdapter();
		sort_select_lv.setAdapter(sortAdapter);
		sort_select_lv.setOnItemClickListener(sortAdapter);
		
		zhuang_tai_ll = (LinearLayout)findViewById(R.id.zhuang_tai_ll);
		zhuang_tai_ll.setOnClickListener(this);
		zhuang_tai_lv = (ListView)findViewById(R.id.zhuang_tai_lv);
		zhuangTaiAdapter = new ZhuangTaiAdapter();
		zhuang_tai_lv.setAdapter(zhuangTaiAdapter);
		zhuang_tai_lv.setOnItemClickListener(zhuangTaiAdapter);
		
		xuan_shang_lv=(PullToRefreshAutoLoadListView)findViewById(R.id.xuan_shang_lv);
		xuan_shang_lv.setOnRefreshListener(this);
		xuan_shang_lv.setOnLoadMoreListener(this);
		xuan_shang_lv.setOnItemClickListener(this);

		xuanShangAdapter=new XuanShangAdapter();
		xuan_shang_lv.setAdapter(xuanShangAdapter);
		// The first load runs from initView, requesting page 1 with empty filters and empty search
		// text.
		mCurrentPage=1;
		getXuanShangList();
	}

	@Override
	public void onClick(View v) {
		// Each tab case is a toggle: a selected tab collapses; otherwise it opens and the other
		// two collapse, so at most one dropdown is visible. Because the container id shares the
		// header's case, a tap on the open container also closes it.
		switch(v.getId()) {
			case R.id.cailiao:
			case R.id.cailiao_select_ll:
				if(cailiao.isSelected()) {
					cailiao.setSelected(false);
					cailiao_tv.setTextColor(getResources().getColor(R.color.text_gray));
					cailiao_arrow.setSelected(false);
					cailiao_select_ll.setVisibility(View.GONE);
				}else {
					cailiao.setSelected(true);
					cailiao_tv.setTextColor(getResources().getColor(R.color.text_brown));
					cailiao_arrow.setSelected(true);
					cailiao_select_ll.setVisibility(View.VISIBLE);
					
					zhuang_tai.setSelected(false);
					zhuang_tai_tv.setTextColor(getResources().getColor(R.color.text_gray));
					zhuang_tai_arrow.setSelected(false);
					zhuang_tai_ll.setVisibility(View.GONE);
					
					sort.setSelected(false);
					sort_tv.setTextColor(getResources().getColor(R.color.text_gray));
					sort_arrow.setSelected(false);
					sort_select_ll.setVisibility(View.GONE);
					
					// Category options are fetched from the server each time the category tab is
					// opened; they are not cached between openings.
					getCaiLiaoList();
				}
				break;
			case R.id.zhuang_tai:
			case R.id.zhuang_tai_ll:
				if(zhuang_tai.isSelected()) {
					zhuang_tai.setSelected(false);
					zhuang_tai_tv.setTextColor(getResources().getColor(R.color.text_gray));
					zhuang_tai_arrow.setSelected(false);
					zhuang_tai_ll.setVisibility(View.GONE);
				}else {
					zhuang_tai.setSelected(true);
					zhuang_tai_tv.setTextColor(getResources().getColor(R.color.text_brown));
					zhuang_tai_arrow.setSelected(true);
					zhuang_tai_ll.setVisibility(View.VISIBLE);
					
					cailiao.setSelected(false);
					cailiao_tv.setTextColor(getResources().getColor(R.color.text_gray));
					cailiao_arrow.setSelected(false);
					cailiao_select_ll.setVisibility(View.GONE);
					
					sort.setSelected(false);
					sort_tv.setTextColor(getResources().getColor(R.color.text_gray));
					sort_arrow.setSelected(false);
					sort_select_ll.setVisibility(View.GONE);
				}
				break;
			case R.id.sort:
			case R.id.sort_select_ll:
				if(sort.isSelected()) {
					sort.setSelected(false);
					sort_tv.setTextColor(getResources().getColor(R.color.text_gray));
					sort_arrow.setSelected(false);
					sort_select_ll.setVisibility(View.GONE);
				}else {
					sort.setSelected(true);
					sort_tv.setTextColor(getResources().getColor(R.color.text_brown));
					sort_arrow.setSelected(true);
					sort_select_ll.setVisibility(View.VISIBLE);	
					
					cailiao.setSelected(false);
					cailiao_tv.setTextColor(getResources().getColor(R.color.text_gray));
					cailiao_arrow.setSelected(false);
					cailiao_select_ll.setVisibility(View.GONE);
					
					zhuang_tai.setSelected(false);
					zhuang_tai_tv.setTextColor(getResources().getColor(R.color.text_gray));
					zhuang_tai_arrow.setSelected(false);
					zhuang_tai_ll.setVisibility(View.GONE);
				}
				break;
			
		}
	}
	
	private void getCaiLiaoList(){
		NetWorkTask task=new NetWorkTask(1,"",NetInterface.host+"aRewardCategory_getListByApp.action", 
				new String[]{},new String[]{},new NetWorkTask.OnTaskDoneCallBack() {
					
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo=new JSONObject(rawRes);
							// A status of 1 means success; any other status shows the response's
							// desc in a dialog and leaves the options unchanged.
							if(jo.getInt("status")==1){
								JSONArray rows=jo.getJSONArray("rows");
							    ArrayList<JSONObject> data=new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								
								// A synthetic entry with an empty reward_cat_id is put first.
								// Since select_cai_liao_id starts as "", this entry is highlighted
								// at first, and picking it sends an empty reward_cat_id.
								String allJo="{\"reward_cat_id\":\"\",\"reward_cat_name\":\"全部\"}";
								JSONObject all=new JSONObject(allJo);
								data.add(0,all);
								
								cailiao_select_ll.setVisibility(View.VISIBLE);
								caiLiaoAdapter2.setData(data);
								caiLiaoAdapter2.notifyDataSetChanged();
							}else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						// On failure only a toast appears; the dropdown keeps whatever options it
						// last had.
						showToast("失败");
					}
				});
		doHttpRequest(task);
	}
	
	/**
	 * Id of the chosen category, sent as reward_cat_id; "" by default, which matches the synthetic
	 * first entry.
	 */
	String select_cai_liao_id = "";
	CaiLiaoAdapter2 caiLiaoAdapter2;
	/**
	 * Category option adapter that highlights the row whose reward_cat_id equals
	 * select_cai_liao_id. setData swaps the list reference without notifying, so callers must call
	 * notifyDataSetChanged afterwards.
	 */
	class CaiLiaoAdapter2 extends BaseAdapter implements OnItemClickListener{

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		
		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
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
			// convertView is not reused, so every call inflates a new row.
			View view = getLayoutInflater().inflate(R.layout.select_text_item2, null);
			TextView txt = (TextView)view.findViewById(R.id.txt);
			ImageView xuan_zhong_iv = (ImageView)view.findViewById(R.id.xuan_zhong_iv);
			
			JSONObject item = (JSONObject)getItem(position);			
			
			try {
				// Ids are compared as strings; the gold text and the visible check image mark the
				// current selection.
				if(item.getString("reward_cat_id").equals(select_cai_liao_id)) {
					txt.setTextColor(getResources().getColor(R.color.text_gold));
					xuan_zhong_iv.setVisibility(View.VISIBLE);
				}else {
					txt.setTextColor(getResources().getColor(R.color.text_black));
					xuan_zhong_iv.setVisibility(View.GONE);
				}
				txt.setText(item.getString("reward_cat_name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Order matters: store the id and name, notify so the highlight moves, call
				// onClick(cailiao), which collapses the tab because it is selected while its list
				// is open, then reload page 1 with the new filter.
				select_cai_liao_id = data.get(position).getString("reward_cat_id");
				select_cai_liao_name = data.get(position).getString("reward_cat_name");
				notifyDataSetChanged();
				onClick(cailiao);
				
				filterXuanShangList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	String select_cai_liao_name = "";
	/**
	 * Relabels every tab with its selected name, or its default label when the name is empty, then
	 * resets to page 1 and refetches. All three labels are rewritten on each call, so it can
	 * follow a selection on any tab.
	 */
	private void filterXuanShangList(){	
		
		if(TextUtils.isEmpty(select_cai_liao_name)) {
			cailiao_tv.setText("分类");
		}else {
			cailiao_tv.setText(select_cai_liao_name);
		}
		
		if(TextUtils.isEmpty(select_zhuang_tai_name)) {
			zhuang_tai_tv.setText("状态");
		}else {
			zhuang_tai_tv.setText(select_zhuang_tai_name);
		}
		
		if(TextUtils.isEmpty(select_sort_name)) {
			sort_tv.setText("排序");
		}else {
			sort_tv.setText(select_sort_name);
		}
		mCurrentPage=1;
		getXuanShangList();
	}
	
	/**
	 * Status selection, sent as access_status. The initial "" matches none of the fixed ids "-1",
	 * "0" and "1", so no status row is highlighted until one is picked.
	 */
	String select_zhuang_tai_id = "",select_zhuang_tai_name = "";
	ZhuangTaiAdapter zhuangTaiAdapter;
	class ZhuangTaiAdapter extends BaseAdapter implements OnItemClickListener{

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		
		public ZhuangTaiAdapter() {
			super();
			
			try {
				// The status options are fixed here rather than fetched, and their ids are sent as
				// access_status.
				data.add(new JSONObject("{\"id\":\"-1\",\"name\":\"全部\"}"));
				data.add(new JSONObject("{\"id\":\"0\",\"name\":\"未采纳\"}"));
				data.add(new JSONObject("{\"id\":\"1\",\"name\":\"已采纳\"}"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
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
			View view = getLayoutInflater().inflate(R.layout.select_text_item2, null);
			TextView txt = (TextView)view.findViewById(R.id.txt);
			ImageView xuan_zhong_iv = (ImageView)view.findViewById(R.id.xuan_zhong_iv);
			
			JSONObject item = (JSONObject)getItem(position);			
			
			try {
				// Same highlight rule as the category list, keyed on "id" instead of
				// reward_cat_id.
				txt.setText(item.getString("name"));
				if(item.getString("id").equals(select_zhuang_tai_id)) {
					txt.setTextColor(getResources().getColor(R.color.text_gold));
					xuan_zhong_iv.setVisibility(View.VISIBLE);
				}else {
					txt.setTextColor(getResources().getColor(R.color.text_black));
					xuan_zhong_iv.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			JSONObject item = (JSONObject)getItem(position);
			try {
				select_zhuang_tai_id = item.getString("id");
				select_zhuang_tai_name = item.getString("name");
				notifyDataSetChanged();
				onClick(zhuang_tai);
				
				filterXuanShangList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Sort selection, sent as sort_type. The initial "" matches the first option's empty id, so
	 * that option is highlighted by default.
	 */
	String select_sort_id = "",select_sort_name = "";
	SortAdapter sortAdapter;
	class SortAdapter extends BaseAdapter implements OnItemClickListener{

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		
		public SortAdapter() {
			super();
			
			try {
				data.add(new JSONObject("{\"id\":\"\",\"name\":\"不限\"}"));
				data.add(new JSONObject("{\"id\":\"1\",\"name\":\"按时间排序\"}"));
				data.add(new JSONObject("{\"id\":\"2\",\"name\":\"按悬赏积分排序\"}"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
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
			// Uses the unlimit_select_item row layout, unlike the other two option lists, but
			// still expects the txt and xuan_zhong_iv views.
			View view = getLayoutInflater().inflate(R.layout.unlimit_select_item, null);
			TextView txt = (TextView)view.findViewById(R.id.txt);
			ImageView xuan_zhong_iv = (ImageView)view.findViewById(R.id.xuan_zhong_iv);
			
			JSONObject item = (JSONObject)getItem(position);			
			
			try {
				txt.setText(item.getString("name"));
				if(item.getString("id").equals(select_sort_id)) {
					txt.setTextColor(getResources().getColor(R.color.text_gold));
					xuan_zhong_iv.setVisibility(View.VISIBLE);
				}else {
					txt.setTextColor(getResources().getColor(R.color.text_black));
					xuan_zhong_iv.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			JSONObject item = (JSONObject)getItem(position);
			
			try {
				select_sort_id = item.getString("id");
				select_sort_name = item.getString("name");
				notifyDataSetChanged();
				onClick(sort);
				
				filterXuanShangList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Holds a row's child views in the convertView tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		ImageView headShowIv;
		TextView nickNameTv;
		TextView timeTv;
		TextView rewardCountTv;
		TextView titleTv;
		TextView descTv;
		LinearLayout unAdoptLinear;
		LinearLayout adoptLinear;
		LinearLayout issueIvLinear;
		ImageView issueIv1;
		ImageView issueIv2;
		ImageView issueIv3;
		TextView adoptCountTv;
		LinearLayout adoptDetailLinear;
		TextView additionalNameTv;
		TextView additionalTimeTv;
		TextView additionalAnswerTv;
	}
	
	class XuanShangAdapter extends BaseAdapter{

		/**
		 * Holds every loaded page in order; getCount and getItem read from it directly.
		 */
		ArrayList<JSONObject> mDataList=new ArrayList<JSONObject>();
		/**
		 * The app's avatar options are used only for the head image; post pictures are loaded with
		 * the loader's default options.
		 */
		private DisplayImageOptions opts=app.avatorDisplayImageOptions;
		public XuanShangAdapter(){
			
		}
		public void setData(ArrayList<JSONObject> data,int pageIndex){
			// Page 1 clears and then adds; any other page appends. Example: page 1 with 12 rows,
			// then page 2 with 5 rows, leaves 17 rows.
			if(pageIndex==1&&mDataList!=null){
				mDataList.clear();
			}
			mDataList.addAll(data);
		}
		
		public ArrayList<JSONObject>getData(){
			return mDataList;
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
			ViewHolder vh=null;
			if(convertView==null){
				convertView=XuanShangListActivity.this.getLayoutInflater().inflate(R.layout.item_xuan_shang_lv, null);
				vh=new ViewHolder();
				vh.headShowIv=(ImageView)convertView.findViewById(R.id.head_show);
				vh.nickNameTv=(TextView)convertView.findViewById(R.id.nick_name);
				vh.timeTv=(TextView)convertView.findViewById(R.id.time);
				vh.rewardCountTv=(TextView)convertView.findViewById(R.id.xuan_shang_count);
				vh.titleTv=(TextView)convertView.findViewById(R.id.title);
				vh.descTv=(TextView)convertView.findViewById(R.id.desc);
				vh.unAdoptLinear=(LinearLayout)convertView.findViewById(R.id.wei_cai_na_ll);
				vh.adoptLinear=(LinearLayout)convertView.findViewById(R.id.cai_na_ll);
				vh.issueIvLinear=(LinearLayout)convertView.findViewById(R.id.item_img_ll);
				vh.issueIv1=(ImageView)convertView.findViewById(R.id.fa_bu_img1);
				vh.issueIv2=(ImageView)convertView.findViewById(R.id.fa_bu_img2);
				vh.issueIv3=(ImageView)convertView.findViewById(R.id.fa_bu_img3);
				vh.adoptCountTv=(TextView)convertView.findViewById(R.id.answer_count);
				vh.adoptDetailLinear=(LinearLayout)convertView.findViewById(R.id.cai_na_detail_ll);
				vh.additionalNameTv=(TextView)convertView.findViewById(R.id.zui_jia_nick_name);
				vh.additionalTimeTv=(TextView)convertView.findViewById(R.id.zui_jia_time);
				vh.additionalAnswerTv=(TextView)convertView.findViewById(R.id.zui_jia_answer_content);
				
				// one third of the screen width minus margins
				Display display = getWindowManager().getDefaultDisplay();
				// Example: on a 1080px-wide display where 40dp converts to 120px, width is (1080 -
				// 120) / 3 = 320px.
				int width=(display.getWidth()-DensityUtil.dip2px(XuanShangListActivity.this.getApplicationContext(), 40))/3;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.issueIv3.getLayoutParams();
				lp.height =width;
				vh.issueIv3.setLayoutParams(lp);
				// The holder is stored only when the row is first inflated; recycled rows read it
				// back in the else branch.
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			JSONObject item = (JSONObject)getItem(position);
			try {
				// getInt and getString throw JSONException on a missing key, so the catch stops
				// filling the row at the first missing field.
				int access_status = item.getInt("access_status");
				String headImage = item.getString("photo");
				app.IMAGE_LOADER.displayImage(headImage,vh.headShowIv,opts);
				vh.nickNameTv.setText(item.getString("user_nick"));
				// Keeps the first 16 characters of the date string. A shorter string throws
				// StringIndexOutOfBoundsException, which the JSONException catch does not handle.
				vh.timeTv.setText(item.getString("last_update_date").substring(0,16));
				vh.rewardCountTv.setText("赏"+item.getString("cost"));
				vh.titleTv.setText(item.getString("reward_title"));
				vh.descTv.setText(item.getString("reward_desc"));
				vh.adoptCountTv.setText("已有"+item.getString("answer_count")+"人回答");
				// desc_pics is split on commas into picture URLs. Split drops trailing empty
				// strings, so "," yields no elements, and the isEmpty branch then hides the
				// picture row.
				String imageUrls=item.getString("desc_pics");
				if (!StringUtil.isEmpty(imageUrls)) {
					String[] pics = imageUrls.split(",");
					ArrayList<String> images = new ArrayList<String>();
					for (int i = 0; i < pics.length; i++) {
						images.add(pics[i]);
					}
					if (images.isEmpty()) {
						vh.issueIvLinear.setVisibility(View.GONE);
					} else {
						vh.issueIvLinear.setVisibility(View.VISIBLE);
						int childCount = vh.issueIvLinear.getChildCount();
						// Walks the picture row's child views, casting each to ImageView. Slots
						// past the last URL become INVISIBLE rather than GONE, so filled slots
						// keep their positions: two URLs fill slots 0 and 1 and blank any slot
						// from index 2 on.
						for (int i = 0; i < childCount; i++) {
							ImageView childIv = (ImageView) vh.issueIvLinear.getChildAt(i);
							if (i >= pics.length) {
								childIv.setVisibility(View.INVISIBLE);
							} else {
								childIv.setVisibility(View.VISIBLE);
								app.IMAGE_LOADER.displayImage(pics[i], childIv);
								// Each listener gets the full URL list and its own index, so the
								// zoom page can open on the tapped picture.
								childIv.setOnClickListener(new OnImageClickListener(images, i));
							}
						}
					}
				} else {
					vh.issueIvLinear.setVisibility(View.GONE);
				}
				// access_status 0 shows the not-accepted view; 1 shows the accepted view plus the
				// accepted answer's nick, date and content. Any other value changes none of these
				// three views.
				if(access_status==0){
					vh.unAdoptLinear.setVisibility(View.VISIBLE);
					vh.adoptLinear.setVisibility(View.GONE);
					vh.adoptDetailLinear.setVisibility(View.GONE);
				}else if(access_status==1){
					vh.unAdoptLinear.setVisibility(View.GONE);
					vh.adoptLinear.setVisibility(View.VISIBLE);
					vh.adoptDetailLinear.setVisibility(View.VISIBLE);
					vh.additionalNameTv.setText(item.getString("access_user_nick"));
					vh.additionalTimeTv.setText(item.getString("access_create_date").substring(0, 16));
					vh.additionalAnswerTv.setText(item.getString("access_reply_content"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
		class OnImageClickListener implements OnClickListener {

			private ArrayList<String> mImages;
			private int mPosition;

			public OnImageClickListener(ArrayList<String> images, int position) {
				mImages = images;
				mPosition = position;
			}

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(XuanShangListActivity.this,ZoomImagePageActivity.class);
				// Sends the whole URL list together with the tapped index.
				intent.putExtra("imageUrls", mImages);
				intent.putExtra("position",mPosition);
				startActivity(intent);
			}

		}
		
	}
	
	/**
	 * 1-based page number; page 1 makes the adapter replace its rows, and later pages append.
	 */
	private int mCurrentPage;
	/**
	 * Rows asked for per request; a response with this many rows is taken to mean more may follow.
	 */
	private final int PAGE_SIZE = 12;
	private void getXuanShangList(){
		// The name and value arrays pair up by position, so adding a parameter means inserting at
		// the same index in both. The user id and session id come from app.user.
		doHttpRequest(false,new NetWorkTask(0,"",NetInterface.host+"aReward_getListByApp.action", 
				new String[]{"page","rows","reward_cat_id", "access_status","sort_type","search_text","user_id","sessionid"},
				new String[]{mCurrentPage+"",PAGE_SIZE+"",select_cai_liao_id, select_zhuang_tai_id,select_sort_id,search_txt,app.user.getId(),app.user.getSessionId()},
				new NetWorkTask.OnTaskDoneCallBack() {
					
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo=new JSONObject(rawRes);
							int status = jo.getInt("status");
							if(status==1){
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject>data=new ArrayList<JSONObject>();
								// With zero rows, page 1 still clears the list, so a filter with
								// no results shows an empty list. On a later page nothing is
								// appended. Either way, loading more is switched off.
								if (rows.length() != 0) {
									for(int i=0;i<rows.length();i++){
										data.add(rows.getJSONObject(i));
									}
									xuanShangAdapter.setData(data, mCurrentPage);
									xuanShangAdapter.notifyDataSetChanged();
									if(mCurrentPage == 1) {
										// After a fresh page 1 the list scrolls to its first row,
										// so the new results start at the top.
										xuan_shang_lv.getRefreshableView().setSelection(0);
									}
									// More is allowed only after a full page: 12 rows gives true
									// and 7 gives false. When the total is an exact multiple of
									// 12, one extra request returns empty rows and switches it
									// off.
									xuan_shang_lv.setHasMore(data.size()>=PAGE_SIZE);
									onLoadComplete();
								} else {
									xuanShangAdapter.setData(data, mCurrentPage);
									xuanShangAdapter.notifyDataSetChanged();
									xuan_shang_lv.setHasMore(false);
									onLoadComplete();
								}
								
							}else {
								// A non-1 status shows desc, keeps the rows already shown, and
								// stops further automatic loading.
								showToast(jo.getString("desc"));
								xuan_shang_lv.setHasMore(false);
								onLoadComplete();
							}
						} catch (JSONException e) {
							// A parse failure also ends loading and clears the refresh and bottom
							// indicators, so neither spinner stays on.
							e.printStackTrace();
							xuan_shang_lv.setHasMore(false);
							onLoadComplete();
						}
						
						
					}
					
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						xuan_shang_lv.setHasMore(false);
						onLoadComplete();
						
					}
					// Resets both the pull-down refresh indicator and the bottom loading
					// indicator, whichever one started the request.
					private void onLoadComplete() {
						xuan_shang_lv.onRefreshComplete();
						xuan_shang_lv.onBottomComplete();
					}
				}));
	}


	@Override
	public void loadMore() {
		// The page number is raised before the request. If that load fails, hasMore turns false,
		// and only a refresh resets the page to 1.
		mCurrentPage++;
		getXuanShangList();

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-to-refresh restarts from page 1, which replaces the adapter's rows when the
		// response arrives.
		mCurrentPage=1;
		getXuanShangList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the adapter the ListView reports rather than through
		// xuanShangAdapter, and a null item opens nothing.
		JSONObject item=(JSONObject) parent.getAdapter().getItem(position);
		if(item!=null){
			Intent intent = new Intent(XuanShangListActivity.this, XuanShangDetailActivity.class);
			// The detail screen receives the whole row as a JSON string under the "xuanshang" key.
			intent.putExtra("xuanshang", item.toString());
			startActivity(intent);
		}
	}
}
