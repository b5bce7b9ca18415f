/*
 * Lets the user fill in and submit a profile: nickname, phone, real name, sex, address, company,
 * position, email, an avatar and the two sides of a business card. A profile passed as JSON in the
 * user_info extra prefills the form in initView. Sex and address are picked in separate activities
 * whose results come back through onActivityResult. Images go through the base class picker, with
 * ImageViewId recording which view the next upload fills, and sex is kept on app.user rather than
 * in a field here. submitZiLiao validates the form, posts it, and on success copies it into
 * app.user and closes the login-related screens.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivityManager;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteUserInfoActivity extends ImageSelectBaseActivity implements
		View.OnClickListener {

	EditText nick_name_et;
	EditText phone_num_et;
	EditText real_name_et;
	LinearLayout sex_ll;
	TextView sex_tv;
	LinearLayout addr_ll;
	/**
	 * The two address parts are kept apart so they can be sent back to WriteAddressActivity and
	 * submitted as separate parameters, while addr_tv only shows them joined.
	 */
	String addr1="";
	String addr2="";
	TextView addr_tv;
	EditText gong_si_name_et;
	EditText zhi_wei_name_et;
	EditText you_xiang_name_et;
	ImageView ming_pian_up;
	ImageView ming_pian_down;
	ImageView del_img_1;
	ImageView del_img_2;
	ImageView head_show;
	/**
	 * Server URLs of the uploaded or prefilled images; a delete button sets a card URL to "" and
	 * that empty value is what gets submitted.
	 */
	String head_show_url;
	String ming_pian_up_url;
	String ming_pian_down_url;
	Button ok_btn;
	JSONObject user_info;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	// user_info is set before super.onCreate is called; a missing extra or malformed JSON
	    	// leaves it null, and initView then skips prefilling.
	    	String JOstr=getIntent().getStringExtra("user_info");
	    	if(JOstr!=null){
	    		try {
					user_info=new JSONObject(JOstr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    	}
	        super.onCreate(savedInstanceState);
	    }
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("我是用户");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onLeftClick(View v) {
				WriteUserInfoActivity.super.onBackPressed();
			}

			@Override
			public void onRightClick(View v) {

			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_write_user_info);
		findViewById(R.id.edit_bycomputer_tv).setOnClickListener(this);
		head_show = (ImageView) findViewById(R.id.head_show);
		head_show.setOnClickListener(imageViewOnClick);
		nick_name_et = (EditText) findViewById(R.id.nick_name_et);
		phone_num_et = (EditText) findViewById(R.id.phone_num_et);
        // This is only a default: a prefilled profile replaces it with its user_phone value
        // further down.
        phone_num_et.setText(app.user.getLogin_name());
		real_name_et = (EditText) findViewById(R.id.real_name_et);
		sex_ll = (LinearLayout) findViewById(R.id.sex_ll);
		sex_ll.setOnClickListener(this);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		// The submitted sex comes from app.user rather than from sex_tv, so it starts at 1 and
		// changes with the saved profile or a choice in SexChoseActivity.
		app.user.setSex(1);
		sex_tv.setText("男");
		addr_ll = (LinearLayout) findViewById(R.id.addr_ll);
		addr_ll.setOnClickListener(this);
		addr_tv = (TextView) findViewById(R.id.addr_tv);
		gong_si_name_et = (EditText) findViewById(R.id.gong_si_name_et);
		zhi_wei_name_et = (EditText) findViewById(R.id.zhi_wei_name_et);
		you_xiang_name_et = (EditText) findViewById(R.id.you_xiang_name_et);
		ming_pian_up = (ImageView) findViewById(R.id.ming_pian_up);
		ming_pian_down = (ImageView) findViewById(R.id.ming_pian_down);
		ming_pian_up.setOnClickListener(imageViewOnClick);
		ming_pian_down.setOnClickListener(imageViewOnClick);
		del_img_1 = (ImageView) findViewById(R.id.del_img_1);
		del_img_2 = (ImageView) findViewById(R.id.del_img_2);
		del_img_1.setOnClickListener(this);
		del_img_2.setOnClickListener(this);
		del_img_1.setVisibility(View.GONE);
		del_img_2.setVisibility(View.GONE);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);
		// getString and getInt throw when a key is absent, so a profile missing, say,
		// contact_address stops prefilling there and every later field keeps its empty default.
		if (user_info != null) {
			try {
				head_show_url=user_info.getString("photo");
				app.IMAGE_LOADER.displayImage(user_info.getString("photo"), head_show);
				nick_name_et.setText(user_info.getString("user_nick"));
				phone_num_et.setText(user_info.getString("user_phone"));
				real_name_et.setText(user_info.getString("user_name"));
				int sex=user_info.getInt("sex");
				// This sets the label and app.user's sex together, so the shown value is submitted.
				if (sex==1) {
					sex_tv.setText("男");
					app.user.setSex(1);
				}else if (sex==2) {
					sex_tv.setText("女");
					app.user.setSex(2);
				}
				addr1=user_info.getString("contact_address");
				addr2=user_info.getString("address_detail");
				// The parts are joined with no separator, so "A" and "B" show as "AB"; the same
				// join happens after WriteAddressActivity returns.
				addr_tv.setText(user_info.getString("contact_address")+user_info.getString("address_detail"));
				addr_tv.setTextColor(getResources().getColor(R.color.text_black));
				gong_si_name_et.setText(user_info.getString("company_name"));
				zhi_wei_name_et.setText(user_info.getString("company_position"));
				you_xiang_name_et.setText(user_info.getString("emails"));
				String cardUpUrl=user_info.getString("business_card_positive");
				if (!TextUtils.isEmpty(cardUpUrl)) {
					app.IMAGE_LOADER.displayImage(cardUpUrl, ming_pian_up);
					del_img_1.setVisibility(View.VISIBLE);
					// A card that already has an image is disabled so tapping it does not open the
					// picker; its delete button re-enables it.
					ming_pian_up.setEnabled(false);
					ming_pian_up_url=cardUpUrl;
				}
				String cardDownUrl=user_info.getString("business_card_osite");
				if (!TextUtils.isEmpty(cardDownUrl)) {
					app.IMAGE_LOADER.displayImage(cardDownUrl, ming_pian_down);
					del_img_2.setVisibility(View.VISIBLE);
					ming_pian_down.setEnabled(false);
					ming_pian_down_url=cardDownUrl;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    // id of the image view that the next uploaded image belongs to
    int ImageViewId=-1;
	private View.OnClickListener imageViewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The id must be stored before the picker opens, because the upload callback has no
			// view of its own and routes the URL by this id alone.
			ImageViewId=id;
			showPicTypeDialog();
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.edit_bycomputer_tv) {
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("show_scanning_tips", true);
			startActivity(intent);
		} else if (id == sex_ll.getId()) {
			Intent intent = new Intent(this, SexChoseActivity.class);
			// The request codes 9992 and 9993 are the ones onActivityResult checks to tell the sex
			// result from the address result.
			startActivityForResult(intent, 9992);
		}else if (id == addr_ll.getId()) {
			Intent intent = new Intent(this, WriteAddressActivity.class);
			intent.putExtra("addr1", addr1);
			intent.putExtra("addr2", addr2);
			startActivityForResult(intent, 9993);
		}else if (id == del_img_1.getId()) {
			// Clearing the URL and restoring the default picture makes the card count as empty on
			// submit, and re-enabling the view lets the user pick a new image.
			ming_pian_up_url="";
			ming_pian_up.setImageResource(R.mipmap.xuan_tu_default);
			ming_pian_up.setEnabled(true);
		}else if (id == del_img_2.getId()) {
			ming_pian_down_url="";
			ming_pian_down.setImageResource(R.mipmap.xuan_tu_default);
			ming_pian_down.setEnabled(true);
		}else if (id == ok_btn.getId()) {
			submitZiLiao();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks return without RESULT_OK and leave the current sex, address and labels
		// untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == 9992) {
				// A result without a sex extra reads as -1 and falls to the last branch, which
				// changes only the label and leaves app.user's sex as it was.
				int sex=data.getIntExtra("sex", -1);
				if (sex==1) {
					sex_tv.setText("男");
					app.user.setSex(1);
				}else if (sex==2) {
					sex_tv.setText("女");
					app.user.setSex(2);
				}else{
					sex_tv.setText("未选");
				}
			}else if (requestCode == 9993) {
				addr1=data.getStringExtra("addr1");
				addr2=data.getStringExtra("addr2");
				addr_tv.setText(addr1+addr2);
				addr_tv.setTextColor(getResources().getColor(R.color.text_black));
			}
		}
	}
	
	
	private void submitZiLiao() {
		// The checks run in order and stop at the first failure, so only one toast shows: nickname
		// first, then phone, then email format.
		if (TextUtils.isEmpty(nick_name_et.getText().toString())) {
			showToast("请填写昵称");
		}else if (TextUtils.isEmpty(phone_num_et.getText().toString())) {
			showToast("请填写电话号码");
		}else{
			String email=you_xiang_name_et.getText().toString();
			if(!TextUtils.isEmpty(email)&&!email.matches("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")){
				showToast("请填写正确的邮箱格式");
			}else{
				doHttpRequest(new NetWorkTask(
						1,
						"",
						NetInterface.host
								+ "appUser_supplyOrdinaryUserInfos.action",
						new String[] { "user_type","user_id", "photo", "user_nick",
								"user_phone", "user_name", "sex", "contact_address",
								"address_detail", "company_name", "company_position",
								"emails", "business_card_positive",
								"business_card_osite", "sessionid" }, new String[] {
								app.user.getType(), app.user.getId(), head_show_url,
								nick_name_et.getText().toString(),
								phone_num_et.getText().toString(),
								real_name_et.getText().toString(),
								app.user.getSex()+"", 
								addr1, 
								addr2, 
								gong_si_name_et.getText().toString(),
								zhi_wei_name_et.getText().toString(),
								you_xiang_name_et.getText().toString(), 
								ming_pian_up_url, 
								ming_pian_down_url, 
								app.user.getSessionId()
								}, new NetWorkTask.OnTaskDoneCallBack() {
							@Override
							public void onTaskDoneSucess(String rawRes, int taskId,
									String taskTag) {
								try {
									JSONObject jo = new JSONObject(rawRes);
									// Only status 1 counts as success; any other status shows the
									// server's desc text and keeps the user on this screen.
									if (jo.getInt("status") == 1) {
										// 存起来
										app.user.setHeadShow(head_show_url);
										app.user.setNickName(nick_name_et
												.getText().toString());
										app.user.setPhone(phone_num_et.getText()
												.toString());
										app.user.setName(real_name_et.getText()
												.toString());
										// The stored address is the joined text from addr_tv, not
										// the two parts that were submitted.
										app.user.setAddress(addr_tv.getText()
												.toString());
										app.user.setCompany(gong_si_name_et
												.getText().toString());
										app.user.setOffice(zhi_wei_name_et
												.getText().toString());
										app.user.setEmail(you_xiang_name_et
												.getText().toString());
										app.user.setBusiness_card1(ming_pian_up_url);
										app.user.setBusiness_card2(ming_pian_down_url);
										// Closing RegistrationSuccessActivity and LoginActivity,
										// the latter with RESULT_OK, before finishing this one
										// removes those screens from the back stack after a
										// successful save.
										BaseActivityManager
												.getAppManager()
												.finishActivity(
														RegistrationSuccessActivity.class);
										BaseActivityManager.getAppManager()
												.finishActivity(
														LoginActivity.class,
														RESULT_OK);
										setResult(RESULT_OK);
										finish();
									} else {
										showTipDialog(jo.getString("desc"),
												-1);
									}
								} catch (JSONException e) {
									// A reply that is not JSON or lacks status is only logged, so
									// the screen stays open with no message.
									e.printStackTrace();
								}
	
							}
	
							@Override
							public void onTaskDoneFail(String rawRes, int taskId,
									String taskTag) {
								showToast("登录失败");
	
							}
						}));
			}
		}
	}
	@Override
	public void OnImageSelected(String imageChooseImagePath, File imageChooseFile) {
	}
	
	
	@Override
	public void OnUploadImageSuccess(String url) {
		// The URL goes to whichever view was tapped last, and the card views also show their
		// delete buttons, while the avatar has none.
		if (ImageViewId == ming_pian_up.getId()) {
			app.IMAGE_LOADER.displayImage(url, ming_pian_up);
			ming_pian_up_url=url;
			del_img_1.setVisibility(View.VISIBLE);
		}else if (ImageViewId == ming_pian_down.getId()) {
			app.IMAGE_LOADER.displayImage(url, ming_pian_down);
			ming_pian_down_url=url;
			del_img_2.setVisibility(View.VISIBLE);
		}else if (ImageViewId == head_show.getId()) {
			app.IMAGE_LOADER.displayImage(url, head_show);
			head_show_url=url;
		}
	}
	@Override
	public void OnUploadImageFail(String rawRes, int taskId, String taskTag) {
		
	}
}
