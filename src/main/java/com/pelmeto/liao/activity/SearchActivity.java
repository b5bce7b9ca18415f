/*
 * Search entry screen that collects a keyword and a category and hands them back to the calling
 * activity. The category type (0, 1 or 2, default 1) and the need_jump flag come from the intent.
 * The title bar holds the input field, a category picker, a search button and a cancel button. A
 * keyword can be typed, picked from local history or picked from the server's hot-search list;
 * each is returned as "key" and "type" extras with RESULT_OK, and typed or hot keywords are also
 * saved through HistoryDao. History is reloaded from HistoryDao and up to five entries are drawn,
 * while hot keywords are fetched once at creation into HotSearchAdapter.
 */
package com.pelmeto.liao.activity;

import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.DensityUtil;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.db.HistoryDao;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.ui.MenuDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	HistoryDao historyDao;

	/**
	 * Category sent back with the result: 0, 1 or 2, matching the three labels set in initTitle
	 * and chooseSelect.
	 */
	int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read before super.onCreate; type also picks the initial label in
		// initTitle.
		type = getIntent().getIntExtra("type", 1);

		isNeedJumpToReslult = getIntent().getBooleanExtra("need_jump", false);

		super.onCreate(savedInstanceState);
		// Runs after super.onCreate. Its success callback writes into hotSearchAdapter, which
		// initView creates.
		hotSearch();
	}

	LinearLayout select_btn;
	TextView select_name;
	/**
	 * When true, the keyboard, button, history and hot-keyword handlers neither set a result nor
	 * finish.
	 */
	boolean isNeedJumpToReslult;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		RelativeLayout home = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.title_search, null);
		select_btn = (LinearLayout) home.findViewById(R.id.select_btn);
		select_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseSelect();
			}
		});
		search_et = (EditText) home.findViewById(R.id.search_et);
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; any other action returns false, so
				// the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (search_et.getWindowToken() != null) {
						imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(search_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					String key = search_et.getText().toString();
					if (TextUtils.isEmpty(key)) {
						showToast("请输入搜索内容");
					} else {
						// imm is set only when the window token existed above; otherwise this
						// second hide call is skipped.
						if (imm != null) {
							imm.hideSoftInputFromInputMethod(search_et.getWindowToken(), 0);
						}
						// When need_jump is true, no result is set, nothing is saved and the
						// screen stays open, though the action is still reported as handled.
						if (!isNeedJumpToReslult) {
							Intent it = new Intent();
							it.putExtra("key", key);
							it.putExtra("type", type);
							InsertIntoSearchHis(key);
							setResult(RESULT_OK, it);
							finish();
						}
						return true;
					}
				}
				return false;
			}
		});
		ImageView search = (ImageView) home.findViewById(R.id.search_btn);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Follows the same path as the keyboard search action, but without hiding the
				// keyboard.
				String key = search_et.getText().toString();
				if (TextUtils.isEmpty(key)) {
					showToast("请输入搜索内容");
				} else {
					if (!isNeedJumpToReslult) {
						Intent it = new Intent();
						it.putExtra("key", key);
						it.putExtra("type", type);
						InsertIntoSearchHis(key);
						setResult(RESULT_OK, it);
						finish();
					}
				}
			}
		});
		select_name = (TextView) home.findViewById(R.id.select_name);

		// Any type value other than 0, 1 or 2 leaves the layout's default label text.
		if (type == 0) {
			select_name.setText("销售");
		} else if (type == 1) {
			select_name.setText("产品");
		} else if (type == 2) {
			select_name.setText("企业");
		}
		TextView cancel = (TextView) home.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setContentView(home);
	}

	LinearLayout search_his_ll;

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_search);

		// Container for the history rows built by reflashHistory.
		search_his_ll = (LinearLayout) findViewById(R.id.seaarch_history_ll);

		hot_search_gv = (GridView) findViewById(R.id.hot_search_gv);
		hotSearchAdapter = new HotSearchAdapter();
		hot_search_gv.setAdapter(hotSearchAdapter);
		hot_search_gv.setOnItemClickListener(hotSearchAdapter);

		clear_his_btn = (Button) findViewById(R.id.clear_his_btn);
		clear_his_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is hidden at once, and reflashHistory then rebuilds an empty list and
				// hides it again.
				historyDao.DeleteAllHis();
				clear_his_btn.setVisibility(View.GONE);
				reflashHistory();
			}
		});

		// historyDao must exist before reflashHistory queries it; the clear button's listener also
		// relies on it later.
		historyDao = new HistoryDao(this);
		reflashHistory();
	}

	/**
	 * 刷新搜索记录
	 */
	private void reflashHistory() {
		// Old rows are removed first so that repeated refreshes don't stack duplicate views.
		search_his_ll.removeAllViews();
		// historyList keeps every stored entry, not only the five drawn; InsertIntoSearchHis
		// checks for duplicates against it.
		historyList = historyDao.QuaryHis();
		if (historyList.size() == 0) {
			clear_his_btn.setVisibility(View.GONE);
		} else {
			clear_his_btn.setVisibility(View.VISIBLE);
			for (int i = 0; i < historyList.size(); i++) {
				// Only the first five entries are drawn. For example, eight stored keywords give
				// five rows with four divider lines between them.
				if (i < 5) {
					if (i > 0) {
						ImageView line = new ImageView(this);
						line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						line.setScaleType(ImageView.ScaleType.FIT_XY);
						line.setPadding(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
						line.setImageResource(R.mipmap.line_h);
						search_his_ll.addView(line);
					}
					View v = LayoutInflater.from(this).inflate(R.layout.search_his_ll_item, null);
					TextView txt = (TextView) v.findViewById(R.id.txt);
					txt.setPadding(5, 5, 5, 5);
					txt.setText(historyList.get(i));
					// The tag holds the keyword so the activity's onClick can read it back; the
					// activity itself is the click listener.
					v.setTag(historyList.get(i));
					v.setOnClickListener(this);
					search_his_ll.addView(v);
				}
			}
		}
	}

	EditText search_et;
	ArrayList<String> historyList = new ArrayList<String>();
	Button clear_his_btn;

	GridView hot_search_gv;

	@Override
	public void onClick(View v) {
		// Handles history rows only; the keyword is already stored, so it is returned without
		// being inserted again.
		String key = (String) v.getTag();
		search_et.setText(key);
		if (!isNeedJumpToReslult) {
			Intent it = new Intent();
			it.putExtra("key", key);
			it.putExtra("type", type);
			setResult(RESULT_OK, it);
			finish();
		}
	}

	InputMethodManager imm;

	private void search(String key) {
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "product_getSearchListByApp.action",
				new String[] { "product_title", "jd", "wd", "user_id" },
				new String[] { key, App.lng, App.lat, app.user.getId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawContent, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawContent);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray ja = jo.getJSONArray("rows");
								if (ja.length() == 0) {
									showToast("沒有找到相關信息");
									return;
								}
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawContent, int taskId, String taskTag) {

					}
				}));
	}

	HotSearchAdapter hotSearchAdapter;

	private void hotSearch() {
		// Sends only the session id. Status 1 with rows replaces the grid's data, an empty rows
		// array leaves the current data, and any other status shows desc in a tip dialog.
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "aSearchHot_getListByApp.action",
				new String[] { "sessionid" }, new String[] { app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawContent, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawContent);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray ja = jo.getJSONArray("rows");
								if (ja.length() == 0) {
									return;
								}
								ArrayList<JSONObject> list = new ArrayList<JSONObject>();
								for (int i = 0; i < ja.length(); i++) {
									list.add(ja.getJSONObject(i));
								}
								hotSearchAdapter.setData(list);
								hotSearchAdapter.notifyDataSetChanged();
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							// A parse error only prints a stack trace, and the grid keeps whatever
							// it showed before.
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawContent, int taskId, String taskTag) {

					}
				}));
	}

	class HotSearchAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public ArrayList<JSONObject> getData() {
			return data;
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
			// Reuses convertView when one is given, inflating a layout only for new cells.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_hot_search_gv, null,
						false);
			}
			TextView txt = (TextView) convertView.findViewById(R.id.txt);
			// optString yields "" when key_word is missing, so the cell shows blank text instead
			// of throwing.
			txt.setText(((JSONObject) getItem(position)).optString("key_word"));
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JSONObject item = (JSONObject) getItem(position);
			if (!isNeedJumpToReslult) {
				Intent it = new Intent();
				it.putExtra("key", item.optString("key_word"));
				it.putExtra("type", type);
				setResult(RESULT_OK, it);
				// Hot keywords are saved to history before the screen finishes;
				// InsertIntoSearchHis skips any keyword that is already stored.
				InsertIntoSearchHis(item.optString("key_word"));
				finish();
			}
		}
	}

	private void chooseSelect() {
		// The menu dialog is anchored to select_btn. Each option updates the label and type, which
		// affects only later results, and then dismisses the dialog.
		final MenuDialog dialog = new MenuDialog(this, select_btn, 0, 0);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_chose_type, null, false);
		dialog.setContentView(v);
		LinearLayout sale = (LinearLayout) v.findViewById(R.id.sale_ll);
		sale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select_name.setText("销售");
				type = 0;
				dialog.dismiss();
			}
		});
		LinearLayout product = (LinearLayout) v.findViewById(R.id.product_ll);
		product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select_name.setText("产品");
				type = 1;
				dialog.dismiss();
			}
		});
		LinearLayout qiye = (LinearLayout) v.findViewById(R.id.qiye_ll);
		qiye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select_name.setText("企业");
				type = 2;
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Scans historyList, the most recently loaded history, and returns without writing on a match,
	 * so each keyword is stored once. Otherwise it inserts the keyword, and reflashHistory reloads
	 * historyList so later checks see the new entry.
	 */
	private void InsertIntoSearchHis(String key) {
		for (int i = 0; i < historyList.size(); i++) {
			LLog.e("search ", key + "----------" + historyList.get(i));
			// equals is case-sensitive, so "Phone" and "phone" are stored as separate entries.
			if (key.equals(historyList.get(i))) {
				return;
			}
		}
		historyDao.InsertHis(key);
		reflashHistory();
	}

}
