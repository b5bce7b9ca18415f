/*
 * Lets the user search companies by name around the app's current position, tick several, and
 * return their names to the caller. Each search clears the list and requests
 * appCompany_getListByApp.action, filling the adapter only when the reply's status is 1.
 * Selections live in two parallel lists shared by the adapter's row highlighting and its click
 * handler. They survive new searches because only the adapter's rows are cleared. The OK button
 * joins the selected names with commas into the "company_names" result extra; company ids are not
 * returned.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.net.NetInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoseQiYeActivity extends BaseActivity implements View.OnClickListener{

	EditText search_et;
	TextView search_btn;
	LinearLayout cur_search_ll;
	TextView     cur_search_content;
	Button ok_btn;
	ListView qi_ye_lv;
	
	QiyeAdapter qiyeAdapter;
	
	/**
	 * Parallel lists: index i in both describes the same selected company. onItemClick always adds
	 * or removes at the same index in both, which keeps them aligned.
	 */
	ArrayList<String> company_ids = new ArrayList<String>();
	ArrayList<String> companyNames = new ArrayList<String>();
	
	/**
	 * Last text submitted through the search button. initView's first search passes it while it is
	 * still null.
	 */
	String searchKeyStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("选择企业");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}

			@Override
			public void onRightClick(View v) {

			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_chose_qi_ye);

		search_et = (EditText) findViewById(R.id.search_et);
		search_btn = (TextView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		
		cur_search_ll = (LinearLayout) findViewById(R.id.cur_search_ll);
		cur_search_content=(TextView) findViewById(R.id.cur_search_content);
		
		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);
		
		qi_ye_lv = (ListView) findViewById(R.id.qi_ye_lv);
		qiyeAdapter = new QiyeAdapter();
		qi_ye_lv.setAdapter(qiyeAdapter);
		qi_ye_lv.setOnItemClickListener(qiyeAdapter);
		
		SearchCompany(searchKeyStr);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:{
			searchKeyStr = search_et.getText().toString();
			SearchCompany(searchKeyStr);
		}
			break;
		case R.id.ok_btn:{
			Intent data = new Intent();
			// Joins the names as "A,B," and then deletes the last comma, giving "A,B". With
			// nothing selected the extra is an empty string.
			StringBuilder sb = new StringBuilder();
			for(int j=0;j<companyNames.size();j++){
				sb.append(companyNames.get(j)+",");
			}
			if(sb.length()>0){
				sb.deleteCharAt(sb.lastIndexOf(","));
			}
			data.putExtra("company_names", sb.toString());
			setResult(RESULT_OK, data);
			finish();
		}
			break;

		default:
			break;
		}
	}
	
	private void SearchCompany(String search){
		// Rows are cleared before the request so old results do not show while it is pending.
		// Selections in company_ids are untouched.
		qiyeAdapter.getData().clear();
		qiyeAdapter.notifyDataSetChanged();
		// Sends the keyword as company_name, with App.lng as jd and App.lat as wd.
		doHttpRequest(new NetWorkTask(1,"",
				NetInterface.host+"appCompany_getListByApp.action",
				new String[] { "company_name", "jd", "wd" }, new String[] {
						search, App.lng, App.lat }, new NetWorkTask.OnTaskDoneCallBack() {
					
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							// Status 1 replaces the adapter's list with the returned rows. Any
							// other status shows the server's desc, and a malformed reply is only
							// logged, leaving the list empty.
							if(jo.getInt("status")==1){
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for(int i=0;i<rows.length();i++){
									data.add(rows.getJSONObject(i));
								}
								qiyeAdapter.setData(data);
								qiyeAdapter.notifyDataSetChanged();
							}else{
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						// A failed request leaves the list empty, since SearchCompany already
						// cleared it.
						showToast("失败");
					}
				}));
	}

	/**
	 * Serves the search results as rows and also handles row taps, toggling each company in or out
	 * of the selection.
	 */
	class QiyeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public ArrayList<JSONObject> getData() {
			return data;
		}

		public void setData(ArrayList<JSONObject> data) {
			// Replaces the list object itself, so the next getData().clear() in SearchCompany
			// clears these rows.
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
			View view = getLayoutInflater().inflate(R.layout.tj_qi_ye_ll_item,
					null);
			ImageView head_show = (ImageView) view.findViewById(R.id.head_show);
			TextView name = (TextView) view.findViewById(R.id.name);
			ImageView ren_zheng = (ImageView) view.findViewById(R.id.ren_zheng);
			ImageView tui_jian = (ImageView) view.findViewById(R.id.tui_jian);
			TextView hang_ye = (TextView) view.findViewById(R.id.hang_ye);
			TextView gui_mo = (TextView) view.findViewById(R.id.gui_mo);
			TextView addr = (TextView) view.findViewById(R.id.addr);
			TextView distance = (TextView) view.findViewById(R.id.distance);
			final ImageView select_tip = (ImageView) view.findViewById(R.id.select_tip);

			JSONObject item = (JSONObject) getItem(position);
			try {

				app.IMAGE_LOADER.displayImage(item.getString("main_pic"),
						head_show);
				name.setText(item.getString("company_name"));
				hang_ye.setText(item.getString("hangye"));
				// Shows the sales and product counts; for example, sale_pcount 3 and product_count
				// 12 give "3位销售 | 12个产品".
				gui_mo.setText(item.getString("sale_pcount")
						+ "位销售 | " + item.getString("product_count")
						+ "个产品");
				addr.setText("地址: " + item.getString("address"));
				distance.setText(item.getString("distance"));

				// The verified and recommended badges show only when check_result or is_recommend
				// is exactly 1.
				int renzheng = item.getInt("check_result");
				if (renzheng == 1) {
					ren_zheng.setVisibility(View.VISIBLE);
				} else {
					ren_zheng.setVisibility(View.GONE);
				}
				int tuijian = item.getInt("is_recommend");
				if (tuijian == 1) {
					tui_jian.setVisibility(View.VISIBLE);
				} else {
					tui_jian.setVisibility(View.GONE);
				}
				
				// A row whose company_id is selected gets the gray background and tick. Other rows
				// are set back to white with the tick hidden.
				boolean isfind = false;

				for(int i=0;i<company_ids.size();i++){
					if(item.getString("company_id").equals(company_ids.get(i))){
						view.setBackgroundColor(getResources().getColor(R.color.gray_bg1));
						select_tip.setVisibility(View.VISIBLE);
						isfind = true;
					}
				}
				if(!isfind){
					view.setBackgroundColor(getResources().getColor(R.color.white_bg));
					select_tip.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				// A missing key stops filling at that point, and the row is returned partly set.
				e.printStackTrace();
			}
			return view;
		}

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Tapping a selected company removes it from both lists at the same index and
			// refreshes the summary, which stays visible even if it becomes empty. Tapping an
			// unselected company appends its id and name.
			JSONObject item = (JSONObject) getItem(position);
			try {
				boolean isDelete = false;
				for(int i=0;i<company_ids.size();i++){
					if(company_ids.get(i).equals(item.getString("company_id"))){
						company_ids.remove(i);
						companyNames.remove(i);
						isDelete = true;
						
						StringBuilder sb = new StringBuilder();
						for(int j=0;j<companyNames.size();j++){
							sb.append(companyNames.get(j)+",");
						}
						if(sb.length()>0){
							sb.deleteCharAt(sb.lastIndexOf(","));
						}
						cur_search_content.setText(sb.toString());
						cur_search_ll.setVisibility(View.VISIBLE);
						notifyDataSetChanged();
						break;
					}
				}
				if(isDelete)
					return;
				
				company_ids.add(item.getString("company_id"));
				companyNames.add(item.getString("company_name"));
				StringBuilder sb = new StringBuilder();
				for(int i=0;i<companyNames.size();i++){
					sb.append(companyNames.get(i)+",");
				}
				if(sb.length()>0){
					sb.deleteCharAt(sb.lastIndexOf(","));
				}
				cur_search_content.setText(sb.toString());
				notifyDataSetChanged();
				cur_search_ll.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
