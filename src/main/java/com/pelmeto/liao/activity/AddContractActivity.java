/*
 * Builds an add-friend screen: a list of recommended users fetched from the server, topped by a
 * header with three entry points. Tapping a recommended user opens their profile, and the contacts
 * entry opens the phone-contact screen. The QQ and WeChat entries show an action sheet with two
 * sharing targets each. Picking a target checks the app's logged-in user, asks the server for
 * share content, and hands the returned title, summary, image and link to ShareUtils for that
 * platform. The adapter and ShareUtils are created in initView and reused by the callbacks that
 * run later.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.RecommendUserListAdapter;
import com.pelmeto.liao.entity.RecommendUser;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.ActionSheetDialog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for both the list rows and the three header entries.
 */
public class AddContractActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private RecommendUserListAdapter mContractAdapter;
    /**
     * Created in initView and used only when a share response arrives, which is always after the
     * user has picked a platform.
     */
    private ShareUtils share;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).
                inflate(R.layout.title_c_textview, null);
        title.setText("添加好友");
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);


        View back = LayoutInflater.from(getApplicationContext()).
                inflate(R.layout.title_back, null);

        titleBar.setLeftView(back);

        // Only the left (back) click has behaviour; no right view is set and the right callback is
        // empty.
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
                                        @Override
                                        public void onLeftClick(View v) {

                                            onBackPressed();
                                        }


                                        @Override
                                        public void onRightClick(View v) {


                                        }
                                    }


        );

        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_listview);
        ListView listview = (ListView) findViewById(R.id.listview);
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_add_friend_header, null);
        headerView.findViewById(R.id.add_from_contractlist).setOnClickListener(this);
        headerView.findViewById(R.id.add_from_qq).setOnClickListener(this);
        headerView.findViewById(R.id.add_from_weixin).setOnClickListener(this);
        // The header takes list position 0, so every recommended user sits one position later in
        // the ListView than in mContractAdapter.
        listview.addHeaderView(headerView);
        mContractAdapter = new RecommendUserListAdapter(this);
        listview.setAdapter(mContractAdapter);

        listview.setOnItemClickListener(this);
        // The request runs asynchronously, so the list shows only the header until the request
        // succeeds.
        initRecommendContractData();
        share = new ShareUtils(this);
    }


    private void initRecommendContractData() {
        VolleyHttpClient client = new VolleyHttpClient(this);

        client.get(NetInterface.RECOMMEND_CONTRACT_LIST_URL, "正在加载中", new RequestListener() {
            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Gson gson = new Gson();
                // The TypeToken carries the full generic type, because a plain class literal would
                // not tell Gson the element type of the list.
                ArrayList<RecommendUser> recommendList = gson.fromJson(response.getList(),
                        new TypeToken<ArrayList<RecommendUser>>() {
                        }.getType());

                // Replaces the adapter's contents with the parsed list.
                mContractAdapter.changeDataSource(recommendList);

            }

            @Override
            public void onRequestFail(int code, String msg) {
                // Failure and error both just show the server message and leave the current list
                // unchanged.
                showToast(msg);
            }

            @Override
            public void onRequestError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onPreRequest() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because of the header, parent.getAdapter() wraps mContractAdapter and maps the position,
        // so position 0 returns the header's data. That is null here since no data was given to
        // addHeaderView, and the check makes header taps do nothing.
        RecommendUser recommendItem = (RecommendUser) parent.getAdapter().getItem(position);
        if (recommendItem != null) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            // The profile screen receives the recommended user's id under the key "id".
            intent.putExtra("id", recommendItem.getUser_id());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_from_contractlist:
                startPhoneContractActivity();
                break;
            case R.id.add_from_qq: {
                // Titles and platform keys are parallel arrays: the sheet item at index 0 shares
                // to "QQ" and the item at index 1 to "QZone".
                String[] qqTitles = {
                        "QQ好友",
                        "QQ空间"
                };

                String[] qqPlatforms = {
                        "QQ",
                        "QZone"
                };

                showShareDialog(qqTitles, qqPlatforms);
            }
                break;
            case R.id.add_from_weixin: {
                String[] wxTitles = {
                        "微信好友",
                        "微信朋友圈"
                };

                String[] wxPlatforms = {
                        "Wechat",
                        "WechatMoments"
                };

                showShareDialog(wxTitles, wxPlatforms);
            }
                break;
        }
    }

    /**
     * platforms must be at least as long as titles. The back key cannot cancel the sheet, but a
     * touch outside it dismisses it.
     */
    private void showShareDialog(final String[] titles, final String[] platforms) {
        ActionSheetDialog shareDialog = new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setTitle("添加好友");
        for (int i = 0; i < titles.length; i++) {
            // Copied into final locals on each pass so that each listener captures its own
            // platform; the loop index itself cannot be captured by the anonymous class.
            final String title = titles[i];
            final String platform = platforms[i];

            shareDialog.addSheetItem(title, ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            getShareLink(platform);
                        }
                    });
        }
        shareDialog.show();
    }


    private void startPhoneContractActivity() {
        Intent intent = new Intent(this, PhoneContractActivity.class);
        startActivity(intent);
    }

    private void getShareLink(final String platform) {

        User user = app.user;
        // A missing user or a blank id shows a login prompt and opens LoginActivity, and no
        // request is sent.
        if (user == null || StringUtil.isBlank(user.getId())) {
            showToast("请登录后操作");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Keys and values are matched by index, giving type=23, id=0 and self_user_id set to
            // the current user's id.
            NetWorkTask mTask = new NetWorkTask(0, "",
                    NetInterface.SHARED_URL,
                    new String[]{"type","id", "self_user_id"},
                    new String[]{"23","0", user.getId()},
                    new NetWorkTask.OnTaskDoneCallBack() {
                        @Override
                        public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                            try {
                                JSONObject jo = new JSONObject(rawRes);
                                int status = jo.getInt("status");
                                // Only status 1 counts as success. Any other status shows the
                                // server's "desc" text instead.
                                if (status == 1) {
                                    String share_link = jo.getString("share_link");
                                    String title = jo.getString("title");
                                    String shareImage = jo.getString("img_url");
                                    String zhaiYao = jo.getString("zhaiyao");

                                    // The platform chosen in the action sheet is applied first,
                                    // then the content is set, then sharing starts.
                                    share.setPlatform(platform);
                                    share.initShare(title, zhaiYao, shareImage, share_link, null);
                                    share.startShare();
                                } else {
                                    showToast(jo.getString("desc"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

                        }
                    });
            // The task is sent through the base class, and the response comes back in the callback
            // above.
            doHttpRequest(mTask);

        }
    }

}
