/*
 * Web page screen whose URL and title come from intent extras, with sharing turned on and a bottom
 * bar whose button opens MeetingSignUpActivity. The int "type" extra, compared with the three
 * constants, sets the button label, whether the base class adds its image listener, and which
 * titles and extras go to the sign-up screen.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {

	public static final int TYPE_COMMUNION = 17;
	public static final int TYPE_MEETING = 7;
	public static final int TYPE_JOIN = 27;
	
	@Override
	protected void share() {
		String id = getIntent().getStringExtra("id");
		String shareType = getIntent().getStringExtra("share_type");
		// Shares NetInterface.SHARED_URL with the share_type and id extras through the base
		// class's share method.
		share(NetInterface.SHARED_URL, shareType, id);
		MyLog.i("id -----   "+id);
	}

	@Override
	protected String getTitleStr() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected String getWebUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected boolean hasShare() {
		return true;
	}

	@Override
	protected boolean addImgListener() {
		// A missing type defaults to -1 here, so the listener stays on; only TYPE_JOIN turns it
		// off.
		int type=getIntent().getIntExtra("type", -1);
		return !(type==TYPE_JOIN);
	}

	@Override
	protected View getBottomBar() {
		View signUpView = LayoutInflater.from(this).inflate(R.layout.layout_signup_bar, null);
		Button commitBtn = (Button) signUpView.findViewById(R.id.send_commint_btn);
		commitBtn.setOnClickListener(this);
		
		// The default here is TYPE_COMMUNION, unlike addImgListener, so an intent without a type
		// is treated as a communion sign-up.
		int type = getIntent().getIntExtra("type", TYPE_COMMUNION);
		if(type==TYPE_JOIN ){
			commitBtn.setText("申请加入");
		}
		return signUpView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_commint_btn:
			commitSignUp();
			break;
		default:
			break;
		}
	}

	private void commitSignUp() {
		try {
			String title = getIntent().getStringExtra("title");
			String id = getIntent().getStringExtra("id");
			String channel_id = getIntent().getStringExtra("channel_id");
			String img_url = getIntent().getStringExtra("image");
			int type = getIntent().getIntExtra("type", TYPE_COMMUNION);
			// Only id and channel_id are packed, sent on as a JSON string under
			// meeting_detail_jsonStr.
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("channel_id", channel_id);
			Intent intent = new Intent(this, MeetingSignUpActivity.class);
			intent.putExtra("img_url", img_url);
			intent.putExtra("meeting_detail_jsonStr", json.toString());
			// A type matching none of the three constants still starts the screen, but with only
			// the img_url and JSON extras set.
			if (type == TYPE_COMMUNION) {
				intent.putExtra("title", "培训交流报名");
				intent.putExtra("data", title+"报名");
				intent.putExtra("button", "提交报名");
			} else if(type==TYPE_MEETING) {
				intent.putExtra("title", "会议报名");
				intent.putExtra("data", "参会报名");
				intent.putExtra("button", "提交报名");
			}else if(type==TYPE_JOIN){
				intent.putExtra("title", "申请加入材料馆");
				intent.putExtra("data", "申请加入材料馆");
				intent.putExtra("button", "申请加入");
				intent.putExtra("tips", getIntent().getStringExtra("tips"));
				intent.putExtra("type", TYPE_JOIN);
			}
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
}
