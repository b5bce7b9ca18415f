/*
 * Lets the user pick friends and invite them into a chat group. On start, a worker thread reads
 * the chat SDK's contact usernames and registers them in the helper's contact map. A handler
 * message then moves to the main thread, where the names are joined and posted to the user-info
 * endpoint, and the returned profiles fill the adapter. Row taps toggle a selected flag, and the
 * title-bar confirm button sends the selected user codes to the SDK's group call on another worker
 * thread. A second handler message then returns the adapter's selected users to the caller with
 * RESULT_OK and closes the screen.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.AddGroupMemberAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.SimpleUserData;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddGroupMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Created with the activity and shared by both worker threads, which reach the main thread
     * only through its messages and posts.
     */
    private final MyHandler mHandler = new MyHandler(this);

    private TextView mAddMemberTv;

    /**
     * Profiles from the user-info response; stays null until that request succeeds, so the confirm
     * button finds nothing selected before then.
     */
    private ArrayList<SimpleUserData> contractList;
    /**
     * Contact usernames, written by the loading thread before it sends MSG_LOAD_CONTRACT, so
     * loadContractInfo reads a filled list.
     */
    private List<String> hxContractList;
    private AddGroupMemberAdapter mAdapter;
    /**
     * Group passed in under the "data" extra; its chat-SDK group id is the target of the invite.
     */
    private CommunityGroupItem mGroup;

    /**
     * The two message ids only need to differ from each other; each maps to one main-thread step
     * in MyHandler.
     */
    private static final int MSG_LOAD_CONTRACT = 7;
    private static final int MSG_ADD_MEMBER = 17;

    /**
     * Holds the activity weakly so a message still queued after the screen is gone does not keep
     * it alive; a cleared reference makes the message do nothing.
     */
    private static final class MyHandler extends Handler{

        private final WeakReference<AddGroupMemberActivity> mActivity;

        public MyHandler(AddGroupMemberActivity activity){
            mActivity = new WeakReference<AddGroupMemberActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            AddGroupMemberActivity activity = mActivity.get();

            if (activity != null){

                switch (msg.what){
                    case MSG_LOAD_CONTRACT:

                        activity.loadContractInfo();

                        break;

                    case MSG_ADD_MEMBER:

                        activity.addMemberSuccess();

                        break;
                }

            }
        }
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

        TextView mCenterTv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        mCenterTv.setText("我的好友");
        mCenterTv.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(mCenterTv);

        View mLeftView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back,null);
        titleBar.setLeftView(mLeftView);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        mAddMemberTv = new TextView(this);
        mAddMemberTv.setText("确定");
        mAddMemberTv.setTextColor(0xff79231f);
        mAddMemberTv.setTextSize(14);
        mAddMemberTv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(this,36), LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0,0,ScreenUtils.dpToPxInt(this,12),0);
        mAddMemberTv.setLayoutParams(lp);
        mAddMemberTv.setOnClickListener(new AddMemberClickListener());
        titleBar.setRightView(mAddMemberTv);

        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    /**
     * Runs on the main thread after the SDK call returned without an exception; the caller
     * receives the adapter's selected users under the "data" extra.
     */
    public void addMemberSuccess(){

        showToast("成功邀请好友加入群组");

        Intent data = new Intent();
        data.putExtra("data",mAdapter.getSelectedUserList());
        setResult(RESULT_OK,data);
        finish();
    }

    public void loadContractInfo(){

        // Joins the names with commas, e.g. ["a","b"] builds "a,b,", and dropping the last comma
        // leaves "a,b".
        StringBuilder sb = new StringBuilder();

        for (String contract : hxContractList){
            sb.append(contract).append(",");
        }

        int index = sb.lastIndexOf(",");

        if (index >= 0){
            sb.deleteCharAt(index);
        }

        // With no contacts the string is empty, so no request is sent and only the loading dialog
        // closes.
        if (StringUtil.isBlank(sb.toString())){
            dismissProcessDialog();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("user_codes", sb.toString());

            MyLog.i("user code list ----- " +sb.toString());

            VolleyHttpClient client = new VolleyHttpClient(this);
            client.post(NetInterface.GET_USERINFOLIST_URL, params, null, new RequestListener() {
                @Override
                public void onPreRequest() {

                }

                @Override
                public void onRequestSuccess(BaseResponseEntity response) {

                    dismissProcessDialog();

                    Gson gson = new Gson();

                    // Replaces the list with the parsed profiles, which are also handed to the
                    // app-wide user store and to the adapter.
                    contractList = gson.fromJson(response.getInfos(), new TypeToken<ArrayList<SimpleUserData>>() {
                    }.getType());

                    App.getInstance().addUserList(contractList);

                    mAdapter.changeDateSource(contractList);
                }

                @Override
                public void onRequestFail(int code, String msg) {

                    dismissProcessDialog();

                    showToast(msg);
                }

                @Override
                public void onRequestError(int code, String msg) {

                    dismissProcessDialog();

                    showToast(msg);
                }
            });
        }

    }

    @Override
    protected void initView(RelativeLayout mContentView) {

        // mGroup is read and initView runs before initData, so the adapter exists by the time the
        // user-info response calls changeDateSource.
        setMyContentView(R.layout.activity_listview);

        mGroup = (CommunityGroupItem) getIntent().getSerializableExtra("data");

        initView();

        initData();
    }

    private void initData() {

        showProcessDialog("正在加载中");

        loadHXContract();

    }

    /**
     * The contact lookup blocks on the SDK, so it runs on a new thread, and results return to the
     * main thread through mHandler.
     */
    private void loadHXContract(){

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    hxContractList = EMContactManager.getInstance().getContactUserNames();

                    // Each contact gets a bare User holding only its name; put replaces any entry
                    // already stored under the same username.
                    Map<String,User> contractMap = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList();

                    for (String username : hxContractList){
                        User user = new User();
                        user.setUsername(username);
                        contractMap.put(username, user);
                    }

                    mHandler.sendEmptyMessage(MSG_LOAD_CONTRACT);

                } catch (EaseMobException e) {
                    e.printStackTrace();
                    // Posting through the handler closes the dialog on the main thread when the
                    // SDK throws.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProcessDialog();
                        }
                    });
                }
            }
        }).start();

    }

    private void initView(){
        ListView mListView = (ListView) findViewById(R.id.listview);

        mAdapter = new AddGroupMemberAdapter(this);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The toggled flag lives on the data item itself, so the confirm button later finds
        // selections by scanning contractList.
        SimpleUserData userDate = (SimpleUserData) parent.getAdapter().getItem(position);

        if (userDate != null){
            userDate.setHasSelected(!userDate.isHasSelected());
            mAdapter.notifyDataSetChanged();
        }
    }

    private class AddMemberClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // Selected user codes are lowercased before the invite; an empty selection shows a
            // prompt instead of calling the SDK.
            ArrayList<String> selectedContract = new ArrayList<String>();

            if (contractList != null && !contractList.isEmpty()){
                for (SimpleUserData contract : contractList){
                    if (contract.isHasSelected()){
                        selectedContract.add(contract.getUser_code().toLowerCase());
                    }
                }
            }
            if (!selectedContract.isEmpty()){
                String[] membersArray = new String[selectedContract.size()];

                selectedContract.toArray(membersArray);

                for (int i = 0; i<membersArray.length; i++){
                    MyLog.i("invite member ----  "+membersArray[i]);
                }

                addHxGroupMember(membersArray);
            } else {
                showToast("请选择添加的成员");
            }

        }

        /**
         * The SDK call blocks, so it runs on a new thread; only a call that does not throw sends
         * MSG_ADD_MEMBER, and a thrown EaseMobException is only printed.
         */
        private void addHxGroupMember(final String[] membersArray){

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMGroupManager.getInstance().addUsersToGroup(mGroup.getEasemob_code(),membersArray);
                        mHandler.sendEmptyMessage(MSG_ADD_MEMBER);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    @Override
    protected void onDestroy() {

        // Drops queued messages and posts so neither worker thread's result reaches a destroyed
        // screen.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }
}
