/*
 * Shows friend-invite messages stored by InviteMessgeDao in a list. onCreate loads the stored
 * messages, attaches an adapter that starts with no data, and passes the messages to
 * initInviteUserData, which builds a comma-separated string of sender ids for initUserData.
 * initUserData posts those ids to the user-info endpoint and registers the returned users with
 * App. Only then does it hand the stored messages to the adapter, so the list stays empty until
 * user data has arrived.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.easemob.chatuidemo.adapter.NewFriendsMsgAdapter;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.SimpleUserData;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewFriendsMsgActivity extends BaseActivity {
	private ListView listView;
    private NewFriendsMsgAdapter mAdapter;
    private List<InviteMessage> mInviteMessageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		listView = (ListView) findViewById(R.id.list);
        InviteMessgeDao dao = new InviteMessgeDao(this);
        mInviteMessageList = dao.getMessagesList();
        // Starts without data; the messages are supplied in the success callback once the senders'
        // profiles are known.
        mAdapter = new NewFriendsMsgAdapter(this, 1, null);
        listView.setAdapter(mAdapter);
        initInviteUserData(mInviteMessageList);

		// RESULT_OK is set at once, so the caller receives it however the request turns out.
		setResult(RESULT_OK);
	}

    // Joins the senders of all invite messages into a comma-separated id list
    private void initInviteUserData(List<InviteMessage> inviteMessageList) {
        StringBuilder sb = new StringBuilder();
        for (InviteMessage message : inviteMessageList) {
            sb.append(message.getFrom()).append(",");
        }
        // Drops the trailing separator: senders a and b give "a,b," and then "a,b". With no
        // messages the builder is empty, lastIndexOf returns -1 and nothing is deleted.
        int index = sb.lastIndexOf(",");
        if(index >= 0) {
            sb.deleteCharAt(index);
        }
        initUserData(sb.toString());
    }

    private void initUserData(String userCodes) {
        // An empty id string means there were no messages, so no request is sent.
        if(userCodes.length() > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_codes", userCodes);
            VolleyHttpClient client = new VolleyHttpClient(this);
            client.post(NetInterface.GET_USERINFOLIST_URL, params, "正在加载中", new RequestListener() {
                @Override
                public void onPreRequest() {

                }

                @Override
                public void onRequestSuccess(BaseResponseEntity response) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds SimpleUserData objects from the infos field.
                    ArrayList<SimpleUserData> memberList = gson.fromJson(response.getInfos(), new TypeToken<ArrayList<SimpleUserData>>() {
                    }.getType());
                    App.getInstance().addUserList(memberList);
                    mAdapter.setInviteMessageData(mInviteMessageList);
                }

                @Override
                public void onRequestFail(int code, String msg) {
                }

                @Override
                public void onRequestError(int code, String msg) {
                }
            });
        }

    }

}
