/*
 * Shows one demand passed as JSON in the launching intent: its title, description, creation time,
 * up to three pictures, and a list of people who accepted it, which is loaded from the server.
 * onCreate parses the "xuqiu" extra into the xuqiu field. initView binds the views only if that
 * gave an object, and then initData fills them and requests the acceptor list for demand_id. The
 * menu's edit item opens FaBuXuQiuActivity; a result 101 for request 100 refetches the demand by
 * id and reruns initData. The delete item asks for confirmation and posts a delete request, while
 * the adapter turns each acceptor row into a User for the profile and chat screens.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.ZoomImagePageActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ConfirmDailog;
import com.pelmeto.liao.tools.MenuUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.RoundImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XuQiuDetailAcitvity extends BaseActivity {
    // 接受人员
   ListView jie_shou_ren_yuan_lv;
    /**
     * Demand currently shown; it is null when the "xuqiu" extra is blank or not valid JSON, and it
     * is replaced by the refetched row after an edit.
     */
    JSONObject xuqiu;
    TextView time,nick_name;
    // 需求名
    TextView title;
    // 描述
    TextView desc;
    LinearLayout image_ll;
   ImageView fa_bu_img1, fa_bu_img2, fa_bu_img3;
   TextView answer_count,editView;
    MenuUtils menuUtils;
    ConfirmDailog confirmDialog;
    /**
     * From the "isEdit" extra; true shows the edit text that opens the menu and hides jie_dan_tv,
     * and false does the reverse.
     */
    boolean isShowEdite;
    /**
     * Read from the "canNotAsk" extra; when true, each acceptor row hides its ask button.
     */
    private boolean canNotAsk = false;//判断此需求是否可以询价
    TextView jie_dan_tv;
    /**
     * Picture views in display order; initData indexes them by picture position, so picture i goes
     * to ivs.get(i).
     */
    ArrayList<ImageView> ivs = new ArrayList<ImageView>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read and parsed before super.onCreate is called; a parse failure only prints
        // the stack trace and leaves xuqiu null.
        canNotAsk = getIntent().getBooleanExtra("canNotAsk", false);
        isShowEdite = getIntent().getBooleanExtra("isEdit", false);
        String xuqiuJson = getIntent().getStringExtra("xuqiu");
        if (!StringUtil.isBlank(xuqiuJson)) {
            try {
                xuqiu = new JSONObject(xuqiuJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("需求详细");
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Uses BaseActivity's onBackPressed directly, skipping any override in this class.
                XuQiuDetailAcitvity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // Nothing is inflated when xuqiu is null, so the view fields stay null and initData is not
        // run.
        if (xuqiu != null) {
            setMyContentView(R.layout.activity_xu_qiu_detail_acitvity);
            RoundImageView head_show = (RoundImageView) findViewById(R.id.head_show);
            // The header avatar and nickname come from the logged-in app.user, not from the demand
            // JSON.
            app.IMAGE_LOADER.displayImage(app.user.getHeadShow(), head_show, app.avatorDisplayImageOptions);
            nick_name = (TextView)findViewById(R.id.nick_name);
            nick_name.setText(app.user.getNickName());
             time = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
            image_ll = (LinearLayout) findViewById(R.id.image_ll);
            fa_bu_img1 = (ImageView) findViewById(R.id.fa_bu_img1);
            fa_bu_img2 = (ImageView) findViewById(R.id.fa_bu_img2);
            fa_bu_img3 = (ImageView) findViewById(R.id.fa_bu_img3);
            // This order fixes which view shows which picture in initData.
            ivs.add(fa_bu_img1);
            ivs.add(fa_bu_img2);
            ivs.add(fa_bu_img3);
            jie_shou_ren_yuan_lv = (ListView) findViewById(R.id.jie_shou_ren_yuan_lv);
            jieShouRenYuanAdapter = new JieShouRenYuanAdapter();
            jie_shou_ren_yuan_lv.setAdapter(jieShouRenYuanAdapter);
            TextView editView = (TextView) findViewById(R.id.edit_tv);
            jie_dan_tv = (TextView) findViewById(R.id.jie_dan_tv);
            // The menu must exist before the edit click can call menuUtils.showMenu.
            initMenu();
            if (isShowEdite){
                editView.setVisibility(View.VISIBLE);
                jie_dan_tv.setVisibility(View.GONE);
            }else{
            editView.setVisibility(View.GONE);
                jie_dan_tv.setVisibility(View.VISIBLE);
            }
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuUtils.showMenu();
                }
            });
            // Runs last because it writes to the views looked up above.
            initData();
        }
    }
    JieShouRenYuanAdapter jieShouRenYuanAdapter;

    /**
     * 用需求数据填充界面
     */
    private void initData() {
        try {
            // Drops everything from the last colon on, so "12:30:45" becomes "12:30"; a missing
            // key throws JSONException and skips the rest of initData, including the acceptor
            // request.
            time.setText(xuqiu.getString("create_date").substring(0,xuqiu.getString("create_date").lastIndexOf(':')));
            title.setText(xuqiu.getString("demand_title"));
            desc.setText(xuqiu.getString("demand_desc"));
            // desc_pics is a comma-separated URL list; an empty string hides the whole picture
            // row.
            String imageurls = xuqiu.getString("desc_pics");
            if(!TextUtils.isEmpty(imageurls)){
                image_ll.setVisibility(View.VISIBLE);
                String[] pics = imageurls.split(",");
                // The full URL list is handed to ZoomImagePageActivity so the viewer can page
                // through all pictures, starting at the tapped one.
                final ArrayList<String> images = new ArrayList<String>();
                for (int i = 0; i < pics.length;i++){
                    images.add(pics[i]);
                }
                // Picture i shows in ivs.get(i), and its click opens the viewer at position i;
                // finalI copies the loop index so the listener can use it.
                for (int i = 0; i < pics.length; i++) {
                    ivs.get(i).setVisibility(View.VISIBLE);
                    app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
                    final int finalI = i;
                    ivs.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(XuQiuDetailAcitvity.this, ZoomImagePageActivity.class);
                            intent.putExtra("imageUrls", images);
                            intent.putExtra("position", finalI);
                            startActivity(intent);
                        }
                    });
                }
                // Views past the picture count are hidden and lose their listener, so two pictures
                // leave only the third view hidden; this also clears views left over when initData
                // reruns after an edit with fewer pictures.
                for (int i = pics.length; i < ivs.size(); i++) {
                    ivs.get(i).setVisibility(View.GONE);
                    ivs.get(i).setOnClickListener(null);
                }
            }else{
                image_ll.setVisibility(View.GONE);
            }
            // The acceptor list is requested only after every field above parsed without error.
            getJieShouRenList(xuqiu.getString("demand_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化menu
     */
    private void initMenu() {
        String[] titles = new String[]{"编辑", "删除"};
        // Ids handed to MenuUtils in the same order as the titles; MenuClickListener matches
        // clicks against these exact values.
        int[] ids = new int[]{268435473, 268435474};
        menuUtils = new MenuUtils(this, titles, ids,
                new MenuClickListener());
    }

    /**
     * Handles taps on the menu items; the menu is hidden first, whichever item was hit.
     */
    class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            menuUtils.hideMenu();
            switch (v.getId()) {
                case 268435473:
                    // Edit opens the publish screen with the current demand JSON under
                    // "xiuqiuJson" and request code 100, which onActivityResult checks for.
                    Intent intent = new Intent(XuQiuDetailAcitvity.this, FaBuXuQiuActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("xiuqiuJson", xuqiu.toString());
                    startActivityForResult(intent,100);
                    break;
                case 268435474:
                    // The dialog is built once and then reused; its ok action reads demand_id from
                    // xuqiu at tap time, so it deletes whichever demand is shown at that moment.
                    if (confirmDialog == null){
                        confirmDialog = new ConfirmDailog(XuQiuDetailAcitvity.this, "删除之后不可恢复, 确定要删除?", new ConfirmDailog.BtnListener() {
                            @Override
                            public void okExecute() {
                                try {
                                    deleteXuQiuById(xuqiu.getString("demand_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void cancelExecute() {

                                confirmDialog.dismiss();

                            }
                        });
                    }
                    confirmDialog.show();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 for request 100 triggers a refetch, and the returned intent's demand_id
        // extra picks the demand.
        if (resultCode == 101 &&  requestCode == 100) {
            getXiuQiuDetailByDemandID(data.getStringExtra("demand_id"));
        }
    }

    /**
     * 获取刚刚发布的需求(修改后的)
     */
    private void getXiuQiuDetailByDemandID(String demand_id) {
        // Posts user_id, demand_id and sessionid; the key and value arrays are paired by position.
        doHttpRequest(new NetWorkTask(
                1,
                "",
                NetInterface.host + "aDemand_getHasDealByAppp.action",
                new String[]{"user_id", "demand_id", "sessionid"},
                new String[]{app.user.getId(), demand_id,
                        app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {

                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId,
                                                 String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            if (jo.getInt("status") == 1) {
                                JSONArray rows = jo.getJSONArray("rows");
                                // Only the first row is used; it replaces xuqiu, and initData
                                // redraws the screen and reloads the acceptor list.
                                xuqiu = rows.getJSONObject(0);
                                initData();
                            } else {
                                // Any status other than 1 shows the server's desc text.
                                showTipDialog(jo.getString("desc"), -1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId,
                                               String taskTag) {
                        showToast("失败");
                    }
                }));
    }

    /**
     * 删除需求
     */
    private void deleteXuQiuById(String demand_id) {
        // force is sent as an empty string, alongside the demand id and the current user's id as
        // self_user_id.
        doHttpRequest(new NetWorkTask(1, "",
                NetInterface.host + "aDemand_deleteByApp.action",
                new String[]{"demand_id", "self_user_id", "force", "sessionid"}, new String[]{demand_id, app.user.getId(), "", app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    // Status 0 means the demand is not the user's own, 1 means success and goes to
                    // WoDeXuQiuActivity through the wait dialog, and 2 means someone has taken it;
                    // any other status shows the server's desc.
                    if (status == 0) {
                        showTipDialog("该需求不是自身发布，不能删除", -1);
                    } else if (status == 1) {
                        showWaitTipDialog(XuQiuDetailAcitvity.this, "删除成功", WoDeXuQiuActivity.class);
                    } else if (status == 2) {
                        showTipDialog("有人接单,删除失败", -1);
                    } else {
                        showTipDialog(jo.getString("desc"), -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }

    /**
     * 获取接受人列表
     */
    private void getJieShouRenList(String demand_id) {
        // Fetches the users who accepted the demand; on status 1, each entry of "rows" becomes one
        // adapter item, replacing the old list.
        doHttpRequest(new NetWorkTask(
                1,
                "",
                NetInterface.host + "aDemandRecomCompany_getAccessCurDemandListByApp.action",
                new String[]{"demand_id", "sessionid"}, new String[]{demand_id, app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    if (jo.getInt("status") == 1) {
                        JSONArray rows = jo.getJSONArray("rows");
                        ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                        for (int i = 0; i < rows.length(); i++) {
                            data.add(rows.getJSONObject(i));
                        }
                        jieShouRenYuanAdapter.setData(data);
                        // Makes the ListView redraw with the new rows.
                        jieShouRenYuanAdapter.notifyDataSetChanged();
                    } else {
                        showTipDialog(jo.getString("desc"), -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }

    /**
     * Adapter over raw acceptor JSON rows; it starts empty, so getCount is 0 until
     * getJieShouRenList delivers.
     */
    class JieShouRenYuanAdapter extends BaseAdapter {
        ArrayList<JSONObject> data = new ArrayList<>();

        public void setData(ArrayList<JSONObject> data) {
            // Keeps the caller's list itself rather than a copy; callers must call
            // notifyDataSetChanged afterwards.
            this.data = data;
        }

        public ArrayList<JSONObject> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.item_jie_shou_ren_yuan_lv, null, false);
            final RoundImageView head_show = (RoundImageView) view.findViewById(R.id.head_show);
            final TextView nick_name = (TextView) view.findViewById(R.id.nick_name);
            final Button ask = (Button)view.findViewById(R.id.ask_btn);
           JSONObject item = (JSONObject) getItem(position);
            if (canNotAsk){
                ask.setVisibility(View.GONE);
            }else{
                ask.setVisibility(View.VISIBLE);
            }
            // Built from the row's user_id, user_nick, user_code and photo; if a key is missing,
            // the later setters are skipped, but the listeners below are still attached.
            final User  user = new User();
            try {
                user.setId(item.getString("user_id"));
                user.setNickName(item.getString("user_nick"));
                user.setUserCode(item.getString("user_code"));
                user.setHeadShow(item.getString("photo"));
                app.IMAGE_LOADER.displayImage(user.getHeadShow(), head_show);
                nick_name.setText(user.getNickName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            head_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(XuQiuDetailAcitvity.this, UserInfoActivity.class);
                    // The profile screen receives the acceptor's user_id.
                    intent.putExtra("id", user.getId());
                    startActivity(intent);
                }
            });
            ask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat is keyed by user_code rather than user_id, and both the logged-in user
                    // and the acceptor User are passed as extras.
                    Intent intent = new Intent(XuQiuDetailAcitvity.this, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", user.getUserCode());
                    intent.putExtra("from_user", app.user);
                    intent.putExtra("to_user", user);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
