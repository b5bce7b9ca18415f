/*
 * Shows the user's total 财宝 balance and a list of balance changes. initView inflates the layout
 * and binds the list to an empty CaiBiAdapter. It then sends two requests, each carrying the user
 * id and session id. The first puts total_cost into all_cai_bi_tv; the second turns the rows array
 * into the adapter's data. If a response's status is not 1, its desc is shown in a tip dialog. A
 * failed request shows a toast, and malformed JSON only prints a stack trace, so the views keep
 * their previous content.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoDeCaiBiActivity extends BaseActivity {

    TextView all_cai_bi_tv;
    ListView cai_bi_his_lv;
    CaiBiAdapter caiBiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // The title bar gets a centred text title and a back view on the left. A left click calls
        // BaseActivity's onBackPressed directly through WoDeCaiBiActivity.super.
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("我的财宝");
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                WoDeCaiBiActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_wo_de_scai_bi);

        all_cai_bi_tv = (TextView) findViewById(R.id.all_cai_bi_tv);
        cai_bi_his_lv = (ListView) findViewById(R.id.cai_bi_his_lv);

        // The adapter is attached before any data arrives, so the list shows zero rows until the
        // second request succeeds. It must exist before that request's callback runs, because the
        // callback calls setData on it.
        caiBiAdapter = new CaiBiAdapter();
        cai_bi_his_lv.setAdapter(caiBiAdapter);

        // 获取总财宝
        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "appUser_getOwerCostVal.action", new String[]{"user_id", "sessionid"},
                new String[]{app.user.getId(), app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    // A missing or non-integer status makes getInt throw, and the catch below
                    // swallows it, so neither the total nor the dialog appears.
                    if (jo.getInt("status") == 1) {
                        all_cai_bi_tv.setText(jo.getString("total_cost"));
                    } else {
                        showTipDialog(jo.getString("desc"), -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("财宝信息获取失败，稍后重试...");
            }
        }));

        // 获取财宝流水记录
        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "appUser_getOwerCostFlowInfos.action", new String[]{"user_id", "sessionid"},
                new String[]{app.user.getId(), app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    if (jo.getInt("status") == 1) {
                        JSONArray rows = jo.getJSONArray("rows");
                        // Each success builds a fresh list that replaces the adapter's contents
                        // instead of adding to them. An empty rows array therefore clears the
                        // list.
                        ArrayList<JSONObject> data = new ArrayList<>();
                        for (int i = 0; i < rows.length(); i++) {
                            data.add(rows.getJSONObject(i));
                        }
                        caiBiAdapter.setData(data);
                        // Without this call the ListView keeps drawing the old count and rows,
                        // because setData only swaps the reference.
                        caiBiAdapter.notifyDataSetChanged();
                    } else {
                        showTipDialog(jo.getString("desc"), -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("财宝记录获取失败，稍后重试...");
            }
        }));
    }

    /**
     * Each row is one JSONObject from rows, and the row position doubles as the item id.
     */
    class CaiBiAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        ArrayList<JSONObject> data = new ArrayList<>();

        public void setData(ArrayList<JSONObject> data) {
            // The list is stored by reference, not copied, and no redraw happens here. Callers
            // notify the adapter afterwards, as the flow callback does.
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
            // A new row view is inflated on every call, and convertView is never reused.
            View view = getLayoutInflater().inflate(R.layout.item_qian_dao_his, null, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView add_cai_bi = (TextView) view.findViewById(R.id.add_cai_bi);
            TextView time = (TextView) view.findViewById(R.id.time);

            JSONObject item = (JSONObject) getItem(position);

            try {
                name.setText(item.getString("title").trim());
                // Only an io_type of exactly "1" gets a "+" prefix. Every other value, including
                // an empty string, gets "-", and cost is shown as received.
                if (item.getString("io_type").equals("1")) {
                    add_cai_bi.setText("+" + item.getString("cost") + "财宝");
                } else {
                    add_cai_bi.setText("-" + item.getString("cost") + "财宝");
                }
                // The first 16 characters are kept, so a "YYYY-MM-DD HH:MM:SS" timestamp loses its
                // seconds. create_date must be at least 16 characters long, because substring
                // throws otherwise, and only JSONException is caught here.
                time.setText(item.getString("create_date").substring(0, 16));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

}
