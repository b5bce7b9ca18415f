/*
 * Screen for adding or editing a product: it collects name, price, unit, a three-level category
 * and up to three uploaded image URLs, then posts them to the saveOrUpdate endpoint. In edit mode
 * the intent's product JSON supplies product_id, and a fetch by that id fills the form and the
 * images list. Units come from a server list shown in a bottom wheel dialog. Categories are picked
 * by walking a first-level list, a second-level list fetched for the chosen first item, and
 * third-level grids nested in each second-level row; all of these read and write the activity's
 * shared cate id and name fields to highlight and record the choice.
 */
package com.pelmeto.liao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.easemob.util.DensityUtil;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.GridViewWithoutScroll;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.ui.BottomDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建提交商品
 */
public class CreateProductActivity extends ImageSelectBaseActivity implements View.OnClickListener {

	TextView title;
	EditText product_name_et;
	EditText product_price_et;
	EditText product_desc_et;
	LinearLayout product_select_dan_wen_ll;
	TextView product_dan_wei_tv;
	LinearLayout select_cat_ll;
	TextView cur_select_cat_tv;
	LinearLayout product_cat_ll;
	LinearLayout product_cat_open_ll;
	ListView cailiao_select1_lv;
	ListView cailiao_select2_lv;
	AddPicAdaptrt adapter;
	Button submit_btn;

	CaiLiaoAdapter1 caiLiaoAdapter1;
	CaiLiaoAdapter2 caiLiaoAdapter2;

	/**
	 * Marker entry placed in the picture adapter's list to draw the add tile; submission reads
	 * images, not the adapter's list, so the marker is never sent.
	 */
	final String addImagTip = "add_Tip";
	/**
	 * Uploaded or preloaded image URLs in display order; joined with commas into product_pics on
	 * submit.
	 */
	ArrayList<String> images = new ArrayList<String>();

	/**
	 * Ids of the current category path; an empty string means nothing is chosen. first_cate_id
	 * drives the first-level highlight, and three_cate_id is the value sent to the server.
	 */
	String first_cate_id = "";
	String second_cate_id = "";
	String three_cate_id = "";

	String first_cate_name = "";
	String second_cat_name = "";
	String three_cat_name = "";

	/**
	 * True until the first top-level category load, which is the only load that auto-selects a
	 * category.
	 */
	public boolean isFirstFilterCailiao = true;

	boolean isEdit;
	String productJsonStr;
	int product_id;
	/**
	 * Starts as the parsed intent JSON; in edit mode it is replaced by the row fetched from the
	 * server.
	 */
	JSONObject jo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are parsed before super.onCreate because setUIByFlag, reached from initView,
		// relies on isEdit and product_id; a malformed JSON string leaves product_id at 0.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			productJsonStr = getIntent().getStringExtra("productJson");
			try {
				jo = new JSONObject(productJsonStr);
				product_id = jo.getInt("product_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		title = (TextView) LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("添加产品");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		// The left view acts as back; the right action is a no-op.
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_create_product);
		findViewById(R.id.publish_bycomputer_tv).setOnClickListener(this);
		
		product_name_et = (EditText) findViewById(R.id.product_name_et);
		product_price_et = (EditText) findViewById(R.id.product_price_et);
		product_desc_et = (EditText) findViewById(R.id.product_desc_et);

		product_select_dan_wen_ll = (LinearLayout) findViewById(R.id.product_select_dan_wen_ll);
		product_select_dan_wen_ll.setOnClickListener(this);
		product_dan_wei_tv = (TextView) findViewById(R.id.product_dan_wei_tv);

		select_cat_ll = (LinearLayout) findViewById(R.id.select_cat_ll);
		select_cat_ll.setOnClickListener(this);
		cur_select_cat_tv = (TextView) findViewById(R.id.cur_select_cat_tv);

		product_cat_ll = (LinearLayout) findViewById(R.id.product_cat_ll);
		product_cat_open_ll = (LinearLayout) findViewById(R.id.product_cat_open_ll);
		product_cat_open_ll.setOnClickListener(this);

		// The first-level adapter is also its list's click listener, so a tap goes straight to
		// CaiLiaoAdapter1.onItemClick.
		cailiao_select1_lv = (ListView) findViewById(R.id.cailiao_select1_lv);
		caiLiaoAdapter1 = new CaiLiaoAdapter1();
		cailiao_select1_lv.setAdapter(caiLiaoAdapter1);
		cailiao_select1_lv.setOnItemClickListener(caiLiaoAdapter1);

		// No click listener on the second-level list: choices are made in the grids nested inside
		// each of its rows.
		cailiao_select2_lv = (ListView) findViewById(R.id.cailiao_select2_lv);
		caiLiaoAdapter2 = new CaiLiaoAdapter2();
		cailiao_select2_lv.setAdapter(caiLiaoAdapter2);

		GridViewWithoutScroll addPic = (GridViewWithoutScroll) findViewById(R.id.add_pictures);
		adapter = new AddPicAdaptrt();
		addPic.setAdapter(adapter);
		
		// With images still empty this shows a single add tile.
		adapter.AddPic(images);
		
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		
		// Runs last because it writes into the views found above.
		setUIByFlag();
	}
	
