/*
 * Lets the user search companies by name near their current position and pick one to join. Tapping
 * the search button sends the keyword with App.lng and App.lat to the company list endpoint. The
 * JSON rows that come back become the data of the inner QiyeAdapter, which draws each row and
 * handles row taps by passing that company's JSON on to FuWuShangRenZheng2Activity. The title
 * bar's right icon leads to CreateQiYeActivity instead, and a launch with the isRegister extra
 * also shows a tip image that can be dismissed.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.net.NetInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuWuShangRenZhengActivity extends BaseActivity implements android.view.View.OnClickListener {

    TextView search_btn;
    EditText search_et;
    LinearLayout ll_nomessage;

    ListView qi_ye_lv;

    QiyeAdapter qiyeAdapter;
    ImageView jia_ru_qi_yr_tip;
    /**
     * Set from the launching intent's isRegister extra, defaulting to false; it only decides
     * whether the join tip image is shown.
     */
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag already holds the intent's value if the base
        // class sets up the views during that call.
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Hides the base activity's title bar; this screen uses its own fws_title_bar from the
        // inflated layout instead.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setContentView(R.layout.activity_fu_wu_shang_ren_zheng);

        CustomTitleBar fws_title_bar = (CustomTitleBar) findViewById(R.id.fws_title_bar);
        // center
        TextView title = (TextView) LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("加入企业");
        title.setTextColor(getResources().getColor(R.color.text_black));
        fws_title_bar.setCenterView(title);

        // right
        View right = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.title_rl_image, null, false);
        ImageView title_icon = (ImageView) right
                .findViewById(R.id.title_icon);
        title_icon.setImageResource(R.mipmap.ic_add);
        fws_title_bar.setRightView(right);
        // left
        View back = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.title_back, null);
        fws_title_bar.setLeftView(back);
        fws_title_bar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onLeftClick(View v) {
                // Goes straight to the superclass's back handling.
                FuWuShangRenZhengActivity.super.onBackPressed();

            }

            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(FuWuShangRenZhengActivity.this, CreateQiYeActivity.class);
                startActivity(intent);
            }
        });

        fws_title_bar.setBackgroundResource(R.mipmap.top_bar_bg_w);

        search_et = (EditText) findViewById(R.id.search_et);
        search_btn = (TextView) findViewById(R.id.search_btn);
        ll_nomessage = (LinearLayout) findViewById(R.id.ll_nomessage);
        search_btn.setOnClickListener(this);

        // The empty-result panel stays hidden until a search returns zero rows.
        ll_nomessage.setVisibility(View.GONE);
        qi_ye_lv = (ListView) findViewById(R.id.qi_ye_lv);
        qiyeAdapter = new QiyeAdapter();
        qi_ye_lv.setAdapter(qiyeAdapter);
        // The adapter is also the click listener, so a tap resolves the company through the
        // adapter's current data list.
        qi_ye_lv.setOnItemClickListener(qiyeAdapter);

        jia_ru_qi_yr_tip = (ImageView) findViewById(R.id.jia_ru_qi_yr_tip);
        // The tip is shown only for an isRegister launch, and a tap on it hides it for the rest of
        // this screen's life.
        if (isRegister) {
            jia_ru_qi_yr_tip.setVisibility(View.VISIBLE);
            jia_ru_qi_yr_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jia_ru_qi_yr_tip.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // The text is sent as typed; an empty box still sends a request, with an empty
                // company_name.
                String keyword = search_et.getText().toString();
                SearchCompany(keyword);
                break;
        }
    }

    private void SearchCompany(String search) {
        // Clearing the adapter's live list and refreshing at once removes the previous results
        // while the request is pending. If the reply fails or cannot be parsed, the list stays
        // empty.
        qiyeAdapter.getData().clear();
        qiyeAdapter.notifyDataSetChanged();

        // Keys and values are parallel arrays: company_name pairs with the keyword, jd with
        // App.lng and wd with App.lat. Reordering one array without the other would send the
        // coordinates under the wrong names.
        doHttpRequest(new NetWorkTask(1,
                "", NetInterface.host + "appCompany_getListByApp.action", new String[]{
                "company_name", "jd", "wd"}, new String[]{search, App.lng, App.lat},
                new NetWorkTask.OnTaskDoneCallBack() {

                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId,
                                                 String taskTag) {
                        JSONObject jo;
                        try {
                            jo = new JSONObject(rawRes);

                            // Only status 1 counts as success. Any other status shows the server's
                            // desc text in a tip dialog and leaves the list empty.
                            if (jo.getInt("status") == 1) {
                                JSONArray rows = jo.getJSONArray("rows");
                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                                for (int i = 0; i < rows.length(); i++) {
                                    JSONObject item = rows.getJSONObject(i);
                                    data.add(item);
                                }
                                // Zero rows swaps the list for the no-message panel and any rows
                                // swap it back, so a later successful search undoes an earlier
                                // empty one.
                                if (data.size() == 0) {
                                    ll_nomessage.setVisibility(View.VISIBLE);
                                    qi_ye_lv.setVisibility(View.GONE);
                                } else {
                                    ll_nomessage.setVisibility(View.GONE);
                                    qi_ye_lv.setVisibility(View.VISIBLE);
                                }

                                // Replaces the adapter's list with the newly built one rather than
                                // filling the cleared list.
                                qiyeAdapter.setData(data);
                                qiyeAdapter.notifyDataSetChanged();
                            } else {
                                showTipDialog(jo.getString("desc"), -1);
                            }
                        } catch (JSONException e) {
                            // A missing field or malformed reply ends here with only a stack
                            // trace, so the screen keeps the cleared list.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId,
                                               String taskTag) {
                        // A network failure shows a short toast and leaves the cleared list in
                        // place.
                        showToast("失败");
                    }
                }));
    }

    /**
     * Holds the search results as raw JSON objects, with the position doubling as the item id.
     */
    class QiyeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        /**
         * Returns the live list, not a copy, which is what lets SearchCompany clear it in place.
         */
        public ArrayList<JSONObject> getData() {
            return data;
        }

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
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
            // A fresh row view is inflated on each call and filled from the JSON item at this
            // position.
            View view = getLayoutInflater().inflate(
                    R.layout.tj_qi_ye_ll_item, null);
            ImageView head_show = (ImageView) view.findViewById(R.id.head_show);
            TextView name = (TextView) view.findViewById(R.id.name);
            ImageView ren_zheng = (ImageView) view.findViewById(R.id.ren_zheng);
            ImageView tui_jian = (ImageView) view.findViewById(R.id.tui_jian);
            TextView hang_ye = (TextView) view.findViewById(R.id.hang_ye);
            TextView gui_mo = (TextView) view.findViewById(R.id.gui_mo);
            TextView addr = (TextView) view.findViewById(R.id.addr);
            TextView distance = (TextView) view.findViewById(R.id.distance);

            JSONObject item = (JSONObject) getItem(position);
            try {

                app.IMAGE_LOADER.displayImage(item.getString("main_pic"),
                        head_show);
                name.setText(item.getString("company_name"));
                hang_ye.setText(item.getString("hangye"));
                // Builds the scale line from two counts; for example, sale_pcount 12 and
                // product_count 30 give "12位销售 | 30个产品".
                gui_mo.setText(item.getString("sale_pcount")
                        + "位销售 | " + item.getString("product_count") + "个产品");
                addr.setText("地址： " + item.getString("address"));
                distance.setText(item.getString("distance"));

                // Each badge appears only when check_result or is_recommend equals 1; any other
                // value hides it.
                if (item.getInt("check_result") == 1) {
                    ren_zheng.setVisibility(View.VISIBLE);
                } else {
                    ren_zheng.setVisibility(View.GONE);
                }

                if (item.getInt("is_recommend") == 1) {
                    tui_jian.setVisibility(View.VISIBLE);
                } else {
                    tui_jian.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                // Fields are set in order, so a missing key stops at that field, and the fields
                // after it keep the layout's defaults.
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            JSONObject item = (JSONObject) getItem(position);
            Intent intent = new Intent(FuWuShangRenZhengActivity.this, FuWuShangRenZheng2Activity.class);
            // The whole company record is handed on as a JSON string under the qiye extra, for the
            // next screen to parse.
            intent.putExtra("qiye", item.toString());
            startActivity(intent);
        }
    }
}
