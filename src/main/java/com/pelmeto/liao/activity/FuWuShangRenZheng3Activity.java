/*
 * Shows the company that the current user has joined or created, and offers quit, hand-over and
 * edit actions depending on ownership and review state. initView binds the views and calls
 * getUserCompany, which sends user id, coordinates and session id to the owner-company action and
 * fills the screen from the first returned row, keeping it in qiye. Each button handler needs qiye
 * to be set. Hand-over and edit open other screens with request code 9998, and a RESULT_OK from
 * either reloads the company. A successful quit returns empty company values to the caller and
 * finishes.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuWuShangRenZheng3Activity extends BaseActivity implements
		View.OnClickListener {
	JSONObject qiye;
	TextView quit_qi_ye_btn;
	ImageView head_show;
	TextView name;
	ImageView ren_zheng, tui_jian;
	TextView hang_ye, gui_mo, addr, distance;
	TextView qi_ye_status;
	Button zhuan_jiao_qi_ye_btn;
	Button edit_qi_ye_btn;
	/**
	 * Set from the "register" extra; when true, the review-state branches below are skipped and
	 * the status text is fixed to the under-review message.
	 */
	boolean isRegister = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the flag is already stored for any setup the base class
		// runs from there.
		isRegister = getIntent().getBooleanExtra("register", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater
				.from(getApplicationContext()).inflate(
						R.layout.title_c_textview, null);
		title.setText("加入企业");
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
				FuWuShangRenZheng3Activity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_fu_wu_shang_ren_zheng3);

		quit_qi_ye_btn = (TextView) findViewById(R.id.quit_qi_ye_btn);
		quit_qi_ye_btn.setOnClickListener(this);

		head_show = (ImageView) findViewById(R.id.head_show);
		name = (TextView) findViewById(R.id.name);
		ren_zheng = (ImageView) findViewById(R.id.ren_zheng);
		tui_jian = (ImageView) findViewById(R.id.tui_jian);

		hang_ye = (TextView) findViewById(R.id.hang_ye);
		gui_mo = (TextView) findViewById(R.id.gui_mo);
		addr = (TextView) findViewById(R.id.addr);
		distance = (TextView) findViewById(R.id.distance);
		qi_ye_status = (TextView) findViewById(R.id.qi_ye_status);

		zhuan_jiao_qi_ye_btn = (Button) findViewById(R.id.zhuan_jiao_qi_ye_btn);
		zhuan_jiao_qi_ye_btn.setOnClickListener(this);

		edit_qi_ye_btn = (Button) findViewById(R.id.edit_qi_ye_btn);
		edit_qi_ye_btn.setOnClickListener(this);

		getUserCompany();

	}

	/**
	 * Called from initView and again after a RESULT_OK for request 9998; each successful reply
	 * overwrites qiye and the views.
	 */
	private void getUserCompany() {
		doHttpRequest(new NetWorkTask(0, "", new StringBuilder(String.valueOf(NetInterface.host))
				.append("appUser_getOwnerEnterCompany.action").toString(),
				new String[] { "user_id", "jd", "wd", "sessionid" },
				new String[] { app.user.getId(), App.lng, App.lat,
						app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {

						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {

								JSONArray rows = jo.getJSONArray("rows");
								// With no rows, qiye keeps its previous value, which is null on
								// the first load, so every button then shows the missing-info
								// toast.
								if (rows.length() < 1) {
									showToast("无加入企业");
								} else {
									// Only the first row is used, even if the reply holds more.
									qiye = rows.getJSONObject(0);

									app.IMAGE_LOADER.displayImage(qiye
											.getString("main_pic"), head_show);
									name.setText(qiye.getString("company_name"));
									hang_ye.setText(qiye.getString("hangye"));
									// For example, sale_pcount "3" and product_count "12" give
									// "3位销售|12个产品".
									gui_mo.setText(qiye.getString("sale_pcount")
											+ "位销售|"
											+ qiye.getString("product_count")+"个产品");

									addr.setText("地址: "
											+ qiye.getString("address"));
									distance.setText(qiye
											.getString("distance"));
									
									int renzheng = qiye.getInt("check_result");
									int is_ower = qiye.getInt("is_ower");

									// In register mode, check_result and is_ower are read but
									// ignored. Button visibility, the certified badge and the
									// recommended badge all stay as they were.
									if (isRegister) {
										qi_ye_status.setText("您创建的企业正在审核中...");
									} else {

										// When is_ower is 1, the owner branch depends on
										// check_result: 1 is certified, 0 is under review, 2 is
										// rejected, and any other value changes nothing.
										if (is_ower == 1) {
											if (renzheng == 1) {
												// A certified owner can hand over or edit the
												// company but cannot quit it.
												ren_zheng
														.setVisibility(View.VISIBLE);
												qi_ye_status.setText("您创建了该企业");
												quit_qi_ye_btn
														.setVisibility(View.GONE);
												zhuan_jiao_qi_ye_btn
														.setVisibility(View.VISIBLE);
												edit_qi_ye_btn
														.setVisibility(View.VISIBLE);
											} else if (renzheng == 0) {
												// While the company is under review, all three
												// action buttons are hidden.
												ren_zheng
														.setVisibility(View.GONE);
												qi_ye_status
														.setText("您创建的企业正在审核中...");
												quit_qi_ye_btn
														.setVisibility(View.GONE);
												zhuan_jiao_qi_ye_btn
														.setVisibility(View.GONE);
												edit_qi_ye_btn
														.setVisibility(View.GONE);
											} else if (renzheng == 2) {
												// For a rejected company, check_reason is shown on a
												// new line, and only editing stays available.
												ren_zheng
														.setVisibility(View.GONE);
												qi_ye_status.setText("您创建的企业审核失败,失败原因:\n"+qiye.getString("check_reason"));
												quit_qi_ye_btn
														.setVisibility(View.GONE);
												zhuan_jiao_qi_ye_btn
														.setVisibility(View.GONE);
												edit_qi_ye_btn
														.setVisibility(View.VISIBLE);
											}
										} else {
											// A member who is not the owner is handled only when
											// check_result is 1; for any other value the views
											// keep their previous state.
											if (renzheng == 1) {
												ren_zheng
														.setVisibility(View.VISIBLE);
												qi_ye_status.setText("您已加入该企业");
												quit_qi_ye_btn
														.setVisibility(View.VISIBLE);
												zhuan_jiao_qi_ye_btn
														.setVisibility(View.GONE);
												edit_qi_ye_btn
														.setVisibility(View.GONE);
											}
										}

										// The recommended badge is updated only outside register
										// mode, because this code sits inside that else branch.
										int tuijian = qiye
												.getInt("is_recommend");

										if (tuijian == 1) {
											tui_jian.setVisibility(View.VISIBLE);
										} else {
											tui_jian.setVisibility(View.GONE);
										}

									}

								}

								
							} else {
								// Any status other than 1 shows the server's desc text.
								showToast(jo.getString("desc"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A network failure gives the user no feedback and leaves the current views in
					// place.
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {

					}
				}));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.quit_qi_ye_btn) {
			// Guards against clicks made before getUserCompany has stored a row.
			if (qiye == null) {
				showToast("获取不到企业信息");
				return;
			}

			try {
				// The value is discarded. The call only makes a missing company_id throw here and
				// skip the request, because the quit request sends just user id and session id.
				qiye.getString("company_id");

				doHttpRequest(new NetWorkTask(0, "", new StringBuilder(
						String.valueOf(NetInterface.host))
						.append("appUser_quitCmpanyByApp.action").toString(),
						new String[] { "user_id", "sessionid"}, new String[] {
								app.user.getId(), app.user.getSessionId() },
						new NetWorkTask.OnTaskDoneCallBack() {

							public void onTaskDoneSucess(String rawRes,
									int taskId, String taskTag) {

								try {
									JSONObject jo = new JSONObject(rawRes);
									if (jo.getInt("status") == 1) {

										showToast("退出企业成功");
										Intent intent = new Intent();
										// Empty id and name are returned to the caller in place of
										// the company it had.
										intent.putExtra("company_id", "");
										intent.putExtra("company_name", "");
										setResult(RESULT_OK, intent);
										finish();
									} else {
										// A refusal is shown in a tip dialog rather than a toast,
										// and the screen stays open.
										showTipDialog(jo.getString("desc"), -1);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							public void onTaskDoneFail(String rawRes,
									int taskId, String taskTag) {

							}
						}));

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}else if(id==zhuan_jiao_qi_ye_btn.getId()){
			if(qiye!=null){
				try {
					Intent intent=new Intent(this,ZhuanJiaoFuZeRenActivity.class);
					intent.putExtra("company_id",qiye.getString("company_id"));
					// Uses the same request code as edit, so onActivityResult reloads the company
					// after either screen returns RESULT_OK.
					startActivityForResult(intent, 9998);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				showToast("获取不到企业信息");
			}
		}else if(id==edit_qi_ye_btn.getId()){
			if(qiye!=null){
				try {
					Intent intent=new Intent(this,CreateQiYeActivity.class);
					intent.putExtra("company_id",qiye.getString("company_id"));
					startActivityForResult(intent, 9998);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				showToast("获取不到企业信息");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled hand-over or edit, leaves the shown company
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 9998:
				// company was handed over or edited: reload it
				getUserCompany();
				break;

			default:
				break;
			}
		}
	}

}