	private void setUIByFlag() {
		if (isEdit) {
			title.setText("编辑产品");
			submit_btn.setText("完成");
			
			// Edit mode fetches the product by id; on status 1 only the first row is used to fill
			// the form.
			doHttpRequest(new NetWorkTask(0,"", NetInterface.host+"appProduct_getList.action", new String[]{"product_id"}, new String[]{product_id+""}, new NetWorkTask.OnTaskDoneCallBack(){

				@Override
				public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
					try {
						JSONObject object = new JSONObject(rawRes);
						if(object.getInt("status") == 1){
							JSONArray ja = object.getJSONArray("rows");
							jo = ja.getJSONObject(0);
							product_name_et.setText(jo.getString("product_name"));
							product_price_et.setText(jo.getString("price"));
							product_desc_et.setText(jo.getString("product_intro"));
							
							product_dan_wei_tv.setText(jo.getString("unit_name"));
							
							cur_select_cat_tv.setText(jo.getString("three_cate_name"));
							// Keeping three_cate_id from the fetched row lets an edit be submitted
							// without reopening the picker; the category check in onClick is
							// skipped in edit mode.
							three_cate_id = jo.getString("three_cate_id");
							
							product_id = jo.getInt("product_id");
							
							// product_pics is comma separated, e.g. "u1,u2" adds u1 and u2 to
							// images, and the grid then shows two pictures plus the add tile.
							String pics = jo.getString("product_pics");
							if(!TextUtils.isEmpty(pics)){
								String[] picsArray = pics.split(",");
								for ( int i = 0; i < picsArray.length; i++) {
									images.add(picsArray[i]);
								}
								
								if(images.size() > 0){
									adapter.AddPic(images);
								}
							}
						}else{
							// Any non-1 status shows the server's desc text; the fail callback
							// below does nothing.
							showTipDialog(object.getString("desc"), -1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				}}));
			
			
		}else{
			title.setText("添加产品");
			submit_btn.setText("添加");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Opening the category panel clears second_cate_id and reloads the first level, so a new
		// full pick is required.
		if (id == select_cat_ll.getId()) {
			product_cat_ll.setVisibility(View.VISIBLE);
			second_cate_id = "";
			getCaiLiaoFristType();
		} else if (id == product_cat_open_ll.getId()) {
			// Closing the panel by hand also clears second_cate_id, so in add mode the category
			// check fails until a third-level item is tapped again.
			product_cat_ll.setVisibility(View.GONE);
			second_cate_id = "";
		} else if (id == product_select_dan_wen_ll.getId()) {
			getProductUnitList();
		} else if (id == submit_btn.getId()) {
			// Checks run in order and only the first empty field is reported.
			if (TextUtils.isEmpty(product_name_et.getText().toString().trim())) {
				showToast("请填写产品名称");
			} else if (TextUtils.isEmpty(product_price_et.getText().toString().trim())) {
				showToast("请填写产品价格");
			} else if (TextUtils.isEmpty(product_dan_wei_tv.getText().toString().trim())) {
				showToast("请选择产品单位");
			} else if (TextUtils.isEmpty(second_cate_id) && !isEdit) {
				showToast("请选择类型");
			} else if (TextUtils.isEmpty(product_desc_et.getText().toString().trim())) {
				showToast("请填写产品描述");
			} else {
				// Joins the URLs: ["u1","u2"] gives "u1,u2," and removing the last comma leaves
				// "u1,u2".
				StringBuilder image_url = new StringBuilder();
				for (int i = 0; i < images.size(); i++) {
					image_url.append(images.get(i)).append(",");
				}
				if(image_url.length() > 0){
					image_url.deleteCharAt(image_url.lastIndexOf(","));
				}else{
					// No images means no request is sent at all.
					showToast("请选择至少一张产品图片");
					return;
				}
				if (isEdit) {
					submitEditProduct(image_url);
				} else {
					submitProduct(image_url);
				}
			}
		}else if(id == R.id.publish_bycomputer_tv){
			// Opens the scanner screen with its scanning tips turned on.
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("show_scanning_tips", true);
			startActivity(intent);
		}
	}

	private void submitProduct(StringBuilder image_url) {
		// Keys and values are parallel arrays and must stay aligned index by index.
		doHttpRequest(new NetWorkTask(0,
				"",
				NetInterface.host + "appProduct_saveOrUpdate.action", 
				new String[] { "product_name", "price", "unit_name", "three_cate_id", "product_intro", "product_pics", "user_id","sessionid" },
				new String[] {
						product_name_et.getText().toString(), 
						product_price_et.getText().toString(), 
						product_dan_wei_tv.getText().toString(), 
						three_cate_id, 
						product_desc_et.getText().toString(), 
						image_url.toString()
						, app.user.getId()
						, app.user.getSessionId()
						}, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if(jo.getInt("status") == 1){
								showToast("添加产品成功");
								// RESULT_OK tells the caller a new product was saved.
								setResult(RESULT_OK);
								finish();
							}else{
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
					}
				}));
	}

	private void submitEditProduct(StringBuilder image_url) {
			// Same request as submitProduct with product_id added first, which is how the server
			// call is told to update.
			doHttpRequest(new NetWorkTask(0,
							"",
							NetInterface.host + "appProduct_saveOrUpdate.action", 
							new String[] { "product_id", "product_name", "price", "unit_name", "three_cate_id", "product_intro", "product_pics", "user_id","sessionid" },
							new String[] { 
									product_id + "",
									product_name_et.getText().toString(), 
									product_price_et.getText().toString(), 
									product_dan_wei_tv.getText().toString(), 
									three_cate_id, 
									product_desc_et.getText().toString(), 
									image_url.toString(), 
									app.user.getId(),
									app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

						@Override
						public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
							try {
									JSONObject jo = new JSONObject(rawRes);
									if(jo.getInt("status") == 1){
										showToast("修改产品成功");
										Intent intent = new Intent();
										intent.putExtra("product_id", product_id + "");
										// Result code 101 with product_id as a string lets the
										// caller tell an edit apart from an add.
										setResult(101, intent);
										finish();
									}else{
										showTipDialog(jo.getString("desc"), -1);
									}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						}
					}));
	}

	private void getProductUnitList() {
		doHttpRequest(new NetWorkTask(0,
				"",
				NetInterface.host + "aProductUnit_getListByApp.action", 
				new String[] { "sessionid" },
				new String[] { app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if(jo.getInt("status") == 1){
								JSONArray rows = jo.getJSONArray("rows");
								// Only unit_name is taken from each row; an empty rows array
								// reaches showUnitDialog, which handles it.
								String[] data = new String[rows.length()];
								for (int i = 0; i < rows.length(); i++) {
									data[i] = rows.getJSONObject(i).getString("unit_name");
								}
								showUnitDialog(data);
							}else{
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
					}
				}));
	}

	@Override
	public void OnImageSelected(String imageChooseImagePath, File imageChooseFile) {
	}

	@Override
	public void OnUploadImageSuccess(String url) {
		LLog.e("OnUploadImageSuccess", url);
		// Appends the URL and rebuilds the grid; once three images exist the add tile is dropped,
		// which stops further additions from the grid.
		images.add(url);
		adapter.AddPic(images);
	}

	@Override
	public void OnUploadImageFail(String rawRes, int taskId, String taskTag) {
	}

	private void getCaiLiaoFristType() {
		doHttpRequest(new NetWorkTask(0,
				"",
				NetInterface.host + "aProductFirstCategory_getFirstCatByApp.action", 
				new String[] { "sessionid" },
				new String[] { app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}

								// setData swaps in the new list object instead of copying into the
								// old one.
								caiLiaoAdapter1.setData(data);
								
								// On the first load only, and only when there is more than one
								// row, row 0 becomes the current first-level item and its second
								// level is fetched; first_cate_name is left empty.
								if (isFirstFilterCailiao) {
									isFirstFilterCailiao = false;
									if (caiLiaoAdapter1.getCount() > 1) {
										JSONObject item = (JSONObject) caiLiaoAdapter1.getItem(0);
										first_cate_id = item.getString("product_cate_id");
										first_cate_name = "";
										getCaiLiaoSecondType(item);
									}
								}

								// Redraw comes after the possible first_cate_id change so row 0 is
								// drawn highlighted.
								caiLiaoAdapter1.notifyDataSetChanged();

							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
					}
				}));
	}

