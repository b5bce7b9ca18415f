/*
 * Collects a company's registration details, certificate images and business dates, then posts
 * them to the server as a new record or as an update to an existing one. When the launching intent
 * carries a company id, getCompanyInfo first fills every field from the server and submit goes to
 * the update endpoint; without one, submit goes to the create endpoint. Tapping an image records
 * the tapped view in imageId, and the upload callback stores the returned URL in the matching
 * field and shows it. The address comes back from another screen through onActivityResult, the
 * company type from an in-page list backed by CaiLiaoAdapter2, and dates from date picker dialogs
 * that keep startCal and endCal current for the start-before-end check. After a successful
 * response the screen returns the id and name as its result and closes itself together with
 * related earlier screens.
 */
package com.pelmeto.liao.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivityManager;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.NetWorkTask.OnTaskDoneCallBack;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.CustomTitleBar.TitleClickListener;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateQiYeActivity extends ImageSelectBaseActivity implements OnClickListener {

	LinearLayout addr_ll ;
	TextView addr_tv  ;
	LinearLayout company_start_run_time_ll  ,company_end_run_time_ll ,company_start_time_ll ,qi_ye_type_ll,company_check_ll;
	Button  submit_btn ;
	TextView company_start_run_time_tv,company_end_run_time_tv,company_start_time_tv,company_check_tv;
	TextView company_type_tv ;
	ImageView company_head_show ;
	ImageView ying_ye_zhi_zhao_iv ,zu_zhi_ji_gou_iv,shui_wu_deng_ji_iv;
	EditText connect_phone_et , gong_shang_name_et,company_reg_fund_et ,deng_ji_ji_guan_et ;
	EditText jing_yin_fan_wei_et , zhu_ce_hao_et,fa_ren_et ,qi_ye_summary_et;
	
	
	/**
	 * The two address parts returned by WriteAddressActivity or loaded from the server; they are
	 * sent separately as address and address_detail but shown joined in addr_tv.
	 */
	String  addr1 = "" ,addr2 ="" ;
	/**
	 * Server URLs of the uploaded images, empty until an upload succeeds or getCompanyInfo loads
	 * them; only the company head image URL is required before submit.
	 */
	String company_head_show_url = "";
	String ying_ye_zhi_zhao_url = "";
	String zu_zhi_ji_gou_url = "";
	String shui_wu_deng_ji_url = "";
	/**
	 * Null means a new record is being created; non-null switches initView to prefill from the
	 * server and submit to the update endpoint.
	 */
	String company_id ;
	
	/**
	 * Milliseconds of the chosen business start and end dates, or -1 until a date is picked in
	 * this screen or loaded from an existing record.
	 */
	long startCal = -1 ,endCal = -1;
	/**
	 * Parsing with this pattern ignores the letter count for numeric fields, so the unpadded
	 * strings built by the date handlers (such as month 3 written as "3") still parse.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the id is already set if the base class runs setup such
		// as initView during that call.
		company_id = getIntent().getStringExtra("company_id");
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("企业认证");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		
		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new TitleClickListener(){

			@Override
			public void onLeftClick(View v) {
				// Calls the inherited back handling directly, so the title's back arrow behaves
				// like the system back key of the base class.
				CreateQiYeActivity.super.onBackPressed() ;
			}

			@Override
			public void onRightClick(View v) {
				
			}});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// Every findViewById below depends on this layout being set first.
		setMyContentView(R.layout.activity_create_qi_ye) ;
		findViewById(R.id.edit_bycomputer_tv).setOnClickListener(this);
		company_head_show = (ImageView) findViewById(R.id.company_head_show );
		company_head_show.setOnClickListener(imageOnclick);  
		connect_phone_et = (EditText) findViewById(R.id.connect_phone_et);
		
		gong_shang_name_et = (EditText) findViewById(R.id.gong_shang_name_et);
		qi_ye_type_ll = (LinearLayout) findViewById(R.id.qi_ye_type_ll);
		qi_ye_type_ll.setOnClickListener(this);
		company_type_tv = (TextView) findViewById(R.id.company_type_tv);
		addr_ll = (LinearLayout) findViewById(R.id.addr_ll);
		addr_tv = (TextView) findViewById(R.id.addr_tv);
		addr_ll.setOnClickListener(this);
		
		company_reg_fund_et = (EditText) findViewById(R.id.company_reg_fund_et);
		
		company_start_run_time_ll = (LinearLayout) findViewById(R.id.company_start_run_time_ll);
		company_start_run_time_tv = (TextView) findViewById(R.id.company_start_run_time_tv);
		company_start_run_time_ll.setOnClickListener(this);
		company_end_run_time_ll = (LinearLayout) findViewById(R.id.company_end_run_time_ll);
		company_end_run_time_tv  = (TextView) findViewById(R.id.company_end_run_time_tv);
		company_end_run_time_ll.setOnClickListener(this);
		company_start_time_ll = (LinearLayout) findViewById(R.id.company_start_time_ll);
		company_start_time_tv = (TextView) findViewById(R.id.company_start_time_tv);
		company_start_time_ll.setOnClickListener(this);
		deng_ji_ji_guan_et = (EditText) findViewById(R.id.deng_ji_ji_guan_et);
		jing_yin_fan_wei_et = (EditText) findViewById(R.id.jing_yin_fan_wei_et);
		company_check_ll = (LinearLayout) findViewById(R.id.company_check_ll);
		company_check_tv = (TextView) findViewById(R.id.company_check_tv);
		company_check_ll.setOnClickListener(this);
		zhu_ce_hao_et = (EditText) findViewById(R.id.zhu_ce_hao_et);
		fa_ren_et =(EditText)  findViewById(R.id.fa_ren_et);
		qi_ye_summary_et =(EditText) findViewById(R.id.qi_ye_summary_et);
		
		
		
		ying_ye_zhi_zhao_iv = (ImageView) findViewById(R.id.ying_ye_zhi_zhao_iv );
		zu_zhi_ji_gou_iv = (ImageView) findViewById(R.id.zu_zhi_ji_gou_iv ); 
		shui_wu_deng_ji_iv  = (ImageView) findViewById(R.id.shui_wu_deng_ji_iv  );
		
		ying_ye_zhi_zhao_iv.setOnClickListener(imageOnclick);  
		zu_zhi_ji_gou_iv.setOnClickListener(imageOnclick);  
		shui_wu_deng_ji_iv.setOnClickListener(imageOnclick);  
		
		
		
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		
		// Fetching happens asynchronously; the fields are filled later in the callback, after the
		// views below are wired up.
		if(company_id != null) {
			getCompanyInfo(company_id);
		}
		// The type picker is an overlay inside the layout: qi_ye_type_ll shows it and a tap on
		// select_type_open hides it again without changing the choice.
		qi_ye_type_select_ll = (LinearLayout) findViewById(R.id.qi_ye_type_select_ll);
		select_type_open = (LinearLayout) findViewById(R.id.select_type_open);
		select_type_open.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				qi_ye_type_select_ll.setVisibility(View.GONE);
			} 
		});
		qi_ye_type_select1_lv = (ListView) findViewById(R.id.qi_ye_type_select1_lv);
		caiLiaoAdapter2= new CaiLiaoAdapter2();
		qi_ye_type_select1_lv.setAdapter(caiLiaoAdapter2);
		qi_ye_type_select1_lv.setOnItemClickListener(caiLiaoAdapter2);
		   
		// The company types are fixed locally as eight id and name pairs, with ids "0" to "7"; a
		// malformed entry would throw and leave only the entries added before it.
		ArrayList<JSONObject> companyTypes = new ArrayList<JSONObject>();
		try { 
			companyTypes.add(new JSONObject(  "{\"id\":\"0\",\"name\":\"有限责任公司\"}")  );
			companyTypes.add(new JSONObject(  "{\"id\":\"1\",\"name\":\"国有企业\"}")  );
			companyTypes.add(new JSONObject(  "{\"id\":\"2\",\"name\":\"集体企业\"}")  );
			companyTypes.add(new JSONObject(  "{\"id\":\"3\",\"name\":\"股份合作企业\"}")  );
			companyTypes.add(new JSONObject(  "{\"id\":\"4\",\"name\":\"联营企业\"}")  );
			companyTypes.add(new JSONObject(  "{\"id\":\"5\",\"name\":\"股份有限公司\"}")  );
			companyTypes.add(new JSONObject(  "{\"id\":\"6\",\"name\":\"私营企业\"}")  );
			companyTypes.add(new JSONObject(  "{\"id\":\"7\",\"name\":\"其他企业\"}")  );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// setData replaces the adapter's list reference rather than copying, and
		// notifyDataSetChanged makes the list redraw with it.
		caiLiaoAdapter2.setData(companyTypes);
		caiLiaoAdapter2.notifyDataSetChanged();
	}
	
	
	LinearLayout qi_ye_type_select_ll ,select_type_open;
	ListView qi_ye_type_select1_lv ;
	CaiLiaoAdapter2 caiLiaoAdapter2;
 
	
	/**
	 * Id of the type picked in the list, used only to highlight the chosen row; it is not sent to
	 * the server, which receives the type's display name instead.
	 */
	String qi_ye_type_id = "";
	
	@Override
	public void OnImageSelected(String imageChooseImagePath, File imageChooseFile) {
 
	}
	@Override
	public void onClick(View v) {
		// Each branch matches the clicked view's id against a view found in initView, so these
		// fields must be set before any click arrives.
		if(v.getId() == R.id.edit_bycomputer_tv) {
			Intent intent  = new Intent(this , CaptureActivity.class) ;
			intent.putExtra("show_scanning_tips", true) ;
			startActivity(intent);
		}else if(v.getId() == addr_ll.getId()) {
			// Request code 9993 ties this launch to the matching check in onActivityResult; the
			// two must stay equal.
			Intent intent = new Intent(this,WriteAddressActivity.class) ;
			startActivityForResult(intent, 9993) ;
		}else if(v.getId() == company_start_run_time_ll.getId()) {
			showDateSelectDialog(new OnDateSetListener() { 
				@Override 
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {   
					// DatePicker months are zero-based, so month index 2 is written as 3; days and
					// months are not zero-padded.
					String date = new StringBuilder(String.valueOf(year))
		            .append("-")
		            .append((monthOfYear + 1))
		            .append("-")
		            .append(dayOfMonth).toString()  ;
					try {
						 
						// parse yields midnight local time of the chosen day, so two picks of the
						// same day give equal values.
						startCal = dateFormat.parse(date).getTime()  ;	
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// The order check runs only when an end date is already shown; with equal days
					// startCal >= endCal holds, so picking the same day as the end is rejected and
					// the start text is left unchanged.
					if(!TextUtils.isEmpty(company_end_run_time_tv.getText().toString())) {
						//如果开始时间大于了结束时间
						if( startCal >= endCal) {
							showToast("营业开始时间不能大于营业结束时间") ;
						}else {
							company_start_run_time_tv.setText( date );	
						}
						return ;
					}
					company_start_run_time_tv.setText( date );
				} 
		 	});
		}else if(v.getId() == company_end_run_time_ll.getId()) {
			showDateSelectDialog(new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
					String date = new StringBuilder(String.valueOf(year))
		            .append("-")
		            .append((monthOfYear + 1))
		            .append("-")
		            .append(dayOfMonth).toString() ; 
					try {
						 
						endCal = dateFormat.parse(date).getTime()  ;	
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Mirror of the start-date rule: an end date equal to or earlier than the
					// shown start date is refused with a toast and the end text is not updated.
					if(!TextUtils.isEmpty(company_start_run_time_tv.getText().toString())) { 
						if(endCal <= startCal){
							showToast("营业结束时间不能小于营业开始时间") ;
						}else {
							company_end_run_time_tv.setText( date );	
						}
						return ;
					}
					company_end_run_time_tv.setText( date );
				}
		 	});
		}else if(v.getId() == qi_ye_type_ll.getId()) {
			qi_ye_type_select_ll.setVisibility(View.VISIBLE);
		}else if(v.getId() == company_start_time_ll.getId()) {
			// The founding date and annual-check date take any picked day, with no comparison and
			// no millisecond value kept.
			showDateSelectDialog(new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
					String date = new StringBuilder(String.valueOf(year))
		            .append("-")
		            .append((monthOfYear + 1))
		            .append("-")
		            .append(dayOfMonth).toString() ; 
					company_start_time_tv.setText( date );
				}
		 	});
		}else if(v.getId() == company_check_ll.getId()) {
			showDateSelectDialog(new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
					String date = new StringBuilder(String.valueOf(year))
		            .append("-")
		            .append((monthOfYear + 1))
		            .append("-")
		            .append(dayOfMonth).toString() ; 
					company_check_tv.setText( date );
				}
		 	});
		}else if(v.getId() == submit_btn.getId()) {
			// Only the head image, business name, type, address and summary are mandatory, checked
			// in this order, so the first missing one produces the only toast; every other field
			// may be sent empty.
			if(TextUtils.isEmpty(company_head_show_url)) {
				showToast("请选择公司形象") ;
				return ;
			}
			if(TextUtils.isEmpty(gong_shang_name_et.getText().toString().trim())) {
				showToast("请填写工商名称") ;
				return ;
			}
			if(TextUtils.isEmpty(company_type_tv.getText().toString().trim())) {
				showToast("请填写企业类型") ;
				return ;
			}
			if(TextUtils.isEmpty(addr_tv.getText().toString().trim())) {
				showToast("请选择地址") ;
				return ;
			}
			if(TextUtils.isEmpty(qi_ye_summary_et.getText().toString().trim())) {
				showToast("请填写企业简介") ;
				return ;
			}  
			// Both branches send the same form fields; the update branch adds company_id as its
			// first parameter.
			if(company_id != null) {
				  // Parameter names and values are paired by position, so a new field must go into
				  // both arrays at the same index or every later pair shifts.
				  doHttpRequest(new NetWorkTask(1, "",NetInterface.host+"appCompany_updateServiceProvider.action",
				  		new String[]{"company_id", "user_id" ,"main_pic" ,"tel" , "company_name" , "hangye" , "address","address_detail" , "ziben" , "valid_start_time","valid_end_time",
							"set_time","register_org","manage_range",	"year_check","register_code","faren","dec","business_license","organ_card",	"certificate_reg_card","sessionid"},
							new String[]{company_id, app.user.getId(), company_head_show_url,connect_phone_et.getText().toString() ,gong_shang_name_et.getText().toString() ,company_type_tv.getText().toString() ,addr1,addr2 , 
									company_reg_fund_et.getText().toString() ,company_start_run_time_tv.getText().toString() , company_end_run_time_tv.getText().toString() ,company_start_time_tv.getText().toString() ,
									deng_ji_ji_guan_et.getText().toString() , jing_yin_fan_wei_et.getText().toString() , company_check_tv.getText().toString(), zhu_ce_hao_et.getText().toString(),fa_ren_et.getText().toString() ,qi_ye_summary_et.getText().toString() ,
									ying_ye_zhi_zhao_url ,zu_zhi_ji_gou_url ,shui_wu_deng_ji_url,
									app.user.getSessionId()
							}, new OnTaskDoneCallBack() {
								@Override
					  			public void onTaskDoneSucess(String rawRes, int taskId,	String taskTag) {  
									try {
										JSONObject jo = new JSONObject(rawRes);
										// A status of 1 counts as success; any other status shows
										// the server's desc text, and a response that is not JSON
										// or lacks these keys is only logged.
										if(jo.getInt("status") == 1) {
											showToast("已提交后台验证");
											Intent intent  = new Intent();
											intent.putExtra("company_id", company_id) ;
											intent.putExtra("company_name", gong_shang_name_et.getText().toString()) ;
											setResult(RESULT_OK, intent) ;
											
											// The same result intent is handed to the manager to
											// close FuWuShangRenZhengActivity, then this screen
											// finishes itself.
											BaseActivityManager.getAppManager().finishActivity(FuWuShangRenZhengActivity.class, RESULT_OK, intent) ;
											
											finish();
										}else {
											 
				  									showTipDialog(jo.getString("desc") , -1 ) ; 
										}
									} catch (JSONException e) { 
										e.printStackTrace();
									} 
					  			}

					  			@Override
					  			public void onTaskDoneFail(String rawRes, int taskId,String taskTag) {
					  				showToast("失败");
					  			}
					  		}));
			}else {
		  		// Create branch: no company_id is sent, and the new id is taken from the response
		  		// instead.
		  		doHttpRequest(new NetWorkTask(1, "",NetInterface.host+"appCompany_submitServiceProvider.action",
				  		new String[]{ "user_id" ,"main_pic" ,"tel" , "company_name" , "hangye" , "address","address_detail" , "ziben" , "valid_start_time","valid_end_time",
							"set_time","register_org","manage_range",	"year_check","register_code","faren","dec","business_license","organ_card",	"certificate_reg_card","sessionid"},
							new String[]{ app.user.getId(), company_head_show_url,connect_phone_et.getText().toString() ,gong_shang_name_et.getText().toString() ,company_type_tv.getText().toString() ,addr1,addr2 , 
									company_reg_fund_et.getText().toString() ,company_start_run_time_tv.getText().toString() , company_end_run_time_tv.getText().toString() ,company_start_time_tv.getText().toString() ,
									deng_ji_ji_guan_et.getText().toString() , jing_yin_fan_wei_et.getText().toString() , company_check_tv.getText().toString(), zhu_ce_hao_et.getText().toString(),fa_ren_et.getText().toString() ,qi_ye_summary_et.getText().toString() ,
									ying_ye_zhi_zhao_url ,zu_zhi_ji_gou_url ,shui_wu_deng_ji_url,
									app.user.getSessionId()
							}, new OnTaskDoneCallBack() {
								@Override
					  			public void onTaskDoneSucess(String rawRes, int taskId,	String taskTag) {  
									try {
										JSONObject jo = new JSONObject(rawRes);
										if(jo.getInt("status") == 1) {
											showToast("已提交后台验证");
											// This local variable shadows the field, so the field
											// stays null and only the returned intent carries the
											// new id.
											String company_id = jo.getString("company_id");
											Intent intent  = new Intent();
											intent.putExtra("company_id", company_id) ;
											intent.putExtra("company_name", gong_shang_name_et.getText().toString()) ;
											setResult(RESULT_OK, intent) ;
											
											// Besides FuWuShangRenZhengActivity, the create path
											// also closes FuWuShangRenZheng3Activity with the same
											// result intent.
											BaseActivityManager.getAppManager().finishActivity(FuWuShangRenZhengActivity.class, RESULT_OK, intent) ;
											BaseActivityManager.getAppManager().finishActivity(FuWuShangRenZheng3Activity.class, RESULT_OK, intent) ;
											
											finish(); 
										}else {
											 
				  									showTipDialog(jo.getString("desc") , -1 ) ; 
										}
									} catch (JSONException e) { 
										e.printStackTrace();
									} 
					  			}

					  			@Override
					  			public void onTaskDoneFail(String rawRes, int taskId,String taskTag) {
					  				showToast("失败");
					  			}
					  		}));
			}
		}
	}
	


	@Override
	public void OnUploadImageSuccess(String url) { 
		// imageId holds whichever image view was tapped last, so the URL is stored against that
		// view; an id matching none of the four is ignored.
		if(imageId == ying_ye_zhi_zhao_iv.getId()) {
			app.IMAGE_LOADER.displayImage(url, ying_ye_zhi_zhao_iv);
			ying_ye_zhi_zhao_url = url;
		}else  if(imageId == zu_zhi_ji_gou_iv.getId()) {
			app.IMAGE_LOADER.displayImage(url, zu_zhi_ji_gou_iv);
			zu_zhi_ji_gou_url = url;
		}else  if(imageId == shui_wu_deng_ji_iv.getId()) {
			app.IMAGE_LOADER.displayImage(url, shui_wu_deng_ji_iv);
			shui_wu_deng_ji_url = url;
		}else  if(imageId == company_head_show.getId()) {
			app.IMAGE_LOADER.displayImage(url, company_head_show );
			company_head_show_url = url;
		} 
	};
	
	@Override
	public void OnUploadImageFail(String rawRes, int taskId, String taskTag) {
		
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the address screen is handled; a cancelled one leaves the
		// previous address and text color as they were.
		if(resultCode == RESULT_OK &&  requestCode == 9993 ) {
			addr1 = data.getStringExtra("addr1");
			addr2 = data.getStringExtra("addr2");
			addr_tv.setText(addr1+addr2);
			addr_tv.setTextColor(getResources().getColor(R.color.text_black));
			return ;
		}
	} 
	
	/**
	 * -1 until the first image tap; set by imageOnclick and read by OnUploadImageSuccess to route
	 * the uploaded URL.
	 */
	int imageId = -1;
	private OnClickListener imageOnclick = new  OnClickListener() {
		@Override
		public void onClick(View v) { 
			// The tapped view is recorded before the picture dialog opens, because the upload
			// result arrives later and must find its target.
			imageId = v.getId() ;
			showPicTypeDialog() ;
		}
	} ;
 


	private void showDateSelectDialog(OnDateSetListener l) {
		// Each dialog opens on today's date, not on any date already chosen in the field.
		final Calendar calendar = Calendar.getInstance()  ;
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, l,
		calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
		calendar.get(Calendar.DATE));
		datePickerDialog.show();
	}
	
 
	/**
	 * List adapter for the company types that doubles as the row click handler, so one object
	 * holds both the rows and the selection logic.
	 */
	class CaiLiaoAdapter2 extends BaseAdapter implements OnItemClickListener {
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}
		public ArrayList<JSONObject> getData(){return data;};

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
			// A fresh row is inflated on every call and convertView is not reused; with the eight
			// fixed entries this keeps each row's state simple.
			convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_text_item2,null,false);
			TextView txt = (TextView) convertView.findViewById(R.id.txt);
			ImageView xuan_zhong_iv = (ImageView) convertView.findViewById(R.id.xuan_zhong_iv);
			JSONObject item = (JSONObject) getItem(position);
			try {
				txt.setText(item.getString("name"));
				// The row whose id equals qi_ye_type_id is drawn gold with its check mark;
				// getCompanyInfo sets only the type text, so after loading no row is marked until
				// the user picks one.
				if(item.getString("id").equals(qi_ye_type_id) ){
					txt.setTextColor(getResources().getColor(R.color.text_gold));
					xuan_zhong_iv.setVisibility(View.VISIBLE);
				}else {
					txt.setTextColor(getResources().getColor(R.color.text_black));
					xuan_zhong_iv.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			return convertView;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
			try {
				// The name goes into company_type_tv, which the submit check and the request read,
				// while the id only drives the highlight.
				company_type_tv.setText(data.get(position).getString("name")); 
				qi_ye_type_id = data.get(position).getString("id");
				qi_ye_type_select_ll.setVisibility(View.GONE) ;
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}

	};
	 
	
	/**
	 * Loads an existing record and copies each server field into its view or URL field, using the
	 * same key names the submit request sends.
	 */
	public void getCompanyInfo(String company_id) {
		doHttpRequest(new NetWorkTask(0, "",NetInterface.host+"appCompany_getInfosByApp.action",
		  		new String[]{"company_id","sessionid"},
		  		new String[]{company_id,app.user.getSessionId()}, new OnTaskDoneCallBack() {
					@Override
		  			public void onTaskDoneSucess(String rawRes, int taskId,	String taskTag) {  
						try {
							JSONObject jo = new JSONObject(rawRes);
							if(jo.getInt("status") == 1) {
								// getString throws when a key is missing, so one absent key stops
								// filling every field after it and the rest keep their current
								// values.
								JSONObject infos = jo.getJSONObject("infos");
								
								company_head_show_url = infos.getString("main_pic") ;
								
								app.IMAGE_LOADER.displayImage(company_head_show_url, company_head_show);

								connect_phone_et.setText(infos.getString("tel") );
								
								gong_shang_name_et.setText(infos.getString("company_name"));
								
								company_type_tv.setText(infos.getString("hangye"));
								addr1   = infos.getString("address");
								addr2 = infos.getString("address_detail");
								
								addr_tv.setText(addr1+addr2) ;
								
								company_reg_fund_et.setText(infos.getString("ziben"));
								company_start_run_time_tv.setText(infos.getString("valid_start_time"));
								company_end_run_time_tv .setText(infos.getString("valid_end_time"));
								// The loaded date strings are parsed back into startCal and endCal
								// so later picks are compared with the stored dates; if parsing
								// fails, the previous value, -1 at first, stays.
								try {
									startCal = dateFormat.parse(company_start_run_time_tv.getText().toString()).getTime();
								} catch (ParseException e) {
									e.printStackTrace();
								}
								try {
									endCal = dateFormat.parse(company_end_run_time_tv.getText().toString()).getTime();
								} catch (ParseException e) {
									e.printStackTrace();
								}
								company_start_time_tv.setText(infos.getString("set_time"));
								deng_ji_ji_guan_et.setText(infos.getString("register_org"));
								jing_yin_fan_wei_et.setText(infos.getString("manage_range"));
								company_check_tv.setText(infos.getString("year_check"));
								zhu_ce_hao_et.setText( infos.getString("register_code") );
								fa_ren_et.setText(infos.getString("faren"));
								qi_ye_summary_et.setText(infos.getString("dec"));
								// Image URLs are restored here, so a resubmit without a new upload
								// sends the existing pictures again.
								ying_ye_zhi_zhao_url = infos.getString("business_license");
								
								app.IMAGE_LOADER.displayImage(ying_ye_zhi_zhao_url, ying_ye_zhi_zhao_iv);
								
								zu_zhi_ji_gou_url = infos.getString("organ_card");
								
								app.IMAGE_LOADER.displayImage(zu_zhi_ji_gou_url, zu_zhi_ji_gou_iv);
								shui_wu_deng_ji_url =infos.getString("certificate_reg_card");
								app.IMAGE_LOADER.displayImage(shui_wu_deng_ji_url, shui_wu_deng_ji_iv);
								
							}else {
								showTipDialog(jo.getString("desc") , -1 ) ; 
							}
						} catch (JSONException e) { 
							e.printStackTrace();
						} 
		  			}

		  			@Override
		  			public void onTaskDoneFail(String rawRes, int taskId,	String taskTag) {
		  				 
		  			}
		  		}));
		
	}
}
