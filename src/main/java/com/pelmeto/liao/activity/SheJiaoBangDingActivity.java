/*
 * Shows and toggles the user's links to QQ, WeChat and Sina Weibo accounts. initView wires the
 * three rows, creates a Handler for toasts and calls getBangDingList, which reads each platform
 * key from the server to set the row label and the matching hasBind flag. Clicking a bound row
 * posts an unbind request (task id 1); clicking an unbound row records the platform in loginType
 * and starts ShareSDK authorization. onComplete then posts a bind request (task id 0) carrying the
 * platform user id, and any successful bind or unbind reply reloads the list, so the flags change
 * only after a fresh server read.
 */
package com.pelmeto.liao.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交账号绑定
 *
 */
public class SheJiaoBangDingActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, NetWorkTask.OnTaskDoneCallBack {

    RelativeLayout bang_ding_qq,bang_ding_wechat, bang_ding_sina;
    TextView bang_ding_qq_tv, bang_ding_wechat_tv, bang_ding_sina_tv;
    private Context context;

    /**
     * Holds the platform clicked last (qq, wechat or weibo) and is overwritten on every row click.
     * onComplete reads it to pick the bind endpoint, and it also serves as the task tag, so the
     * bind always goes to whichever platform was clicked most recently.
     */
    private String loginType = "";
    /**
     * Created in initView on the UI thread, so the toasts for messages posted from the platform
     * callbacks show on that thread.
     */
    private Handler handler;
    /**
     * These mirror the last server read; onClick uses them to choose between unbinding and
     * authorizing.
     */
    private boolean hasBindQQ = false;
    private boolean hasBindWeChat = false;
    private boolean hasBindSina = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView centerView = (TextView) LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.title_c_textview, null);
        centerView.setText("社交账号绑定");
        centerView.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(centerView);

        View leftView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.title_back, null);
        titleBar.setLeftView(leftView);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                SheJiaoBangDingActivity.super.onBackPressed();
            }
        });

        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_she_jiao_bang_ding);
        bang_ding_qq = (RelativeLayout) findViewById(R.id.bang_ding_qq);
        bang_ding_wechat = (RelativeLayout) findViewById(R.id.bang_ding_wechat);
        bang_ding_sina = (RelativeLayout) findViewById(R.id.bang_ding_sina);
        bang_ding_qq.setOnClickListener(this);
        bang_ding_sina.setOnClickListener(this);
        bang_ding_wechat.setOnClickListener(this);
        bang_ding_qq_tv = (TextView) findViewById(R.id.bang_ding_qq_tv);
        bang_ding_wechat_tv = (TextView) findViewById(R.id.bang_ding_wechat_tv);
        bang_ding_sina_tv = (TextView) findViewById(R.id.bang_ding_sina_tv);
        // Message codes: 1 means the user info was fetched (success toast), -1 means an error and
        // 0 means a cancel. The obj for code 1 is built in onComplete as user id, comma, user
        // name, so the text before the first comma is the id.
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        String text = msg.obj.toString();
                        String nickName = text.substring(0, text.indexOf(','));
                        String openid = text.substring(text.indexOf(',') + 1);
                        showToast("授权成功");
                    }
                    break;
                    case -1: {
                        showToast("授权失败");
                    }
                    break;
                    case 0: {
                        showToast("已取消");
                    }
                    break;
                }
                return false;
            }
        });
        // The SDK is initialised before the list loads and before any click can reach getPlatform.
        ShareSDK.initSDK(this);
        //获取绑定列表
        getBangDingList();
    }

    /**
     * 获取绑定列表
     */
    private void getBangDingList() {
        // This request has its own callback instead of the activity, so its reply is handled here
        // and not in the activity's onTaskDoneSucess.
        doHttpRequest(new NetWorkTask(0, "",
                NetInterface.host+"appUser_isBindOutPlat.action", new String[]{"user_id","sessionid"},
                new String[]{app.user.getId(),app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                JSONObject jo;
                try {
                    jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    if (status == 1) {
                       // Each key is read the same way: an empty value means unbound (gold
                       // bind-now label), and anything else means bound (black already-bound
                       // label). A missing key throws JSONException, which stops the rows after it
                       // from updating.
                       String qq_key = jo.getString("qq_key");
                        if (TextUtils.isEmpty(qq_key)){
                            hasBindQQ = false;
                            bang_ding_qq_tv.setText("马上绑定");
                            bang_ding_qq_tv.setTextColor(getResources().getColor(R.color.text_gold));
                        }else {
                            hasBindQQ = true;
                            bang_ding_qq_tv.setText("已经绑定");
                            bang_ding_qq_tv.setTextColor(getResources().getColor(R.color.text_black));
                        }

                        String weixin_key = jo.getString("weixin_key");
                        if (TextUtils.isEmpty(weixin_key)){
                            hasBindWeChat = false;
                            bang_ding_wechat_tv.setText("马上绑定");
                            bang_ding_wechat_tv.setTextColor(getResources().getColor(R.color.text_gold));
                        }else {
                            hasBindWeChat = true;
                            bang_ding_wechat_tv.setText("已经绑定");
                            bang_ding_wechat_tv.setTextColor(getResources().getColor(R.color.text_black));
                        }
                        String weibo_key = jo.getString("weibo_key");
                        if (TextUtils.isEmpty(weibo_key)){
                            hasBindSina = false;
                            bang_ding_sina_tv.setText("马上绑定");
                            bang_ding_sina_tv.setTextColor(getResources().getColor(R.color.text_gold));
                        }else {
                            hasBindSina = true;
                            bang_ding_sina_tv.setText("已经绑定");
                            bang_ding_sina_tv.setTextColor(getResources().getColor(R.color.text_black));
                        }
                    }else {
                        // A status other than 1 shows the server desc and leaves the labels and
                        // flags unchanged.
                        showTipDialog(jo.getString("desc"), -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure leaves the labels and flags as they were.
            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == bang_ding_qq.getId()) {
            // If bound, an unbind request goes out with task id 1 and tag qq. If unbound, the
            // stored QQ account and the authorize cookies are cleared before authorizing.
            loginType = "qq";
            if (hasBindQQ){
                doHttpRequest(new NetWorkTask(1, loginType,
                        NetInterface.host+"appUser_unBindQQ.action", new String[]{"user_id", "sessionid"},
                        new String[]{app.user.getId(),app.user.getSessionId()}, this));

            }else {
                Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
                qq.removeAccount(true);
                ShareSDK.removeCookieOnAuthorize(true);
                authorize(qq);
            }
        } else if (id == bang_ding_wechat.getId()) {
            loginType = "wechat";
            if (hasBindWeChat){//已经绑定  解除绑定
                doHttpRequest(new NetWorkTask(1, loginType,
                        NetInterface.host+"appUser_unBindWeiXin.action", new String[]{"user_id", "sessionid"},
                        new String[]{app.user.getId(),app.user.getSessionId()}, this));
            }else {
                // Unlike QQ, WeChat and Weibo authorize without clearing the stored account first.
                Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
                authorize(weChat);
            }
        } else if (id == bang_ding_sina.getId()) {
            loginType = "weibo";
            if (hasBindSina){//已经绑定  解除绑定
                doHttpRequest(new NetWorkTask(1, loginType,
                        NetInterface.host+"appUser_unBindWeiBo.action", new String[]{"user_id", "sessionid"},
                        new String[]{app.user.getId(),app.user.getSessionId()}, this));
            }else {
                Platform sinaWeibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                authorize(sinaWeibo);
            }
        }
    }

    // 执行授权,获取用户信息
    private void authorize(Platform plat) {
        // A null platform is ignored, with no callback and no toast.
        if (plat == null) {
            return;
        }
        // 使用SSO授权，通过客户端授权，若不使用SSO，则通过Web授权
        plat.setPlatformActionListener(SheJiaoBangDingActivity.this);
        plat.SSOSetting(false);
        // 要数据不要功能，主要体现在不会重复出现授权界面
        plat.showUser(null);
        plat.authorize();

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // 操作成功
        if (action == Platform.ACTION_USER_INFOR) {
            // The platform user id becomes the access_key of the bind request. For example, after
            // a click on the WeChat row loginType is wechat, so appUser_bindWeiXinToUser.action is
            // called with task id 0 and tag wechat.
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            //通过DB获取各种数据
            String id = platDB.getUserId();
            String name = platDB.getUserName();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = id+ "," + name;
            ShareSDK.removeCookieOnAuthorize(true);
            // An unmatched loginType, such as the initial empty string, sends no request, but the
            // success toast below is still posted.
            switch (loginType) {
                case "wechat":
                    doHttpRequest(new NetWorkTask(0, loginType,
                            NetInterface.host + "appUser_bindWeiXinToUser.action",
                            new String[]{"user_id", "access_key", "sessionid"},
                            new String[]{app.user.getId(), id,app.user.getSessionId()}, this));
                    break;
                case "qq":
                    doHttpRequest(new NetWorkTask(0, loginType,
                            NetInterface.host + "appUser_bindQqToUser.action",
                            new String[]{"user_id", "access_key", "sessionid"},
                            new String[]{app.user.getId(), id,app.user.getSessionId()}, this));
                    break;
                case "weibo":

                    doHttpRequest(new NetWorkTask(0, loginType,
                            NetInterface.host + "appUser_bindWeiBoToUser.action",
                            new String[]{"user_id", "access_key", "sessionid"},
                            new String[]{app.user.getId(), id,app.user.getSessionId()}, this));
                    break;

            }
            // Posted right after the bind request is queued, so the success toast reports the
            // authorization and not the server bind.
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The two checks are independent: an error on the user-info action and a non-null
        // throwable each post a failure message.
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(-1);
        }
        if (throwable != null) {
            throwable.printStackTrace();
            handler.sendEmptyMessage(-1);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancels of other actions are ignored.
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
        // Task id 0 is a bind reply and 1 is an unbind reply. On status 1 every known tag reloads
        // the list, so labels and flags come from the server rather than being flipped locally; a
        // tag other than qq, wechat or weibo does nothing.
        if (taskId == 0) {
            JSONObject jo;
            try {
                jo = new JSONObject(rawRes);
                int status = jo.getInt("status");
                if (status == 1) {
                    switch (taskTag) {
                        case "wechat":
                            getBangDingList();
                            break;
                        case "qq":
                            getBangDingList();
                            break;
                        case "weibo":
                            getBangDingList();
                            break;
                    }

                }else {
                    showTipDialog(jo.getString("desc"), -1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(taskId == 1){
            JSONObject jo;
            try {
                jo = new JSONObject(rawRes);
                int status = jo.getInt("status");
                if (status == 1) {
                    switch (taskTag) {
                        case "wechat":
                            getBangDingList();
                            break;
                        case "qq":
                            getBangDingList();
                            break;
                        case "weibo":
                            getBangDingList();
                            break;
                    }

                }else {
                    // A failed unbind shows the server desc and keeps the current flags.
                    showTipDialog(jo.getString("desc"), -1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bind or unbind network failures give no feedback and leave the flags unchanged.
     */
    @Override
    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

    }
}
