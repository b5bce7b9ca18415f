/*
 * Discover tab of MainActivity: a title bar, five tappable rows that each start a different
 * activity, and a text showing whether the user has signed in today. onAttach keeps the host as
 * MainActivity, which later code needs for the user's id and session and for toasts. onCreateView
 * binds the rows, then at once sends a request that checks today's sign-in. The sign-in row is
 * started for a result with request code 9981. A RESULT_OK return for that code sets the text to
 * signed-in without another request.
 */
package com.pelmeto.liao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseFragment;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.FaBuXuQiuActivity;
import com.pelmeto.liao.activity.MainActivity;
import com.pelmeto.liao.activity.QianDaoActivity;
import com.pelmeto.liao.activity.XuanShangFaBuActivity;
import com.pelmeto.liao.activity.XuanShangListActivity;
import com.pelmeto.liao.activity.YaoQingHaoYOuAcitivty;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onAttach, which runs before onCreateView, so ininTitle and initDate can use it. A
	 * host that is not a MainActivity throws ClassCastException there.
	 */
	MainActivity activity;

	RelativeLayout find_qiandao, find_fa_bu_xu_qiu, find_xuan_shang,
			find_xuan_shang_fa_bu, find_yao_qing_hao_you;

	TextView qian_dao_tip_tv;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_find, null);

		ininTitle(view);

		find_qiandao = (RelativeLayout) view.findViewById(R.id.find_qiandao);
		find_fa_bu_xu_qiu = (RelativeLayout) view
				.findViewById(R.id.find_fa_bu_xu_qiu);
		find_xuan_shang = (RelativeLayout) view
				.findViewById(R.id.find_xuan_shang);
		find_xuan_shang_fa_bu = (RelativeLayout) view
				.findViewById(R.id.find_xuan_shang_fa_bu);
		find_yao_qing_hao_you = (RelativeLayout) view
				.findViewById(R.id.find_yao_qing_hao_you);

		// This must be bound before initDate, because the request callback writes into it.
		qian_dao_tip_tv = (TextView) view.findViewById(R.id.qian_dao_tip_tv);

		find_qiandao.setOnClickListener(this);
		find_fa_bu_xu_qiu.setOnClickListener(this);
		find_xuan_shang.setOnClickListener(this);
		find_xuan_shang_fa_bu.setOnClickListener(this);
		find_yao_qing_hao_you.setOnClickListener(this);

		// The sign-in check is sent each time the view is created, so the text is refreshed
		// whenever the tab's view is rebuilt.
		initDate();

		return view;
	}

	private void ininTitle(View view) {

		CustomTitleBar titleBar = (CustomTitleBar) view
				.findViewById(R.id.title_bar);
		TextView title = (TextView) LayoutInflater.from(activity).inflate(
				R.layout.title_c_textview, null);
		title.setText("发现");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	private void initDate() {

		// The arguments are task id 1, an empty tag, the URL, and two parallel arrays of keys and
		// values. The arrays must stay the same length and order, so "user_id" pairs with the id
		// and "sessionid" with the session.
		doHttpRequest(new NetWorkTask(
				// 判断是否有签到
				1,
				"",
				NetInterface.host + "appUser_checkHasSign.action",
				new String[] { "user_id", "sessionid" },
				new String[] { ((MainActivity) activity).app.user.getId(),
						((MainActivity) activity).app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {

						try {
							JSONObject object = new JSONObject(rawRes);
							// A status of 1 means already signed in, and any other value shows not
							// signed. A body that fails to parse, or lacks "status", only prints
							// the stack trace and leaves the text as it was.
							int status = object.getInt("status");
							if (status == 1) {
								qian_dao_tip_tv.setText("今日已签到");
							} else {
								qian_dao_tip_tv.setText("今日未签到");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {

						// A failed request shows a toast and leaves the tip text unchanged.
						activity.showToast("失败");

					}
				}));
	}

	@Override
	public void onClick(View v) {

		// intent is declared in the first case; the later cases share the switch scope, so they
		// assign the same variable.
		switch (v.getId()) {
		case R.id.find_qiandao:

			Intent intent = new Intent(activity, QianDaoActivity.class);
			// 9981 must match the case in onActivityResult, or a finished sign-in will not update
			// the tip.
			startActivityForResult(intent, 9981);

			break;

		case R.id.find_fa_bu_xu_qiu:

			intent = new Intent(activity, FaBuXuQiuActivity.class);
			startActivity(intent);

			break;

		case R.id.find_xuan_shang:

			intent = new Intent(activity, XuanShangListActivity.class);
			startActivity(intent);

			break;

		case R.id.find_xuan_shang_fa_bu:

			intent = new Intent(activity, XuanShangFaBuActivity.class);
			startActivity(intent);

			break;

		case R.id.find_yao_qing_hao_you:

			intent = new Intent(activity, YaoQingHaoYOuAcitivty.class);
			startActivity(intent);

			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 9981 changes the text. Other codes, or a cancelled sign-in,
		// leave it unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 9981:
				qian_dao_tip_tv.setText("今日已签到");
				break;

			}
		}
	}

}
