/*
 * Lets the user rate a seller with stars and a text message, then submit the rating. The seller id
 * comes from the launching intent's saler_id extra. initView wires each star image to one shared
 * click listener that keeps startCount, and adds a text watcher that enables the submit button
 * only while the message is non-empty. Submitting posts the star count, the message, the seller
 * id, and the user's id and session id. On status 1 the activity returns RESULT_OK and finishes;
 * otherwise it toasts the server's desc.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SalerCommitSubmitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// saler_id is later sent as aim_user_id; it is null if the launching intent has no such
		// extra.
		saler_id=getIntent().getStringExtra("saler_id");
		super.onCreate(savedInstanceState);
	}

	String saler_id;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("评价");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onLeftClick(View v) {
				SalerCommitSubmitActivity.super.onBackPressed();
			}

			@Override
			public void onRightClick(View v) {
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);// 设置背景
	}

	LinearLayout evaluation_start_ll;

	/**
	 * Log tag used by the star click listener.
	 */
	String tag = "SalerCommitSubmitActivity";

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_saler_commit_submit);
		evaluation_start_ll = (LinearLayout) findViewById(R.id.evaluation_start_ll);
		for (int i = 0; i < evaluation_start_ll.getChildCount(); i++) {
			ImageView iv = (ImageView) evaluation_start_ll.getChildAt(i);
			iv.setOnClickListener(clickListener);
			// Each star's tag is its index in the row; clickListener reads it back to know which
			// star was tapped.
			iv.setTag(i);
		}

		commit_content_et = (EditText) findViewById(R.id.commit_content_et);
		commit_content_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The enabled state follows the text on every change, so clearing the field
				// disables the button again.
				if (s.length() == 0) {
					submit.setEnabled(false);
				} else {
					submit.setEnabled(true);
				}
			}
		});
		submit = (Button) findViewById(R.id.submit_btn);
		// Starts disabled because the field starts empty.
		submit.setEnabled(false);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmitPingJia();
			}
		});
	}

	EditText commit_content_et;
	Button submit;

	/**
	 * Current rating, equal to the number of filled stars. It stays 0 until a star is tapped and
	 * is sent as eval_star.
	 */
	int startCount = 0;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int child = (int) v.getTag();
			int onclickCount = startCount;

			LLog.e(tag, "" + child + "child" + onclickCount);
			// Tapping the first star while exactly one is lit clears the rating: every star turns
			// empty and the count becomes 0. Tapping star 0 twice therefore gives 1, then 0.
			if (onclickCount == 1 && child == 0) {
				for (int i = 0; i < evaluation_start_ll.getChildCount(); i++) {
					ImageView iv = (ImageView) evaluation_start_ll.getChildAt(i);
					iv.setImageResource(R.mipmap.xingxing_empty);
				}
				onclickCount = 0;
			} else {
				// Otherwise stars 0 through child are filled and the rest emptied. Tapping index 2
				// gives three filled stars and a count of 3; then tapping index 0 drops the count
				// to 1.
				for (int i = 0; i < evaluation_start_ll.getChildCount(); i++) {
					ImageView iv = (ImageView) evaluation_start_ll.getChildAt(i);
					if (i <= child) {
						iv.setImageResource(R.mipmap.xingxing_full);
					} else {
						iv.setImageResource(R.mipmap.xingxing_empty);
					}
				}
				onclickCount = child + 1;
			}
			startCount = onclickCount;
		}
	};

	private void doSubmitPingJia() {
		String content = commit_content_et.getText().toString();
		// Checks again for empty content and shows a toast instead of sending.
		if (TextUtils.isEmpty(content)) {
			showToast("请填写评价内容");
		} else {

			// No minimum rating is enforced, so a row that was never tapped is submitted with
			// eval_star "0".
			doHttpRequest(new NetWorkTask(0, "",
					NetInterface.host + "appEvaluation_submitByApp.action",
					new String[] { "eval_star", "eval_msg", "aim_user_id", "self_user_id", "sessionid" },
					new String[] { startCount + "", commit_content_et.getText().toString(), saler_id,
							app.user.getId(), app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

						@Override
						public void onTaskDoneSucess(String rawContent, int taskId, String taskTag) {
							try {
								JSONObject jo = new JSONObject(rawContent);
								int status = jo.getInt("status");
								if (status == 1) {
									showToast("评价成功");
									// The caller receives RESULT_OK with no data, and then the
									// screen closes.
									setResult(RESULT_OK);
									finish();
								} else {
									showToast(jo.getString("desc"));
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
	}

}
