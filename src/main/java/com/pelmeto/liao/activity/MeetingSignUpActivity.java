/*
 * Shows a sign-up form for an event described by a JSON string passed in the launching intent, and
 * submits it to the server. onCreate pulls the event's id and channel_id from that JSON, then
 * initView builds the form from other intent extras and prefills it from the logged-in user's
 * profile through getUserInfo. onClick checks the required fields. It then posts either a join
 * application through VolleyHttpClient or an enrollment through doHttpRequest, depending on the
 * intent's "type" extra.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.views.utils.HideSoftInput;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingSignUpActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * id and channel_id come from the intent JSON in onCreate and are sent by signUpCommit; the
	 * user_id field is shadowed there by a local variable.
	 */
	String img_url, user_id, id;
	JSONObject json;
	EditText nameET, phoneET, emailET, companyET, jobET, remarksET;
	ImageView singUpBgIV;
	TextView title_tv;
	private Button signUpCommintBtn;
	public static final int TYPE_COMMUNITY = 1;
	public static final int TYPE_BOOTH = 7;
	public static final int TYPE_COMMUNION = 17;
	private String channel_id;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The JSON is parsed before super.onCreate is called. If parsing throws, the stack trace
		// is printed and the activity carries on, leaving id or channel_id null. signUpCommit then
		// sends those nulls as values.
		try {
			json = new JSONObject(
					getIntent().getStringExtra("meeting_detail_jsonStr"));
			id = json.getString("id");
			// If "channel_id" is missing, id has already been assigned and only channel_id stays
			// null.
			channel_id = json.getString("channel_id");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		String titleStr = getIntent().getStringExtra("title");
		TextView title = (TextView) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.title_c_textview,
				null);
		title.setText(titleStr);
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(back);
		// 支持自己控制
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {

				// The left title view closes the activity; the right-click handler does nothing.
				finish();
			}
		});
		// 设置背景图片
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);

	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_meeting_sign_up);
		Intent data = this.getIntent();
		TextView headTv = (TextView) this
				.findViewById(R.id.meeting_signup_head_tv);
		// The heading, the button label, the tips and the image URL all come from intent extras,
		// so the launcher decides what the form shows.
		headTv.setText(data.getStringExtra("data"));
		// 27: 材料屋入驻申请
		if (getIntent().getIntExtra("type", -1) == SignUpWebViewActivity.TYPE_JOIN) {
			((TextView) findViewById(R.id.meeting_remark_tv)).setText("优 势 :");
		}
		this.nameET = (EditText) this.findViewById(R.id.name_et);
		this.phoneET = (EditText) this.findViewById(R.id.phone_et);
		this.emailET = (EditText) this.findViewById(R.id.email_et);
		this.companyET = (EditText) this.findViewById(R.id.company_et);
		this.jobET = (EditText) this.findViewById(R.id.job_et);
		this.remarksET = (EditText) this.findViewById(R.id.remarks_et);

		this.singUpBgIV = (ImageView) this
				.findViewById(R.id.meeting_title_image);
		this.signUpCommintBtn = (Button) this.findViewById(R.id.sign_up_btn);
		this.signUpCommintBtn.setText(data.getStringExtra("button"));
		this.signUpCommintBtn.setOnClickListener(this);

		String tips = getIntent().getStringExtra("tips");
		// The tips view is shown only for non-blank text; otherwise it keeps its layout
		// visibility.
		if(!StringUtil.isBlank(tips)){
			TextView tipsTv = (TextView) this.findViewById(R.id.meeting_tips_tv);
			tipsTv.setVisibility(View.VISIBLE);
			tipsTv.setText(tips);
		}
		img_url = getIntent().getStringExtra("img_url");
		// A blank image URL hides the header image instead of loading an empty address.
		if (StringUtil.isBlank(img_url)) {
			singUpBgIV.setVisibility(View.GONE);
		} else {
			singUpBgIV.setVisibility(View.VISIBLE);
			app.IMAGE_LOADER.displayImage(img_url, singUpBgIV);
		}

		initData();
	}

	private void initData() {

		getUserInfo();

	}

	@Override
	public void onClick(View v) {
		// Fields are checked in a fixed order, and only the first empty one is reported. Remarks
		// are optional. The check trims whitespace, but the submit methods send the untrimmed
		// text.
		if (v.getId() == this.signUpCommintBtn.getId()) {
			if (TextUtils.isEmpty(nameET.getText().toString().trim())) {
				showToast("请填写姓名");
			} else if (TextUtils.isEmpty(phoneET.getText().toString().trim())) {
				showToast("请填写您的电话");
			} else if (TextUtils.isEmpty(emailET.getText().toString().trim())) {
				showToast("请填写您的邮箱");
			} else if (TextUtils.isEmpty(companyET.getText().toString().trim())) {
				showToast("请填写您的公司");
			} else if (TextUtils.isEmpty(jobET.getText().toString().trim())) {
				showToast("请填写您的职位");
			} else {
				//上传材料屋入驻申请
				if(getIntent().getIntExtra("type", -1) == SignUpWebViewActivity.TYPE_JOIN){
					applyJoinMaterialHouse();
				}else{
					signUpCommit();
				}
			}
		}

	}

	
	
	/**
	 * 申请材料屋入驻
	 */
	private void applyJoinMaterialHouse(){
		HashMap<String, String> params = new HashMap<String, String>();
		// user_id is added only for a logged-in user with a non-blank id; guests submit without
		// that key.
		if (this.app.user != null && !StringUtil.isBlank(app.user.getId())) {
			params.put("user_id", app.user.getId());
		} 
		params.put("name", nameET.getText().toString());
		params.put("tel", phoneET.getText().toString());
		params.put("email", emailET.getText().toString());
		params.put("company", companyET.getText().toString());
		params.put("job", jobET.getText().toString());
		params.put("remark", remarksET.getText().toString());
		new VolleyHttpClient(this).post(
				NetInterface.APPLY_JOIN_MATERIAL_HOUSE_URL, params, "正在提交中",
				new RequestListener() {

					@Override
					public void onRequestSuccess(
							BaseResponseEntity response) {
						// Only a successful request closes the form. Failures and errors just
						// toast the message and keep the user's input.
						showToast("申请成功");
						finish();
					}

					@Override
					public void onRequestFail(int requestId, String message) {
						showToast(message);
					}

					@Override
					public void onRequestError(int requestId,
							String error) {
						showToast(error);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}
	

	private void getUserInfo() {
		// Prefill runs only for a logged-in user and sends the user's id and session id.
		if (app.user != null) {
			doHttpRequest(new NetWorkTask(0, "", NetInterface.host
					+ "appUser_getInfosByApp.action", new String[] { "user_id",
					"sessionid" }, new String[] { app.user.getId(),
					app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

				@Override
				public void onTaskDoneSucess(String rawRes, int taskId,
						String taskTag) {

					try {
						JSONObject jo = new JSONObject(rawRes);
						// status 1 marks success. Otherwise the server's "desc" text is toasted.
						if (jo.getInt("status") == 1) {
							JSONObject infos = jo
									.getJSONObject("infos");
							// getString throws on a missing key, so fields set before the missing
							// key keep the server's value and the rest keep what was there.
							nameET.setText(infos.getString("user_name"));
							phoneET.setText(infos.getString("user_phone"));
							emailET.setText(infos.getString("emails"));
							companyET.setText(infos.getString("company_name"));
							jobET.setText(infos.getString("company_position"));

						} else {
							showToast(jo.getString("desc"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// A failed profile request is ignored, and the form stays as the user left it.
				@Override
				public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

				}
			}));
		}

	}

	private void signUpCommit() {
		// params and values are parallel arrays matched by position. Adding or reordering a key
		// without the same change to values sends data under the wrong names.
		String[] params = new String[] { "channel_id", "id", "parent_id",
				"user_id", "user_name", "tel", "email", "company_name",
				"zhiwei", "sessionid", "remark" };
		String user_id;
		// A guest is sent as user_id "0" with an empty session id, so the enrollment goes through
		// without a login.
		if (this.app.user == null) {
			user_id = "0";
		} else {
			user_id = this.app.user.getId();
		}
		// parent_id is always sent as "0".
		String[] values = new String[] { channel_id, id, "0",
				user_id,
				nameET.getText().toString(),
				phoneET.getText().toString(),
				emailET.getText().toString(),
				companyET.getText().toString(),
				jobET.getText().toString(),
				app.user == null ? "" : app.user.getSessionId(),
				remarksET.getText().toString() };
		String url = NetInterface.ENROLL_URL;
		// A non-blank "url" extra replaces the default enrollment endpoint, while keeping the same
		// parameters.
		String otherUrl = getIntent().getStringExtra("url");
		if(!StringUtil.isBlank(otherUrl)){
			url = otherUrl;
		}
		doHttpRequest(new NetWorkTask(1, "", url, params,
				values, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								// On success the keyboard is hidden before the wait dialog
								// appears. Unlike the join path, this method does not call finish
								// itself.
								HideSoftInput.hiddenSoft(MeetingSignUpActivity.this);
								showWaitTipDialog(MeetingSignUpActivity.this,
										"提交成功!", null);
							} else {
								showTipDialog(jo.getString("desc"),
										-1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						// A request failure shows only a generic toast, and the form keeps its
						// input.
						showToast("失败");
					}
				}));
	}

}
