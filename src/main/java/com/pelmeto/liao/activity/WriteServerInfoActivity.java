/*
 * Collects a sales user's profile (photo, nickname, phone, real name, sex, address, company,
 * position, email and two card images) and posts it to appUser_supplySaleUserInfos.action. An
 * optional "user_info" JSON extra prefills the form for editing. Sex, address and company come
 * back from child activities, whose request codes are matched in onActivityResult. Images go
 * through the picker of ImageSelectBaseActivity; ImageViewId records which view started the pick,
 * so OnUploadImageSuccess knows where the uploaded URL belongs. Sex is kept in app.user rather
 * than in a field, and it is sent from there. After a successful submit, app.user is updated, the
 * registration and login screens are closed, and FuWuShangRenZhengActivity opens.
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

/**
 * 
 * <p>
 * Title: WriteServerInfoActivity
 * </p>
 * <p>
 * Description: 提交资料
 * </p>
 */
public class WriteServerInfoActivity extends ImageSelectBaseActivity implements View.OnClickListener {
	EditText nick_name_et;
	EditText phone_num_et;
	EditText real_name_et;
	LinearLayout sex_ll;
	TextView sex_tv;
	LinearLayout addr_ll;
	TextView addr_tv;
	/**
	 * Kept apart because the server receives them as contact_address and address_detail, while
	 * addr_tv only shows them joined; they are also handed back to WriteAddressActivity as its
	 * starting values.
	 */
	String addr1 = "";
	String addr2 = "";
	LinearLayout company_name_ll;
	EditText gong_si_name_et;
	EditText zhi_wei_name_et;
	EditText you_xiang_name_et;
	ImageView ming_pian_up;
	ImageView ming_pian_down;
	Button ok_btn;
	/**
	 * Empty means no company is chosen yet; the value decides which screen company_name_ll opens
	 * and is sent as company_id.
	 */
	public String companyID = "";
	/**
	 * Each URL is empty until an image is uploaded or prefilled; an empty head_show_url blocks
	 * submit, while empty card URLs are sent as they are.
	 */
	String head_show_url = "";
	String ming_pian_up_url = "";
	String ming_pian_down_url = "";
	ImageView head_show;
	ImageView del_img_1;
	ImageView del_img_2;
	/**
	 * Stays -1 until one of the three image views is tapped.
	 */
	int ImageViewId = -1;
	JSONObject user_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When the extra is missing or is not valid JSON, user_info stays null and the form opens
		// with only its defaults.
		String JOstr = getIntent().getStringExtra("user_info");
		if (JOstr != null)
			try {
				user_info = new JSONObject(JOstr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("我是销售");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				WriteServerInfoActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_write_server_info);
		findViewById(R.id.edit_bycomputer_tv).setOnClickListener(this);
		head_show = (ImageView) findViewById(R.id.head_show);
		head_show.setOnClickListener(imageViewOnClick);
		nick_name_et = (EditText) findViewById(R.id.nick_name_et);
		phone_num_et = (EditText) findViewById(R.id.phone_num_et);
		// The login name is the first guess for the phone; a prefilled user_phone replaces it.
		phone_num_et.setText(app.user.getLogin_name());
		real_name_et = (EditText) findViewById(R.id.real_name_et);
		sex_ll = (LinearLayout) findViewById(R.id.sex_ll);
		sex_ll.setOnClickListener(this);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		// The label and app.user.getSex() must change together, because submit sends the sex from
		// app.user and not from the label.
		app.user.setSex(1);
		sex_tv.setText("男");
		addr_ll = (LinearLayout) findViewById(R.id.addr_ll);
		addr_ll.setOnClickListener(this);
		addr_tv = (TextView) findViewById(R.id.addr_tv);
		company_name_ll = (LinearLayout) findViewById(R.id.company_name_ll);
		company_name_ll.setOnClickListener(this);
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
		// Each delete icon is shown only while its card image has a URL.
		del_img_1.setVisibility(View.GONE);
		del_img_2.setVisibility(View.GONE);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);

