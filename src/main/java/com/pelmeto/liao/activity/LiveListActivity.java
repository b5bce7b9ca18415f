/*
 * Shows the user's own live sessions in a pull-to-refresh list and opens a signup detail screen
 * for a tapped one. initView builds the list, adapter, Gson and Volley client, then calls
 * initLiveData, which posts to the my-live-list endpoint and parses the response's meetings and
 * trains JSON into two LiveItem lists for the adapter. A pull to refresh repeats that same
 * request. Every request outcome ends in onLoadFinish, which stops both list indicators. A tap
 * reads the LiveItem from the list's adapter, and startDetailActivity builds an encrypted detail
 * URL and type-dependent labels before starting MeetingDetailActivity.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.MyLiveListAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.LiveItem;
import com.pelmeto.liao.entity.TitleContentData;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.Encryption;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> ,AdapterView.OnItemClickListener{

    
    private PullToRefreshAutoLoadListView mListView;
    private MyLiveListAdapter mAdapter;
    private VolleyHttpClient mClient; 
    private Gson mGson;
    
    @Override
    protected void initTitle(CustomTitleBar titleBar) {

        TextView centerView = (TextView)LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        centerView.setText("我的直播");
        centerView.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(centerView);
        View leftView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(leftView);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_mylive);
        
        mListView = (PullToRefreshAutoLoadListView)findViewById(R.id.listview);
        mAdapter = new MyLiveListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        // Auto-loading at the bottom is off because one request returns the whole list, with no
        // paging.
        mListView.setHasMore(false);
        mListView.setOnItemClickListener(this);
        // mGson must exist before initLiveData runs, since the success callback parses with it.
        mGson = new Gson();
        
        mClient = new VolleyHttpClient(this);
        
        initLiveData();
    }

    private void initLiveData() {
        MyLog.i("init live data ----------------");
        // No request parameters are sent; a refresh reloads both lists from scratch.
        mClient.post(NetInterface.MY_LIVE_LIST_URL, null, null, new RequestListener() {
            
            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                
                MyLog.i(response.getMeetings()+"      meeting data");
                // The anonymous TypeToken subclass keeps the generic type ArrayList<LiveItem>, so
                // Gson builds LiveItem elements instead of maps; a null JSON string gives a null
                // list.
                ArrayList<LiveItem> meetingLive = mGson.fromJson(response.getMeetings(), new TypeToken<ArrayList<LiveItem>>() {}.getType());
                ArrayList<LiveItem> trainingLive = mGson.fromJson(response.getTrains(), new TypeToken<ArrayList<LiveItem>>() {}.getType());
                // Both lists are handed over together, so a refresh replaces meetings and
                // trainings at once.
                mAdapter.setData(meetingLive, trainingLive);
                
                onLoadFinish(null);
            }
            
            @Override
            public void onRequestFail(int failCode, String message) {
                onLoadFinish(message);
            }
            
            @Override
            public void onRequestError(int error, String msg) {
                onLoadFinish(msg);
            }
            
            @Override
            public void onPreRequest() {
                
            }

            // A null msg marks success and shows no toast; both indicators are stopped in every
            // case, so the refresh spinner never stays stuck.
            private void onLoadFinish(String msg){
                if(msg!=null){
                    showToast(msg);
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        
        initLiveData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // The item comes from the parent's adapter, not mAdapter, so positions stay right if the
        // list wraps mAdapter with header rows; the null check skips rows that yield no item.
        LiveItem live = (LiveItem) parent.getAdapter().getItem(position);
        if(live != null){
            MyLog.i(live+"   -----------------");
            startDetailActivity(live);
        }
    }
 private void startDetailActivity(LiveItem live){
        
        // With no logged-in user the session id is an empty string, so the key is still present in
        // the request.
        String sessionId = "";
        if(app.user != null)
            sessionId = app.user.getSessionId();
        
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("os", "Android");
        params.put("appVersion", App.appVersion);
        params.put("sessionid", sessionId);
        params.put("id", live.getId());
        
        Gson gson = new Gson();
        // The parameter map is serialized to JSON, encrypted, then appended to the detail URL;
        // HashMap gives no fixed key order in that JSON.
        String param = gson.toJson(params);
        String url = NetInterface.MEETING_LIVE_DETAIL_URL+Encryption.encrypt(param);
        
        String title = "";
        String btnText = "";
        String shareType = "";
        String detailTitle = "";
        String habitTitle = "";
        int type = 0;//0 训练交流；
        
        // "2".equals also copes with a null type, which goes to the else branch. Type "2" uses the
        // item's own title, share type "13" and type 0; any other value uses fixed meeting labels,
        // share type "8" and type 1.
        if("2".equals(live.getType())){
            title = live.getTitle();
            shareType = "13";
            detailTitle = "培训交流报名";
            habitTitle = live.getTitle()+"报名";
            btnText = "提交报名";
            type = 0;
        }else{
            title = "行业会议";
            shareType = "8";
            detailTitle = "会议报名";
            habitTitle = "参会报名";
            btnText = "提交报名";
            type = 1;
        }
        // Holds the signup form's heading, content line and button text for the detail screen.
        TitleContentData titleContentData = new TitleContentData();
        titleContentData.setTitle(detailTitle);
        titleContentData.setContent(habitTitle);
        titleContentData.setButtonText(btnText);
        
        Intent intent = new Intent(this,MeetingDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("id", live.getId());
        intent.putExtra("data", titleContentData);
        intent.putExtra("channel_id", live.getChannel_id());
        intent.putExtra("share_type", shareType);
        intent.putExtra("image", live.getImg_url());
        intent.putExtra("type", type);
        startActivity(intent);
    }

    
}
