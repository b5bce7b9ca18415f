/*
 * Builds a screen that lists the device's phone contacts and marks which of them already have
 * accounts, so the rest can be sent an SMS invite. initView shows a loading dialog and starts a
 * background thread that reads the contacts. The contact list is then passed back to the UI
 * thread, joined into one comma-separated "phone" parameter and posted to the server. The server's
 * friend list and the contacts not found in it feed InvitePhoneContractAdapter. Every outcome,
 * including an empty contact list, dismisses the dialog.
 */
package com.pelmeto.liao.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.InvitePhoneContractAdapter;
import com.pelmeto.liao.entity.PhoneContract;
import com.pelmeto.liao.entity.SimpleUserData;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ConstactUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class PhoneContractActivity extends BaseActivity {

	/**
	 * Assigned in initView after the loading thread has started, and read only inside the
	 * request-success callback to attach the adapter.
	 */
	private ListView mListView;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView centerView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		centerView.setText("添加手机联系人");
		centerView.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(centerView);
		View leftView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(leftView);
		// Only a left view is set, so the right-click handler is left empty.
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			
			@Override
			public void onRightClick(View view) {
			}
			
			@Override
			public void onLeftClick(View view) {
				onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_listview);
		// Every branch below closes this dialog: request success, failure, error, and the
		// no-contacts case.
		showProcessDialog("正在加载中");
		initPhoneContract();
		mListView = (ListView)findViewById(R.id.listview);
	}
	
	private void initPhoneContract(){
		// Read contacts off the UI thread, then query which of them already use the app
		new Thread(new Runnable() {
			
			@Override
			public  void run() {
				// Declared final so the UI runnable and the request callbacks can read the same
				// list.
				final ArrayList<PhoneContract> contractList = ConstactUtil.getAllCallRecords(PhoneContractActivity.this);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						initContractAppAccount();
					}

					private void initContractAppAccount() {
						StringBuilder sb = new StringBuilder();
						for(PhoneContract contract:contractList){
							sb.append(contract.getPhone()).append(",");
						}
						
						// Drops the trailing separator, e.g. contacts 111 and 222 give "111,222,"
						// and then "111,222"; with no contacts lastIndexOf returns -1 and nothing
						// is deleted.
						int commaIndex = sb.lastIndexOf(",");
						if(commaIndex>=0){
							sb.deleteCharAt(commaIndex);
						}
						// An empty builder means the device returned no contacts, so no request is
						// sent.
						if(sb.length()>0){
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("phone", sb.toString());
							VolleyHttpClient httpClient = new VolleyHttpClient(PhoneContractActivity.this);
							httpClient.post(NetInterface.PHONE_CONTRACT_URL, params, null, new RequestListener() {
								
								@Override
								public void onRequestSuccess(BaseResponseEntity responseEntity) {
									dismissProcessDialog();
									Gson gson = new Gson();
									// The friends payload is parsed as a JSON array of
									// SimpleUserData, giving the contacts who are already users.
									ArrayList<SimpleUserData> userDataArray = gson.fromJson(responseEntity.getFriends(), new TypeToken<ArrayList<SimpleUserData>>(){}.getType());
									ArrayList<PhoneContract> inviteList = getSMSInviteList(contractList, userDataArray);
									// The adapter receives the full contact list, the matched
									// users and the invite subset.
									InvitePhoneContractAdapter contractAdapter = new InvitePhoneContractAdapter(PhoneContractActivity.this, contractList, userDataArray, inviteList);
									mListView.setAdapter(contractAdapter);
								}
								
								// Contacts whose phone number is not among the app users get an SMS invite
								private ArrayList<PhoneContract> getSMSInviteList(ArrayList<PhoneContract> contractList,
										ArrayList<SimpleUserData> userDataArray) {
									ArrayList<PhoneContract> inviteList = new ArrayList<>();
									for(PhoneContract contract:contractList){
										boolean isUser = false;
										// Linear scan per contact, so the cost is contacts times
										// users; numbers are compared ignoring case. For example,
										// contacts 111, 222 and 333 against user 222 give invites
										// 111 and 333.
										for(int i = 0;i<userDataArray.size();i++){
											SimpleUserData simpleUserData = userDataArray.get(i);
											if(simpleUserData.getPhone().equalsIgnoreCase(contract.getPhone())){
												isUser = true;
												break;
											}
										}
										if(!isUser){
											inviteList.add(contract);
										}
									}
									return inviteList;
								}

								@Override
								public void onRequestFail(int errorCode, String errorMsg) {
									dismissProcessDialog();
									showToast(errorMsg);
								}
								
								@Override
								public void onRequestError(int httpCode, String errorMsg) {
									dismissProcessDialog();
									showToast(errorMsg);
								}
								
								// Nothing to do here, because the dialog has been showing since
								// initView.
								@Override
								public void onPreRequest() {
									
								}
							});
						}else{
							dismissProcessDialog();
							showToast("手机中没有联系人信息");
						}
					}
				});
				
			}
		}).start();
	}

}
