/*
 * Lets the user edit a remark for the contact id passed in the intent, prefilling the box from the
 * "data" extra. The title bar's confirm button posts the remark to the server and returns it to
 * the caller.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.HashMap;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

	private Intent mData;
	private EditText mInfoEt;


	@Override
	protected void initTitle(CustomTitleBar titleBar) {

		View titleView = LayoutInflater.from(this).inflate(R.layout.title_edit_info, null);
		// The intent is cached here because initView reads its hint and data extras from mData, so
		// initView relies on initTitle having run first.
		mData = getIntent();
		String titleStr = mData.getStringExtra("title");
		TextView titleTv = (TextView) titleView.findViewById(R.id.title_tv);
		titleTv.setText(titleStr);
		titleView.findViewById(R.id.left_back_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				EditInfoActivity.this.onBackPressed();
			}
		});

		View rightSureBtn = titleView.findViewById(R.id.right_sure_tv);

		rightSureBtn.setOnClickListener(this);
		titleBar.setContentView(titleView);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_edit_info);

		String hint = mData.getStringExtra("hint");
		String data = mData.getStringExtra("data");
		mInfoEt = (EditText) findViewById(R.id.edit_info_et);
		mInfoEt.setHint(hint);
		// If the existing data is blank, the field is left empty so the hint shows instead.
		if (!StringUtil.isBlank(data)) {
			mInfoEt.setText(data);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.right_sure_tv:
			commitInfo();
			break;
		default:
			break;
		}
	}
	private void commitInfo(){
		// The id extra must be present, since it is lowercased before being sent as easemob_code.
		final String hxCode = mData.getStringExtra("id");
		final String remark = mInfoEt.getText().toString();
		// A blank remark is rejected locally and no request is made.
		if(StringUtil.isBlank(remark)){
			showToast("备注信息不能为空");
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("member_id", app.user.getId());
			params.put("easemob_code", hxCode.toLowerCase());
			params.put("remark", remark);
			MyLog.i(params.toString()+"   ------------");
			VolleyHttpClient client = new VolleyHttpClient(this);
			client.post(NetInterface.EDIT_REMARK_URL, params, "正在提交中",
					new RequestListener() {

						@Override
						public void onRequestSuccess(BaseResponseEntity entity) {
							Intent intent = new Intent();
							// The caller receives the saved remark under "data" with RESULT_OK.
							intent.putExtra("data", remark);
							setResult(RESULT_OK, intent);
							showToast("设置备注成功");
							finish();

						}


						@Override
						public void onPreRequest() {
						}

						@Override
						public void onRequestFail(int code, String msg) {
							// Failures and errors only show the message and leave the screen open,
							// so the user can edit the remark and resubmit.
							showToast(msg);
						}

						@Override
						public void onRequestError(int code, String msg) {
							showToast(msg);
						}
					});
		}
	}

}
