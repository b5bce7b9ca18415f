/*
 * Lists items from one request split into three groups and opens a detail page for a tapped item.
 * initView creates the adapter and calls initData, which posts to the communion list endpoint and
 * parses the bmz, jxz and yjs fields of the response into three lists handed to the adapter
 * together. A tap serializes the os, app version, session id and item id to JSON, appends the
 * output of Encryption.encrypt to the detail URL, and starts MeetingDetailActivity with that URL
 * plus the item's title, id, channel and image. The share button shares a fixed type and id that
 * no item supplies.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.CommunionListAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CommunionItem;
import com.pelmeto.liao.entity.TitleContentData;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.Encryption;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunionListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CommunionListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View mod_title_bar = getLayoutInflater().inflate(R.layout.title_material_detail, null, false);
        ((TextView) mod_title_bar.findViewById(R.id.title_tv)).setText("培训交流");

        RelativeLayout left_area = (RelativeLayout) mod_title_bar.findViewById(R.id.left_area);
        left_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView share_btn = (ImageView) mod_title_bar.findViewById(R.id.share_btn);
        share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the common shared URL with fixed type "27" and id "0", independent of any
                // list item.
                share(NetInterface.SHARED_URL, "27", "0");
            }
        });
        ((ImageView) mod_title_bar.findViewById(R.id.like_btn)).setVisibility(View.GONE);
        titleBar.setContentView(mod_title_bar);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_communion_list);
        ListView communionListView = (ListView) findViewById(R.id.mListView);
        mAdapter = new CommunionListAdapter(this, app.avatorDisplayImageOptions);
        communionListView.setAdapter(mAdapter);
        communionListView.setOnItemClickListener(this);

        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // A fresh client is made for each load, and the params map stays empty, so the post
        // carries no fields; the loading text is shown while it runs.
        VolleyHttpClient client = new VolleyHttpClient(this);
        client.post(NetInterface.COMMUNION_LIST_URL, params, "正在加载中", new RequestListener() {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Gson gson = new Gson();
                // Each group is parsed from its own response field with its own TypeToken, so the
                // adapter receives three independent lists in the order bmz, jxz, yjs.
                ArrayList<CommunionItem> signUpList = gson.fromJson(response.getBmz(), new TypeToken<ArrayList<CommunionItem>>() {
                }.getType());
                ArrayList<CommunionItem> ongoingList = gson.fromJson(response.getJxz(), new TypeToken<ArrayList<CommunionItem>>() {
                }.getType());
                ArrayList<CommunionItem> overTimeList = gson.fromJson(response.getYjs(), new TypeToken<ArrayList<CommunionItem>>() {
                }.getType());
                mAdapter.changeDataSource(signUpList, ongoingList, overTimeList);
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onRequestFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onRequestError(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the adapter by position, and the null check skips taps on
        // positions that yield no item.
        CommunionItem item = mAdapter.getItem(position);
        if (item != null) {
            // A logged-out user sends an empty session id instead of leaving the key out, so the
            // JSON always has the same four keys.
            String sessionId = (app.user != null) ? app.user.getSessionId() : "";
            HashMap<String, String> params = new HashMap<>();
            params.put("os", "Android");
            params.put("appVersion", App.appVersion);
            params.put("sessionid", sessionId);
            params.put("id", item.getId());
            MyLog.i(params + "    params -----------");
            // The map becomes JSON such as {"os":"Android","id":...} in HashMap order, and the
            // output of Encryption.encrypt on that JSON is appended to the detail URL, so the
            // session and item id reach the page through the URL itself.
            String paramJson = new Gson().toJson(params);
            String url = NetInterface.COMMUNITY_LIVE_DETAIL_URL + Encryption.encrypt(paramJson);
            // The title, content text and button label are bundled and passed as the "data" extra
            // for MeetingDetailActivity to use.
            TitleContentData contentData = new TitleContentData();
            contentData.setTitle("培训交流报名");
            contentData.setContent(item.getTitle() + "报名");
            contentData.setButtonText("提交报名");
            Intent intent = new Intent(this, MeetingDetailActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("url", url);
            intent.putExtra("id", item.getId());
            intent.putExtra("data", contentData);
            intent.putExtra("channel_id", item.getChannel_id());
            // share_type "13" and type 1 are sent as fixed values for every item.
            intent.putExtra("share_type", "13");
            intent.putExtra("image", item.getImg_url());
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }
}