	private void getCaiLiaoSecondType(final JSONObject firstJO) {
		// optString gives an empty id when the row lacks product_cate_id, so the request still
		// goes out.
		String first_Id = firstJO.optString("product_cate_id","");
		doHttpRequest(new NetWorkTask(0,
				"",
				NetInterface.host + "aProductFirstCategory_getSecondCatByApp.action", 
				new String[] { "product_cate_id","sessionid" },
				new String[] { first_Id, app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}

								caiLiaoAdapter2.setData(data);
								// The parent first-level row is stored so each nested grid knows
								// its full path for highlighting and for recording a pick.
								caiLiaoAdapter2.setFirstJO(firstJO);

								caiLiaoAdapter2.notifyDataSetChanged();

							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
					}
				}));
	}

	/**
	 * The dialog and the index chosen on its wheel, shared with the button listeners below.
	 */
	BottomDialog unitDialog;
	int selectUnit = -1;
	ArrayWheelAdapter<String> unitAD = null;

	private void showUnitDialog(final String[] units) {
		// An empty unit list shows a toast and opens no dialog.
		if(units.length < 1){
			showToast("没有单位");
			return;
		}
		unitDialog = new BottomDialog(this);
		View selectView = getLayoutInflater().inflate(R.layout.pop_scroll_select_view, null, false);
		TextView popTitle = (TextView) selectView.findViewById(R.id.pop_title);
		popTitle.setVisibility(View.GONE);

		final WheelVerticalView wheel1 = (WheelVerticalView) selectView.findViewById(R.id.wheel_selecter_1);
		wheel1.setVisibleItems(3);

		final WheelVerticalView wheel2 = (WheelVerticalView) selectView.findViewById(R.id.wheel_selecter_2);
		wheel2.setVisibleItems(3);

		final WheelVerticalView wheel3 = (WheelVerticalView) selectView.findViewById(R.id.wheel_selecter_3);
		wheel3.setVisibleItems(3);

		// Only the first wheel is used; the layout's other two are hidden.
		wheel2.setVisibility(View.GONE);
		wheel3.setVisibility(View.GONE);

		unitDialog.setContentView(selectView);

		unitAD = new ArrayWheelAdapter<String>(this, units );
		wheel1.setViewAdapter(unitAD);
		unitAD.setTextSize(18);

		wheel1.setCurrentItem(0);
		// Reset to 0 to match setCurrentItem(0), since the changing listener fires only when the
		// wheel moves.
		selectUnit = 0;
		wheel1.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				selectUnit = newValue;
			}
		});

		Button cancelBtn = (Button) selectView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unitDialog.dismiss();
			}
		});

		Button okBtn = (Button) selectView.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectUnit indexes units; with ["kg","box"] and the wheel moved to 1, the unit
				// text becomes "box".
				LLog.i("select unit", "  " + units[selectUnit]);
				product_dan_wei_tv.setText(units[selectUnit]);
				unitDialog.dismiss();
			}
		});
		unitDialog.show();

	}

	/**
	 * Grid adapter whose list is a copy of images plus, below three entries, the add-tile marker.
	 */
	class AddPicAdaptrt extends BaseAdapter {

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			String item = datas.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(CreateProductActivity.this.getApplicationContext()).inflate(R.layout.add_pic_gv_item, null);
			}

			ImageView iv = (ImageView) convertView.findViewById(R.id.image);
			ImageView cancel = (ImageView) convertView.findViewById(R.id.cancel);
			// Image views on real pictures are disabled below, so only the add tile reacts and
			// opens the picture source dialog.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPicTypeDialog();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The delete icon is shown only on real pictures, whose positions match
					// indexes in images.
					deletePic(position);
				}
			});

			if (item.equals(addImagTip)) {
				iv.setEnabled(true);
				// The add tile is drawn from a fixed drawable URI.
				app.IMAGE_LOADER.displayImage("drawable://2130903222", iv, app.displayImageOptions);
				cancel.setVisibility(View.GONE);
			} else {
				iv.setEnabled(false);
				// Real pictures are drawn from a URL with a marker substring rewritten; the stored
				// value in images is unchanged.
				app.IMAGE_LOADER.displayImage(item.replace("$xxx$", "$xxx$05_05"), iv, app.displayImageOptions);
				cancel.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Rebuilds from the given list: two images give three entries, three images give three
		 * with no add tile.
		 */
		public void AddPic(ArrayList<String> ds) {
			datas.clear();
			datas.addAll(ds);
			if (datas.size() < max_Pic) {
				datas.add(addImagTip);
			}
			notifyDataSetChanged();
		}

		/**
		 * Removes from the activity's images, not just this copy, so the submitted URLs change
		 * too, then rebuilds the same way as AddPic.
		 */
		public void deletePic(int position) {
			images.remove(position);
			datas.clear();
			datas.addAll(CreateProductActivity.this.images);
			if (datas.size() < max_Pic) {
				datas.add(addImagTip);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * First-level list; rows carry product_cate_id and cate_name.
	 */
	class CaiLiaoAdapter1 extends BaseAdapter implements AdapterView.OnItemClickListener {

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

			// A new row view is inflated on every call; convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.select_text_item, null);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

			JSONObject item = (JSONObject) getItem(position);
			try {
				// The row whose id equals first_cate_id is drawn gold on white, all others black
				// on gray.
				if (item.getString("product_cate_id").equals(first_cate_id)) {
					txt.setTextColor(getResources().getColor(R.color.text_gold));
					txt.setSelected(true);
					view.setBackgroundColor(getResources().getColor(R.color.white_bg));
				} else {
					txt.setTextColor(getResources().getColor(R.color.text_black));
					txt.setSelected(false);
					view.setBackgroundColor(getResources().getColor(R.color.gray_bg));
				}
				txt.setText(item.getString("cate_name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

		/**
		 * A tap records the first-level id and name, redraws to move the highlight, and fetches
		 * that item's second level.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JSONObject item = (JSONObject) getItem(position);
			try {
				first_cate_id = item.getString("product_cate_id");
				first_cate_name = item.getString("cate_name");
				notifyDataSetChanged();
				getCaiLiaoSecondType(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Second-level list; each row carries second_cate_id, second_cate_name and a threeList array
	 * for its nested grid.
	 */
	class CaiLiaoAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener {

		private JSONObject firstJO;
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		public ArrayList<JSONObject> getData() {
			return this.data;
		}

		public void setFirstJO(JSONObject firstJO) {
			this.firstJO = firstJO;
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
			View view = getLayoutInflater().inflate(R.layout.item_filter_cailiao_2, null);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			GridViewWithoutScroll cai_liao_three_GVWS = (GridViewWithoutScroll) view.findViewById(R.id.cai_liao_three_GVWS);

			JSONObject item = (JSONObject) getItem(position);
			try {
				// Title turns gold when it matches second_cate_id, which is set only by a
				// third-level pick.
				if (item.getString("second_cate_id").equals(second_cate_id)) {
					txt.setTextColor(getResources().getColor(R.color.text_gold));
				} else {
					txt.setTextColor(getResources().getColor(R.color.text_black));
				}
				txt.setText(item.getString("second_cate_name"));

				// Each row builds its own grid adapter from threeList and hands it both parents,
				// so a pick can record the full path.
				ThreeCaiLiaoAdapter threeCaiLiaoAdapter = new ThreeCaiLiaoAdapter();
				JSONArray rows = item.getJSONArray("threeList");
				ArrayList<JSONObject> datas = new ArrayList<JSONObject>();
				for (int i = 0; i < rows.length(); i++) {
					datas.add(rows.getJSONObject(i));
				}
				threeCaiLiaoAdapter.setSecJO(item);
				threeCaiLiaoAdapter.setData(datas);
				threeCaiLiaoAdapter.setFirstJO(firstJO);
				cai_liao_three_GVWS.setAdapter(threeCaiLiaoAdapter);
				cai_liao_three_GVWS.setOnItemClickListener(threeCaiLiaoAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		/**
		 * Intentionally empty: picks happen in the nested grids.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	}

	/**
	 * Third-level grid for one second-level row; it writes the chosen path back into the
	 * activity's fields.
	 */
	class ThreeCaiLiaoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		private JSONObject firstJO;
		private JSONObject secJO;
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setFirstJO(JSONObject firstJO) {
			this.firstJO = firstJO;
		}

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		public ArrayList<JSONObject> getData() {
			return this.data;
		}

		public void setSecJO(JSONObject secJO) {
			this.secJO = secJO;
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
			txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			JSONObject item = (JSONObject) getItem(position);
			try {
				// Gold only when all three ids match, so an equal third-level id under another
				// parent stays black.
				if (firstJO.getString("product_cate_id").equals(first_cate_id)
						&& secJO.getString("second_cate_id").equals(second_cate_id)
						&& item.getString("three_cate_id").equals(three_cate_id)) {
					txt.setTextColor(getResources().getColor(R.color.text_gold));
				} else {
					txt.setTextColor(getResources().getColor(R.color.text_black));
				}
				txt.setText(item.getString("three_cate_name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A tap stores ids and names from firstJO, secJO and the tapped item, then redraws the
			// second-level list, which rebuilds every nested grid so the highlight moves, and
			// shows the path as, e.g., "Food-Fruit-Apple".
			try {
				JSONObject item = (JSONObject) getItem(position);

				if (position == 0) {
					first_cate_id = firstJO.getString("product_cate_id");
					first_cate_name = firstJO.getString("cate_name");

					second_cate_id = secJO.getString("second_cate_id");
					second_cat_name = secJO.getString("second_cate_name");

					three_cate_id = item.getString("three_cate_id");
					three_cat_name = item.getString("three_cate_name");

					caiLiaoAdapter2.notifyDataSetChanged();

					cur_select_cat_tv.setText(first_cate_name + "-" + second_cat_name + "-" + three_cat_name);

				} else {
					first_cate_id = firstJO.getString("product_cate_id");
					first_cate_name = firstJO.getString("cate_name");

					second_cate_id = secJO.getString("second_cate_id");
					second_cat_name = secJO.getString("second_cate_name");

					three_cate_id = item.getString("three_cate_id");
					three_cat_name = item.getString("three_cate_name");

					caiLiaoAdapter2.notifyDataSetChanged();

					cur_select_cat_tv.setText(first_cate_name + "-" + second_cat_name + "-" + three_cat_name);
				}
				// The panel is hidden without clearing second_cate_id, so the add-mode category
				// check passes.
				product_cat_ll.setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	
	/**
	 * Shows a tip dialog whose button opens cls and closes this screen.
	 */
	private void showUpdateProdectWaitTipDialog(final Context context,String msg, final Class<?> cls){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_wait_tip, null);
		dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		Window dialogWindow = dialog.getWindow();  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        // The dialog width is the display width minus 48 dp converted by DensityUtil; the height
        // wraps its content.
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 48); //宽度  
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度  
        dialogWindow.setAttributes(lp);  
		
        TextView zhi_dao_le = (TextView) v.findViewById(R.id.zhi_dao_le);
        TextView msg_txt = (TextView) v.findViewById(R.id.msg_txt);
        msg_txt.setText(msg);
        zhi_dao_le.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The target gets jump_product=true and the clear-top flag before this activity
				// finishes.
				Intent intent = new Intent(context,cls);
				intent.putExtra("jump_product", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				CreateProductActivity.this.finish();
			}
		});
        
		dialog.show();
	}
}
