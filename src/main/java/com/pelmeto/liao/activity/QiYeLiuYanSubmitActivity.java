/*
 * Lets a user leave a text message for the company whose id arrives in the "company_id" extra. The
 * submit button starts disabled and a TextWatcher enables it only while the field holds text.
 * Pressing it sends the company id, message, user id and session id through NetWorkTask, and the
 * JSON reply either closes the screen on status 1 or shows the server's desc in a tip dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class QiYeLiuYanSubmitActivity extends BaseActivity {
	String company_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the id is already set for anything the base class's
		// onCreate goes on to call.
		company_id=getIntent().getStringExtra("company_id");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(
				getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("留言");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(getApplicationContext()).inflate( R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
				// 右边的操作
			}

			@Override
			public void onLeftClick(View v) {
				QiYeLiuYanSubmitActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	EditText liu_yan_content_et;
	Button submit;

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_qi_ye_liu_yan_submit);
		liu_yan_content_et=(EditText)findViewById(R.id.liu_yan_content_et);
		// The watcher refers to submit, which is assigned a few lines below; it only runs on later
		// edits, by which time the field is set.
		liu_yan_content_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()==0){
					submit.setEnabled(false);
				}else{
					submit.setEnabled(true);
				}
			}
		});
		submit=(Button)findViewById(R.id.submit_btn);
		// Starts disabled because the message field is empty at first.
		submit.setEnabled(false);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submintMsg();
			}
		});
	}

	private void submintMsg() {
		String content=liu_yan_content_et.getText().toString();
		// Text made only of spaces passes this check, since TextUtils.isEmpty does not trim.
		if(TextUtils.isEmpty(content)){
			showToast("请填写内容");
			return;
		}
		NetWorkTask task=new NetWorkTask(0, "", 
				NetInterface.host+"appCompanyMessage_submitByApp.action", 
				new String[]{"company_id","msg_content","user_id","sessionid"}, 
				new String[]{company_id,content,app.user.getId(),app.user.getSessionId()}, 
				new NetWorkTask.OnTaskDoneCallBack() {
					
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo=new JSONObject(rawRes);
							// Status 1 means success and closes the screen; any other value shows
							// desc and keeps the text for another try, while malformed JSON or a
							// missing key is only logged.
							if(jo.getInt("status")==1){
								showToast("留言成功");
								QiYeLiuYanSubmitActivity.this.finish();
							}else{
								showTipDialog(jo.getString("desc"),-1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						
					}
				});
		doHttpRequest(task);
	}
	

}
