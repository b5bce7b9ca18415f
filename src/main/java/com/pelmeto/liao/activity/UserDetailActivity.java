/*
 * Shows the profile of the user whose id arrives in the "id" intent extra. It hides the base title
 * bar and uses the layout's own bar, whose left area finishes the activity. The header is filled
 * from the cached app.user first, then getUserInfo asks the server for the full profile. A reply
 * with status 1 overwrites the header and fills the count, address and phone fields from its
 * "infos" object. The two tabs share one listener that changes only text colors and marker
 * visibility, and initView calls it once to select the first tab.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class UserDetailActivity extends BaseActivity {

	String user_id = "";
	CircleImageView head_show;
	TextView name, company_offer, product_txt, zi_xun_txt, hao_ping_txt;
	TextView see_count, addr, you_shi, ren_zheng_tv, phone_call;
	RelativeLayout zhu_ye, chan_pin;
	TextView zhu_ye_txt, chan_pin_txt;
	ImageView zhu_ye_tip, chan_pin_tip;
	LinearLayout user_zhu_ye_ll;
	LinearLayout yi_jian_bo_da_rl;
	LinearLayout edit_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so user_id is already set when the base class runs its setup.
		// It is null if the intent carries no "id".
		user_id = getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The layout brings its own bar (mod_title_bar), so the base bar is hidden to avoid
		// showing two.
		titleBar.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView(RelativeLayout mContentView) {

		setMyContentView(R.layout.activity_user_detail);
		RelativeLayout mod_title_bar = (RelativeLayout) findViewById(R.id.mod_title_bar);
		RelativeLayout left_area = (RelativeLayout) mod_title_bar.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView share_btn = (ImageView) mod_title_bar.findViewById(R.id.share_btn);
		share_btn.setVisibility(View.GONE);
		ImageView like_btn = (ImageView) mod_title_bar.findViewById(R.id.like_btn);
		like_btn.setVisibility(View.GONE);

		head_show = (CircleImageView) findViewById(R.id.head_show);
		// Shows the cached user's photo, nickname and office at once. The server reply replaces
		// the photo, name and office line once it arrives.
		app.IMAGE_LOADER.displayImage(app.user.getHeadShow(), head_show);
		name = (TextView) findViewById(R.id.name);
		name.setText(app.user.getNickName());
		company_offer = (TextView) findViewById(R.id.company_offer);
		company_offer.setText(app.user.getOffice());

		product_txt = (TextView) findViewById(R.id.product_txt);
		zi_xun_txt = (TextView) findViewById(R.id.zi_xun_txt);
		hao_ping_txt = (TextView) findViewById(R.id.hao_ping_txt);

		zhu_ye = (RelativeLayout) findViewById(R.id.zhu_ye);
		zhu_ye_txt = (TextView) findViewById(R.id.zhu_ye_txt);
		zhu_ye_tip = (ImageView) findViewById(R.id.zhu_ye_tip);
		zhu_ye.setOnClickListener(tabClick);
		chan_pin = (RelativeLayout) findViewById(R.id.chan_pin);
		chan_pin_txt = (TextView) findViewById(R.id.chan_pin_txt);
		chan_pin_tip = (ImageView) findViewById(R.id.chan_pin_tip);
		chan_pin.setOnClickListener(tabClick);
		user_zhu_ye_ll = (LinearLayout) findViewById(R.id.user_zhu_ye_ll);
		see_count = (TextView) findViewById(R.id.see_count);
		addr = (TextView) findViewById(R.id.addr);
		you_shi = (TextView) findViewById(R.id.you_shi);
		ren_zheng_tv = (TextView) findViewById(R.id.ren_zheng_tv);
		phone_call = (TextView) findViewById(R.id.phone_call);

		yi_jian_bo_da_rl = (LinearLayout) findViewById(R.id.yi_jian_bo_da_rl);
		yi_jian_bo_da_rl.setVisibility(View.GONE);
		edit_ll = (LinearLayout) findViewById(R.id.edit_ll);
		edit_ll.setVisibility(View.GONE);
		// Calling the listener directly with the zhu_ye view selects that tab at start: brown text
		// and a visible marker for zhu_ye, gray text and a hidden marker for chan_pin.
		tabClick.onClick(zhu_ye);
		getUserInfo();
	}

	/**
	 * Chooses by the clicked view's id, and any id other than the two tabs changes nothing. Only
	 * styling is switched here.
	 */
	private View.OnClickListener tabClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.zhu_ye) {
				zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_brown));
				zhu_ye_tip.setVisibility(View.VISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(R.color.text_gray));
				// INVISIBLE rather than GONE keeps the marker's space, so the tab labels do not
				// shift when the selection changes.
				chan_pin_tip.setVisibility(View.INVISIBLE);

			} else if (id == R.id.chan_pin) {
				zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_gray));
				zhu_ye_tip.setVisibility(View.INVISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(R.color.text_brown));
				chan_pin_tip.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Posts user_id and the current session id, paired by position in the two arrays. The callback
	 * fills the screen from the reply.
	 */
	private void getUserInfo() {

		doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "appUser_getInfosByApp.action",
				new String[] { "user_id", "sessionid" }, new String[] { user_id, app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							// Only status 1 counts as success. Any other status shows the reply's
							// "desc" in a tip dialog and leaves the cached header as it was.
							if (jo.getInt("status") == 1) {
								JSONObject infos = jo.getJSONObject("infos");

								app.IMAGE_LOADER.displayImage(infos.getString("photo"), head_show);
								name.setText(infos.getString("user_nick"));
								// Joins company and position with two spaces, so "North" and
								// "Sales" show as "North  Sales".
								company_offer .setText(infos.getString("company_name")
										+ "  " + infos.getString("company_position" ));
								// Each count is wrapped in its label, so a product_counts of 5
								// shows as 产品(5).
								product_txt.setText("产品("
										+ infos.getString("product_counts") + ")");
								zi_xun_txt
										.setText("咨询量("
												+ infos.getString("conversation_counts" ) + ")");
								hao_ping_txt.setText("好评率("
										+ infos.getString("good_comments" ) + ")");
								see_count.setText(infos.getString("invent_num" )
										+ "人看过");
								addr.setText(infos.getString("contact_address"));
								you_shi.setText(infos.getString("company_position"));
								// The certification field is always set to the fixed text 无,
								// whatever the reply holds.
								ren_zheng_tv.setText("无");
								phone_call.setText(infos.getString("user_phone"));

							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						// A failed request only shows a toast, and the header keeps the cached
						// values.
						showToast("失败");
					}
				}));
	}

}