		// 设置之前的数据,用于修改的信息
		if (null != user_info) {
			// getString and getInt throw on a missing key. One absent field stops the filling, and
			// every later field keeps its default. addr1, addr2 and companyID are kept with the
			// address and company they show.
			try {
				// Setting the URL from the stored photo lets submit pass the photo check without a
				// new upload.
				head_show_url = user_info.getString("photo");
				app.IMAGE_LOADER.displayImage(user_info.getString("photo"), head_show);
				nick_name_et.setText(user_info.getString("user_nick"));
				phone_num_et.setText(user_info.getString("user_phone"));
				real_name_et.setText(user_info.getString("user_name"));
				// A sex other than 1 or 2 leaves the default of 1.
				int sex = user_info.getInt("sex");
				if (sex == 1) {
					sex_tv.setText("男");
					app.user.setSex(1);
				} else if (sex == 2) {
					sex_tv.setText("女");
					app.user.setSex(2);
				}
				addr1 = user_info.getString("contact_address");
				addr2 = user_info.getString("address_detail");
				addr_tv.setText(user_info.getString("contact_address") + user_info.getString("address_detail"));
				addr_tv.setTextColor(getResources().getColor(R.color.text_black));
				gong_si_name_et.setText(user_info.getString("company_name"));
				// optString returns "" for a missing company_id instead of throwing, so the fields
				// after it still get filled.
				companyID = user_info.optString("company_id");
				gong_si_name_et.setTextColor(getResources().getColor(R.color.text_black));
				zhi_wei_name_et.setText(user_info.getString("company_position"));
				you_xiang_name_et.setText(user_info.getString("emails"));

				String cardUpUrl = user_info.getString("business_card_positive");
				if (!TextUtils.isEmpty(cardUpUrl)) {
					app.IMAGE_LOADER.displayImage(cardUpUrl, ming_pian_up);
					// A card that already exists cannot be picked again until its delete icon
					// re-enables the view.
					ming_pian_up.setEnabled(false);
					del_img_1.setVisibility(View.VISIBLE);
					ming_pian_up_url = cardUpUrl;
				}
				String cardDownUrl = user_info.getString("business_card_osite");
				if (!TextUtils.isEmpty(cardDownUrl)) {
					app.IMAGE_LOADER.displayImage(cardDownUrl, ming_pian_down);
					ming_pian_down.setEnabled(false);
					del_img_2.setVisibility(View.VISIBLE);
					ming_pian_down_url = cardDownUrl;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.edit_bycomputer_tv) {
			// Opens the scanner with no request code, so nothing comes back to this form.
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("show_scanning_tips", true);
			startActivity(intent);
		} else if (id == sex_ll.getId()) {// 选择性别

			Intent intent = new Intent(this, SexChoseActivity.class);
			startActivityForResult(intent, 9992);

		} else if (id == addr_ll.getId()) {// 选择地址
			Intent intent = new Intent(this, WriteAddressActivity.class);
			intent.putExtra("addr1", addr1);
			intent.putExtra("addr2", addr2);
			startActivityForResult(intent, 9993);
		} else if (id == del_img_1.getId()) {// 删除图片1
			// Clearing the URL makes submit send an empty value for this card.
			ming_pian_up_url = "";
			ming_pian_up.setImageResource(R.mipmap.xuan_tu_default);
			ming_pian_up.setEnabled(true);
		} else if (id == del_img_2.getId()) {// 删除图片2
			ming_pian_down_url = "";
			ming_pian_down.setImageResource(R.mipmap.xuan_tu_default);
			ming_pian_down.setEnabled(true);
		} else if (id == ok_btn.getId()) {// 提交(注册或者是修改资料)
			submitZiLiao();// 提交资料
		} else if (id == company_name_ll.getId()) {// 选择公司
			// 如果有公司ID,那么前往另一个界面
			if (TextUtils.isEmpty(companyID)) {
				Intent intent = new Intent(this, FuWuShangRenZhengActivity.class);
				startActivityForResult(intent, 9994);
			} else {
				Intent intent = new Intent(this, FuWuShangRenZheng3Activity.class);
				intent.putExtra("register", true);
				startActivityForResult(intent, 9994);
			}
		}
	}

	/**
	 * 提交个人资料
	 */
	private void submitZiLiao() {
		// The checks run top to bottom; the first empty field shows a toast and returns, and no
		// request is made.
		if (TextUtils.isEmpty(head_show_url)) {
			showToast("请选择头像");
			return;
		}
		if (TextUtils.isEmpty(nick_name_et.getText().toString())) {
			showToast("请填写昵称");
			return;
		}
		if (TextUtils.isEmpty(phone_num_et.getText().toString())) {
			showToast("请填写电话号码");
			return;
		}
		if (TextUtils.isEmpty(real_name_et.getText().toString())) {
			showToast("请填写真实姓名");
			return;
		}
		if (TextUtils.isEmpty(sex_tv.getText().toString())) {
			showToast("请选择性别");
			return;
		}
		if (TextUtils.isEmpty(addr_tv.getText().toString())) {
			showToast("请选择联系地址");
			return;
		}
		if (TextUtils.isEmpty(gong_si_name_et.getText().toString())) {
			showToast("请选择公司");
			return;
		}
		if (!TextUtils.isEmpty(companyID))
			if (TextUtils.isEmpty(companyID)) {
				showToast("请选择公司ID");
				return;
			}
		if (TextUtils.isEmpty(zhi_wei_name_et.getText().toString())) {
			showToast("请填写职位");
			return;
		}
		String email_addr = you_xiang_name_et.getText().toString();
		if (!TextUtils.isEmpty(email_addr)) {
			if (!email_addr.matches("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
				showToast("请填写正确邮箱格式");
				return;
			}
		}
		// Names and values are parallel arrays matched by position, so both must keep the same
		// order. The address goes as addr1 and addr2 rather than the joined text.
		NetWorkTask task = new NetWorkTask(1, "", NetInterface.host + "appUser_supplySaleUserInfos.action",
				new String[] { "user_id", "photo", "user_nick", "user_phone", "user_name", "sex", "company_id",
						"contact_address", "address_detail", "company_name", "company_position", "emails",
						"business_card_positive", "business_card_osite", "sessionid" }, new String[] { app.user.getId(),
						head_show_url, nick_name_et.getText().toString(), phone_num_et.getText().toString(),
						real_name_et.getText().toString(), app.user.getSex() + "", companyID, addr1, addr2,
						gong_si_name_et.getText().toString(), zhi_wei_name_et.getText().toString(),
						you_xiang_name_et.getText().toString(), ming_pian_up_url, ming_pian_down_url, app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							// Status 1 is success; any other status shows the server's desc in a
							// dialog. A malformed reply is only printed.
							int status = jo.getInt("status");
							if (status == 1) {
								app.user.setHeadShow(head_show_url);
								app.user.setNickName(nick_name_et.getText().toString());
								app.user.setPhone(phone_num_et.getText().toString());
								app.user.setName(real_name_et.getText().toString());
								// The local user gets the joined address text, not the two
								// separate parts.
								app.user.setAddress(addr_tv.getText().toString());
								app.user.setCompany(gong_si_name_et.getText().toString());
								app.user.setOffice(zhi_wei_name_et.getText().toString());
								app.user.setEmail(you_xiang_name_et.getText().toString());
								app.user.setBusiness_card1(ming_pian_up_url);
								app.user.setBusiness_card2(ming_pian_down_url);
								app.user.setType("2");// 本地数据也修改;
								// The earlier registration and login screens are finished before
								// the next screen starts, and this one closes after setting
								// RESULT_OK.
								BaseActivityManager.getAppManager().finishActivity(RegistrationSuccessActivity.class);
								BaseActivityManager.getAppManager().finishActivity(LoginActivity.class, RESULT_OK);
								setResult(RESULT_OK);
								Intent intent = new Intent(WriteServerInfoActivity.this, FuWuShangRenZhengActivity.class);
								intent.putExtra("isRegister", true);
								startActivity(intent);
								finish();
							} else {
								String msg = jo.getString("desc");
								showTipDialog(msg, -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						// The form stays as it is, so the user can submit again.
						showToast("登录失败");
					}
				});
		doHttpRequest(task);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled child screen leaves sex, address and company
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 9992) {// 性别
				// A missing extra gives -1, which, like any value other than 1 or 2, shows the
				// unselected label.
				int sex = data.getIntExtra("sex", -1);
				if (sex == 1) {
					sex_tv.setText("男");
					app.user.setSex(1);
				} else if (sex == 2) {
					sex_tv.setText("女");
					app.user.setSex(2);
				} else
					sex_tv.setText("未选");
			} else if (requestCode == 9993) {// 地址
				// Stored so that submit and the next visit to WriteAddressActivity both use the
				// new parts.
				addr1 = data.getStringExtra("addr1");
				addr2 = data.getStringExtra("addr2");
				addr_tv.setText(addr1 + addr2);
				addr_tv.setTextColor(getResources().getColor(R.color.text_black));
			} else if (requestCode == 9994) {// 公司
				// The company joined or created ("" once left) is the one sent.
				companyID = data.getStringExtra("company_id");
				gong_si_name_et.setText(data.getStringExtra("company_name"));
			}
		}
	}

	/**
	 * Shared by the head view and both card views; saving the id before the picker opens is what
	 * lets the upload result reach the right view.
	 */
	private View.OnClickListener imageViewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			ImageViewId = id;
			showPicTypeDialog();
		}
	};

	@Override
	public void OnUploadImageSuccess(String url) {
		// The URL goes to whichever view was tapped last; the head image has no delete icon to
		// show.
		if (ImageViewId == ming_pian_up.getId()) {
			app.IMAGE_LOADER.displayImage(url, ming_pian_up);
			ming_pian_up_url = url;
			del_img_1.setVisibility(View.VISIBLE);
		} else if (ImageViewId == ming_pian_down.getId()) {
			app.IMAGE_LOADER.displayImage(url, ming_pian_down);
			ming_pian_down_url = url;
			del_img_2.setVisibility(View.VISIBLE);
		} else if (ImageViewId == head_show.getId()) {
			app.IMAGE_LOADER.displayImage(url, head_show);
			head_show_url = url;
		}
	}

	@Override
	public void OnUploadImageFail(String rawRes, int taskId, String taskTag) {

	}

	@Override
	public void OnImageSelected(String imageChooseImagePath, File imageChooseFile) {

	}
}
