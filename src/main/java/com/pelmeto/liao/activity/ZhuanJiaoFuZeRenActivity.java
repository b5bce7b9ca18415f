/*
 * Lets the user hand a company over to another sales user: the user searches by phone number,
 * picks a result, and the server is asked to change the company's owner. The company id comes from
 * the launching intent in onCreate. onClick validates the phone number and calls SearchSale, whose
 * response fills SaleAdapter. Each row's button calls zhuanjiao with that row's user_id, and on
 * success RESULT_OK goes back to the caller and the screen closes.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelmeto.liao.net.NetInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanJiaoFuZeRenActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText searchEt;
	private TextView searchBtn;
	private ListView fuZeRenLv;
	/**
	 * Panel shown only when a search returns no rows; it is hidden again at the start of each new
	 * search.
	 */
	private LinearLayout llNomessage;
	
	SaleAdapter saleAdapter;
	
	String company_id ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read from the company_id intent extra before super.onCreate; sent as company_id with
		// each transfer request.
		company_id = this.getIntent().getStringExtra("company_id");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("转交负责人");
		title.setTextColor(getResources().getColor(R.color.text_black));

		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);

		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				ZhuanJiaoFuZeRenActivity.super.onBackPressed();

			}
		});
		
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);

	}

	@Override
	protected void initView(RelativeLayout mContentView) {

		setMyContentView(R.layout.activity_zhuan_jiao_fu_ze_ren);
		searchBtn = (TextView) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
		searchEt = (EditText) findViewById(R.id.search_et);
		// Phone input type, since the text entered here is sent as user_phone.
		searchEt.setInputType(EditorInfo.TYPE_CLASS_PHONE);
		fuZeRenLv = (ListView) findViewById(R.id.fu_ze_ren_lv);
		
		saleAdapter = new SaleAdapter();
		fuZeRenLv.setAdapter(saleAdapter);
		llNomessage = (LinearLayout) findViewById(R.id.ll_nomessage);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the search button is handled; other clicks are ignored.
		if (id == searchBtn.getId()) {

			String phone = searchEt.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入电话号码");
			} else {
				
				// Hiding the panel first keeps an earlier empty-result message from staying
				// visible while the new search runs.
				llNomessage.setVisibility(View.GONE);

				SearchSale(phone);

			}

		}
	}

	/**
	 * Searches sales users by phone, sending the session id. With status 1 the rows array replaces
	 * the adapter's data; for example, three rows give three list items. A non-1 status shows
	 * desc, a failed request shows a failure toast, and malformed JSON is only printed.
	 */
	private void SearchSale(String phone) {
		doHttpRequest(new NetWorkTask(1, "",NetInterface.host +"appUser_searchSaleUserListByApp.action", new String[] { "user_phone" ,"sessionid"}, new String[] {phone,app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					if (jo.getInt("status") == 1) {

						JSONArray rows = jo.getJSONArray("rows");
						// An empty result clears the adapter's earlier rows, shows the no-results
						// panel and returns.
						if (rows.length() == 0) {
							saleAdapter.setData(new ArrayList<JSONObject>());
							saleAdapter.notifyDataSetChanged();
							llNomessage.setVisibility(View.VISIBLE);
							return ;
						}
							// Rows are copied one by one into a new list, and setData replaces the
							// adapter's list reference rather than appending, so results never mix
							// with an earlier search.
							ArrayList<JSONObject> data = new ArrayList<JSONObject>();
							for (int i = 0; i < rows.length(); i++) {
								JSONObject row = rows.getJSONObject(i);
								data.add(row);
							}
							
							saleAdapter.setData(data);
							saleAdapter.notifyDataSetChanged();
							
					} else {
						showTipDialog(jo.getString("desc") ,-1);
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
	 * Asks the server to make saler_id the owner of company_id, sending the current user as
	 * self_user_id. Status 1 sets RESULT_OK so the launching screen can tell the transfer
	 * happened, then shows a toast and finishes.
	 */
	private void zhuanjiao(String saler_id){
		doHttpRequest(new NetWorkTask(1, "",NetInterface.host +"appUser_changeCompanyOwner.action", new String[] { "self_user_id" ,"aim_user_id","company_id","sessionid"}, new String[] {app.user.getId() ,saler_id,company_id,app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					if (jo.getInt("status") == 1) {

						setResult(RESULT_OK);
						showToast("转交成功");
						finish();
							
					} else {
						showTipDialog(jo.getString("desc") ,-1);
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
	 * Backs the result list with the JSONObjects that SearchSale sets; each position doubles as
	 * the item id.
	 */
	class SaleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		
		
		/**
		 * Starts empty, so the list shows nothing before the first search.
		 */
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

			// Each call inflates a new row; the photo and user_name fields fill the avatar and the
			// name.
			View view = getLayoutInflater().inflate(R.layout.item_fu_zhe_ren_lv, null);
			ImageView head_show = (ImageView) view.findViewById(R.id.head_show);
			TextView  name = (TextView) view.findViewById(R.id.name);
			TextView  zhuan_jiao_btn = (TextView) view.findViewById(R.id.zhuan_jiao_btn);
			
			final JSONObject item = (JSONObject) getItem(position);
			
			try {
				app.IMAGE_LOADER.displayImage(item.getString("photo"), head_show);
				name.setText(item.getString("user_name"));
			
				// The listener captures this row's item, so a tap transfers ownership to that
				// row's user_id. If photo or user_name is missing, the exception skips this step
				// and the row's button gets no listener.
				zhuan_jiao_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							zhuanjiao(item.getString("user_id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final JSONObject item = (JSONObject) getItem(position);
			
		}
		
	}
	
	
	
}
