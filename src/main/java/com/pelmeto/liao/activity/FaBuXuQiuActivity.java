/*
 * Lets the user publish a new demand post or edit an existing one: company range, title,
 * description, a category chosen from a server-fetched grid, and up to three uploaded picture
 * URLs. The mode is fixed in onCreate from intent extras; initView then builds the views, requests
 * the category list and, in edit mode, fills the form from the passed JSON. The shared `images`
 * list is the single record of attached pictures: uploads append to it, the picture grid deletes
 * from it, and both submit methods join it with commas into desc_pics. `select_type_id` is
 * likewise shared: the default-category step, the grid's item click, its selection highlight and
 * submit validation all read or write it.
 */
package com.pelmeto.liao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.GridViewWithoutScroll;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaBuXuQiuActivity extends ImageSelectBaseActivity implements
		View.OnClickListener {

	Button submit_btn;

	GridView cailiao_select1_gv;
	CaiLiaoAdapter2 caiLiaoAdapter2;
	EditText qi_ye_name_et;
	EditText fabu_title_et;
	EditText fabu_content_et;
	LinearLayout cailiao_select_ll;
	TextView xuan_ze_qi_ye;

	TextView cur_select_type_tv;
	LinearLayout select_type;

	/**
	 * Guards the default-category step so it runs once: the list is fetched again each time the
	 * chooser opens, and later loads must not overwrite a category the user picked.
	 */
	private boolean isSetDefault = false;

	LinearLayout select_type_open;
	/**
	 * Empty means no category; both submit paths refuse to send while it is empty.
	 */
	String select_type_id = "";

	AddPicAdaptrt adapter;
	/**
	 * Sentinel entry put at the end of the picture adapter's data to draw the "add picture" cell;
	 * it is never stored in `images`.
	 */
	final String addImagTip = "add_Tip";
	/**
	 * Source of truth for attached picture URLs; the adapter keeps a copy of it, plus the sentinel
	 * when there is room.
	 */
	ArrayList<String> images = new ArrayList<String>();
	String fa_bu_img1_url;
	String fa_bu_img2_url;
	String fa_bu_img3_url;

	TextView title;

	/**
	 * Set from the intent in onCreate; selects between the publish and edit flows in setUIByFlag,
	 * the category callback and onClick.
	 */
	boolean isEdit;
	String xiuqiuJsonStr;
	JSONObject jo;
	/**
	 * Filled only from the edit JSON and sent back as the first field of the edit request.
	 */
	int demand_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the mode and JSON are in place before the base class's
		// onCreate runs.
		this.isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			xiuqiuJsonStr = getIntent().getStringExtra("xiuqiuJson");
		}
		super.onCreate(savedInstanceState);
	};

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("发布需求");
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
				FaBuXuQiuActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_fa_bu_xu_qiu);

		qi_ye_name_et = (EditText) findViewById(R.id.qi_ye_name_et);
		fabu_title_et = (EditText) findViewById(R.id.fabu_title_et);
		fabu_content_et = (EditText) findViewById(R.id.fabu_content_et);
		xuan_ze_qi_ye = (TextView) findViewById(R.id.xuan_ze_qi_ye);
		select_type = (LinearLayout) findViewById(R.id.select_type);
		submit_btn = (Button) findViewById(R.id.submit_btn);

		xuan_ze_qi_ye.setOnClickListener(this);
		select_type.setOnClickListener(this);
		submit_btn.setOnClickListener(this);

		GridViewWithoutScroll addPic = (GridViewWithoutScroll) findViewById(R.id.add_pictures);
		adapter = new AddPicAdaptrt();
		addPic.setAdapter(adapter);
		// With `images` still empty this shows only the add cell.
		adapter.AddPic(images);

		cur_select_type_tv = (TextView) findViewById(R.id.cur_select_type_tv);
		cailiao_select_ll = (LinearLayout) findViewById(R.id.cailiao_select_ll);
		select_type_open = (LinearLayout) findViewById(R.id.select_type_open);
		select_type_open.setOnClickListener(this);
		cailiao_select1_gv = (GridView) findViewById(R.id.cailiao_select1_gv);
		caiLiaoAdapter2 = new CaiLiaoAdapter2();
		cailiao_select1_gv.setAdapter(caiLiaoAdapter2);
		cailiao_select1_gv.setOnItemClickListener(caiLiaoAdapter2);

		// Fetched immediately so that, in publish mode, the first category can be preselected when
		// the response arrives.
		getCaiLiaoCatList();

		// Must follow the adapter setup above because it may call adapter.AddPic with the pictures
		// from the edit JSON.
		setUIByFlag();

	}

	private void setUIByFlag() {
		if (isEdit) {
			title.setText("编辑需求");
			submit_btn.setText("完成");
			if (!TextUtils.isEmpty(xiuqiuJsonStr)) {
				try {
					jo = new JSONObject(xiuqiuJsonStr);
					// Each getString throws if its key is missing, which skips every later field.
					// For example, a JSON without demand_desc fills company and title but leaves
					// the category, demand_id and pictures unset.
					qi_ye_name_et.setText(jo.getString("company_range"));
					fabu_title_et.setText(jo.getString("demand_title"));
					fabu_content_et.setText(jo.getString("demand_desc"));
					cur_select_type_tv.setText(jo.getString("demand_cat_name"));
					select_type_id = jo.getString("demand_cat_id");
					demand_id = jo.getInt("demand_id");

					String pics = jo.getString("desc_pics");
					if (!TextUtils.isEmpty(pics)) {
						// A value such as "u1,u2" becomes two entries, so the grid shows two
						// pictures plus the add cell.
						String[] picsArray = pics.split(",");
						for (int i = 0; i < picsArray.length; i++) {
							images.add(picsArray[i]);
						}
						if (images.size() > 0) {
							adapter.AddPic(images);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			title.setText("发布需求");
			submit_btn.setText("发布");
		}
	}

	private void onAfterGetCaiLiaoList() {
		// Picks the first row as the default only if rows exist and no default was applied before.
		if (caiLiaoAdapter2.getCount() > 0 && !this.isSetDefault) {
			isSetDefault = true;
			JSONObject item = caiLiaoAdapter2.getData().get(0);
			try {
				cur_select_type_tv.setText(item.getString("demand_cat_name"));
				select_type_id = item.getString("demand_cat_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.select_type:
			cailiao_select_ll.setVisibility(View.VISIBLE);
			// Opening the chooser reloads the list; isSetDefault keeps this reload from resetting
			// the current choice.
			getCaiLiaoCatList();
			break;

		case R.id.submit_btn:
			if (isEdit) {
				submitEditXuQiu();
			} else {
				submitXuQiu();
			}
			break;

		case R.id.xuan_ze_qi_ye:
			Intent intent = new Intent(this, ChoseQiYeActivity.class);
			// Request code 9994 is the one onActivityResult matches to receive the chosen company
			// names.
			startActivityForResult(intent, 9994);

			break;
		case R.id.select_type_open:
			cailiao_select_ll.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void getCaiLiaoCatList() {
		// Sends no parameters; a status of 1 carries the categories in "rows", and any other
		// status shows the server's "desc".
		this.doHttpRequest(new NetWorkTask(
				1, "", NetInterface.host + "aDemandCateGory_getListByApp.action",
				new String[] {}, new String[] {},
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {

								JSONArray rows = jo.getJSONArray("rows");

								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}

								caiLiaoAdapter2.setData(data);
								caiLiaoAdapter2.notifyDataSetChanged();
								
								// In edit mode the category from the passed JSON is kept rather
								// than replaced by the first row.
								if(!isEdit){
									FaBuXuQiuActivity.this.onAfterGetCaiLiaoList();
								}

							} else {
								showToast(jo.getString("desc"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");

					}
				}));
	}

	/**
	 * Serves both as the category grid's data source and as its click handler, so the chosen id
	 * and the highlight stay in one place.
	 */
	class CaiLiaoAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener {

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data) {
			// Replaces the list reference only; the caller must call notifyDataSetChanged for the
			// grid to redraw.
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
			// Inflates a fresh cell on every call rather than reusing convertView.
			View view = getLayoutInflater().inflate(R.layout.item_filter_gv,
					null, false);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			JSONObject item = (JSONObject) getItem(position);
			try {
				txt.setText(item.getString("demand_cat_name"));

				// Marks the cell selected when its id equals the current choice, so exactly the
				// chosen category is highlighted.
				if (item.getString("demand_cat_id").equals(select_type_id)) {
					txt.setSelected(true);
				} else {
					txt.setSelected(false);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				cur_select_type_tv.setText(data.get(position).getString(
						"demand_cat_name"));
				select_type_id = data.get(position).getString("demand_cat_id");
				// Closes the chooser panel right after a pick, the same as tapping
				// select_type_open.
				cailiao_select_ll.setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 9994:
				qi_ye_name_et.setText(data.getStringExtra("company_names"));
				
				break;

			default:
				break;
			}
		}
	}

	class AddPicAdaptrt extends BaseAdapter {

		/**
		 * At three pictures the add cell is left out: two pictures give three cells (two images
		 * and the add cell), and three pictures also give three cells, none of them the add cell.
		 */
		final int max_Pic = 3;
		ArrayList<String> datas = new ArrayList<String>();

		@Override
		public int getCount() {

			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Either a picture URL or the addImagTip sentinel.
			final String item = datas.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.add_pic_gv_item, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.image);
			ImageView cancel = (ImageView) convertView
					.findViewById(R.id.cancel);

			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Real pictures are disabled below, so only the add cell reacts to this click.
					showPicTypeDialog();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The sentinel is always last, so a picture's grid position equals its index
					// in `images`.
					deletePic(position);
				}
			});

			if (item.equals(addImagTip)) {// 说明是添加图片的项
				iv.setEnabled(true);
				FaBuXuQiuActivity.this.app.IMAGE_LOADER.displayImage(
						"drawable://2130903222", iv,
						FaBuXuQiuActivity.this.app.displayImageOptions);

				cancel.setVisibility(View.GONE);
			} else {
				iv.setEnabled(false);
				// The URL shown has the "$xxx$" marker replaced; the entry kept in `images` and
				// sent on submit is unchanged.
				FaBuXuQiuActivity.this.app.IMAGE_LOADER.displayImage(item
						.replace("$xxx$", "$xxx$05_05"), iv,
						FaBuXuQiuActivity.this.app.displayImageOptions);

				cancel.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Rebuilds the cells from the given list and adds the sentinel only while there is room.
		 */
		public void AddPic(ArrayList<String> ds) {
			datas.clear();
			datas.addAll(ds);
			if (datas.size() < max_Pic) {
				datas.add(addImagTip);
			}
			notifyDataSetChanged();
		}

		public void deletePic(int position) {
			// Removes from the activity's `images`, not just from this copy, so the next submit no
			// longer sends that URL.
			images.remove(position);
			datas.clear();
			datas.addAll(images);
			if (datas.size() < max_Pic) {
				datas.add(addImagTip);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void OnImageSelected(String imageChooseImagePath, File imageChooseFile) {

	}

	@Override
	public void OnUploadImageSuccess(String url) {
		// Called with the URL of each finished upload; the grid is rebuilt from the whole list.
		images.add(url);
		adapter.AddPic(images);
	}

	@Override
	public void OnUploadImageFail(String rawRes, int taskId, String taskTag) {

	}

	private void submitXuQiu() {

		// The checks run in order and only the first failure is reported; a title or content made
		// only of spaces counts as empty.
		if (TextUtils.isEmpty(select_type_id)) {
			showToast("请选择类别");
		} else if (TextUtils.isEmpty(fabu_title_et.getText().toString().trim())) {
			showToast("请填写标题");
		} else if (TextUtils.isEmpty(fabu_content_et.getText().toString()
				.trim())) {
			showToast("请填写您的需求内容");
		} else {
			// Joins the URLs: ["a","b"] becomes "a,b," and the trailing comma is removed, giving
			// "a,b"; no pictures leaves "".
			StringBuilder image_url = new StringBuilder();
			for (int i = 0; i < images.size(); i++) {
				image_url.append(images.get(i)).append(",");
			}
			if (image_url.length() > 0) {
				image_url.deleteCharAt(image_url.lastIndexOf(","));
			}

			this.doHttpRequest(new NetWorkTask(
					1, "",
					NetInterface.host + "aDemand_publishByApp.action",
					new String[] { "publish_user_id", "company_range",
							"demand_cat_id", "demand_title", "demand_desc",
							"desc_pics", "sessionid" },
					new String[] { this.app.user.getId(),
							qi_ye_name_et.getText().toString(), select_type_id,
							fabu_title_et.getText().toString(),
							fabu_content_et.getText().toString(),
							image_url.toString(), this.app.user.getSessionId() },
					new NetWorkTask.OnTaskDoneCallBack() {

						@Override
						public void onTaskDoneSucess(String rawRes,
								int taskId, String taskTag) {
							try {
								JSONObject jo = new JSONObject(rawRes);

								if (jo.getInt("status") == 1) {
									// On success the dialog's button closes this screen.
									showWaitTipDialog();

								} else {
									showToast(jo.getString("desc"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onTaskDoneFail(String rawRes, int taskId,
								String taskTag) {
							showToast("失败");
						}
					}));
		}

	}
	
	private void submitEditXuQiu() {
		
		if (TextUtils.isEmpty(select_type_id)) {
			showToast("请选择类别");
		} else if (TextUtils.isEmpty(fabu_title_et.getText().toString().trim())) {
			showToast("请填写标题");
		} else if (TextUtils.isEmpty(fabu_content_et.getText().toString()
				.trim())) {
			showToast("请填写您的需求内容");
		} else {
			StringBuilder image_url = new StringBuilder();
			for (int i = 0; i < images.size(); i++) {
				image_url.append(images.get(i)).append(",");
			}
			if (image_url.length() > 0) {
				image_url.deleteCharAt(image_url.lastIndexOf(","));
			}
			
			// Same fields as a new post, with demand_id added first to identify the post being
			// changed.
			this.doHttpRequest(new NetWorkTask(
					1, "",
					NetInterface.host + "aDemand_publishByApp.action",
					new String[] { "demand_id","publish_user_id", "company_range",
							"demand_cat_id", "demand_title", "demand_desc",
							"desc_pics", "sessionid" },
					new String[] { demand_id+"",this.app.user.getId(),
							qi_ye_name_et.getText().toString(), select_type_id,
							fabu_title_et.getText().toString(),
							fabu_content_et.getText().toString(),
							image_url.toString(), this.app.user.getSessionId() },
					new NetWorkTask.OnTaskDoneCallBack() {
						
						@Override
						public void onTaskDoneSucess(String rawRes,
								int taskId, String taskTag) {
							try {
								JSONObject jo = new JSONObject(rawRes);
								
								// Status 1 means saved, 0 means the post has already been handled
								// and cannot be changed, and any other value shows the server's
								// "desc".
								int status=jo.getInt("status");
								if (status == 1) {
									showWaitTipDialog(FaBuXuQiuActivity.this, "修改成功!", WoDeXuQiuActivity.class);
									
								} else if(status ==0) {
									showTipDialog("已处理,不能修改", 1);
									
								}else{
									showTipDialog(jo.getString("desc"), -1);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onTaskDoneFail(String rawRes, int taskId,
								String taskTag) {
							showToast("失败");
						}
					}));
		}
		
	}

	/**
	 * Dialog confirming the post was sent; its button closes both the dialog and the activity.
	 */
	private void showWaitTipDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = LayoutInflater.from(this).inflate(R.layout.dialog_wait_tip,
				null);

		dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Screen width minus 48dp; on a 1080px screen at density 3.0 that gives 1080 − 144 =
		// 936px.
		lp.width = (getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(this, 48)); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		TextView zhi_dao_le = (TextView) v.findViewById(R.id.zhi_dao_le);

		zhi_dao_le.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		dialog.show();
	}
}
