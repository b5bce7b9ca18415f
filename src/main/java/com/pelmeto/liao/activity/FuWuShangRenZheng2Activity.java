/*
 * Displays one company, described by a JSON string in the launching intent's "qiye" extra, and
 * lets the current user join it. initView parses that string into the logo, name, industry,
 * counts, address, distance and two badges. A click on the join button parses the string again and
 * posts user id, company id and session id to the enter-company action. On status 1 it hands the
 * company id and name back as RESULT_OK, both to its caller and through BaseActivityManager to
 * FuWuShangRenZhengActivity, then finishes.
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
import com.talvalia.base.BaseActivityManager;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class FuWuShangRenZheng2Activity extends BaseActivity implements
		View.OnClickListener {
	JSONObject qiye;
	String qiyeJson;
	Button join_qi_ye_btn;
	ImageView head_show;
	TextView name;
	ImageView ren_zheng, tui_jian;
	TextView hang_ye, gui_mo, addr, distance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the string is already stored for any setup the base class
		// runs from there.
		qiyeJson = getIntent().getStringExtra("qiye");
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
				// Leaves without calling setResult, so the caller gets Android's default
				// RESULT_CANCELED.
				FuWuShangRenZheng2Activity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_fu_wu_shang_ren_zheng2);

		join_qi_ye_btn = (Button) findViewById(R.id.join_qi_ye_btn);
		join_qi_ye_btn.setOnClickListener(this);

		head_show = (ImageView) findViewById(R.id.head_show);
		name = (TextView) findViewById(R.id.name);
		ren_zheng = (ImageView) findViewById(R.id.ren_zheng);
		tui_jian = (ImageView) findViewById(R.id.tui_jian);

		hang_ye = (TextView) findViewById(R.id.hang_ye);
		gui_mo = (TextView) findViewById(R.id.gui_mo);
		addr = (TextView) findViewById(R.id.addr);
		distance = (TextView) findViewById(R.id.distance);

		// A missing key or a non-integer flag throws and stops filling at that point, so the later
		// views keep their layout defaults; the exception is only logged.
		try {
			qiye = new JSONObject(qiyeJson);

			app.IMAGE_LOADER.displayImage(qiye.getString("main_pic"),
					head_show);
			name.setText(qiye.getString("company_name"));
			hang_ye.setText(qiye.getString("hangye"));
			// For example, sale_pcount "3" and product_count "12" give "3位销售 | 12个产品".
			gui_mo.setText(qiye.getString("sale_pcount") + "位销售"
					+ " | "+qiye.getString("product_count") + "个产品");
			
			addr.setText("地址: " + qiye.getString("address"));
			distance.setText(qiye.getString("distance"));

			// Only a check_result of exactly 1 shows the certified badge; every other value hides
			// it.
			int renzheng = qiye.getInt("check_result");

			if (renzheng == 1) {
				ren_zheng.setVisibility(View.VISIBLE);
			} else {
				ren_zheng.setVisibility(View.GONE);
			}
			int tuijian = qiye.getInt("is_recommend");

			if (tuijian == 1) {
				tui_jian.setVisibility(View.VISIBLE);
			} else {
				tui_jian.setVisibility(View.GONE);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.join_qi_ye_btn) {

			try {
				// Parsed again from the stored string rather than the qiye field; the final locals
				// are captured by the callback below.
				final JSONObject qiye = new JSONObject(qiyeJson);
				final String company_id = qiye.getString("company_id");
				final String company_name = qiye.getString("company_name");

				doHttpRequest(new NetWorkTask(0, "", new StringBuilder(
						String.valueOf(NetInterface.host))
						.append("appUser_enterToCompanyByApp.action")
						.toString(), new String[] { "user_id", "company_id",
						"sessionid" }, new String[] { app.user.getId(),
						company_id, app.user.getSessionId() },
						new NetWorkTask.OnTaskDoneCallBack() {

							public void onTaskDoneSucess(String rawRes,
									int taskId, String taskTag) {

								try {
									JSONObject jo = new JSONObject(rawRes);
									if (jo.getInt("status") == 1) {
										
										Intent intent = new Intent();
										intent.putExtra("company_id", company_id);
										intent.putExtra("company_name", company_name);
										setResult(RESULT_OK, intent);
										
										// Passes the same result code and intent to
										// BaseActivityManager for FuWuShangRenZhengActivity, so
										// that earlier screen also closes with the chosen company.
										BaseActivityManager
												.getAppManager()
												.finishActivity(
														FuWuShangRenZhengActivity.class,
														RESULT_OK,intent);
										finish();

									} else {
										// Any status other than 1 shows the server's desc text and
										// keeps this screen open.
										showToast(jo.getString("desc"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// A network failure gives the user no feedback and leaves the screen
							// unchanged.
							public void onTaskDoneFail(String rawRes,
									int taskId, String taskTag) {

							}
						}));

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

	}

}
