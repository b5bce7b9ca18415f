/*
 * Shows a two-column picker of article categories. The left list is filled from the first-level
 * category request when the view is built. Tapping a left row records its id as top_LVL_id,
 * redraws the left list so that row is highlighted, and requests the second-level categories under
 * it for the right list. Tapping a right-hand row opens the part detail screen with that
 * category's id, title and channel id. Both requests carry the user's session id, run through the
 * base class's doHttpRequest, and read the response as JSON in which status 1 means success.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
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
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有板块列表
 */
public class AllPartChoseActivity extends BaseActivity {

    private ListView topLevelCatLv;

    private ListView secondLevelCatLv;

    private TopLvLAdapter topLvLAdapter;

    private SecondLvLAdapter secondLvLAdapter;

    /**
     * Id of the tapped first-level category; empty until the first tap, so at first no left row is
     * highlighted.
     */
    String top_LVL_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

        TextView mCenterTv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        mCenterTv.setText("所有板块");
        mCenterTv.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(mCenterTv);

        View mLeftView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back,null);
        titleBar.setLeftView(mLeftView);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {

                // super here reaches the base class's back handling directly.
                AllPartChoseActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_all_part_chose);

        topLevelCatLv = (ListView) findViewById(R.id.top_level_cat_lv);
        topLvLAdapter = new TopLvLAdapter();
        topLevelCatLv.setAdapter(topLvLAdapter);
        topLevelCatLv.setOnItemClickListener(topLvLAdapter);

        secondLevelCatLv = (ListView) findViewById(R.id.second_level_cat_lv);
        secondLvLAdapter = new SecondLvLAdapter();
        secondLevelCatLv.setAdapter(secondLvLAdapter);
        secondLevelCatLv.setOnItemClickListener(secondLvLAdapter);

        // Runs once per view build, after both adapters are attached, so the response can fill the
        // left list straight away.
        getTopPartList();
    }

    private void getTopPartList() {
        NetWorkTask task = new NetWorkTask(0, "", NetInterface.host
                + "articleCategory_getFirstCategoryList.action",
                new String[]{"sessionid"},
                new String[]{app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);

                            // A status other than 1 shows the server's desc text; a JSONException
                            // from a missing key is only printed, leaving the list as it was.
                            if (jo.getInt("status") == 1) {

                                JSONArray rows = jo.getJSONArray("rows");

                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();

                                // Rows are copied one by one into a list of JSONObject that
                                // replaces the adapter's data.
                                for (int i = 0; i < rows.length(); i++) {
                                    data.add(rows.getJSONObject(i));
                                }
                                topLvLAdapter.setData(data);
                                topLvLAdapter.notifyDataSetChanged();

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
        doHttpRequest(task);
    }

    /**
     * Called with the id of the tapped first-level category, which is sent as parent_id.
     */
    private void getSecondParts(String first_Id) {
        NetWorkTask task = new NetWorkTask(0, "", NetInterface.host
                + "articleCategory_getSecondCategoryList.action",
                new String[]{"parent_id","sessionid"},
                new String[]{first_Id,app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);

                            // Unlike the first-level request, a status other than 1 here changes
                            // nothing and shows no message.
                            if (jo.getInt("status") == 1) {

                                JSONArray rows = jo.getJSONArray("rows");

                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();

                                for (int i = 0; i < rows.length(); i++) {
                                    data.add(rows.getJSONObject(i));
                                }

                                secondLvLAdapter.setData(data);
                                secondLvLAdapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

                    }
                });
        doHttpRequest(task);

    }


    /**
     * Right-hand list of second-level categories, serving as both the adapter and the click
     * handler of that list.
     */
    class SecondLvLAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        /**
         * Keeps the given list itself rather than a copy; the list shows the new rows only after
         * notifyDataSetChanged is called.
         */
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

            // Each call inflates a fresh row, and the follow button from the shared row layout is
            // hidden here.
            View view = getLayoutInflater().inflate(R.layout.item_tui_jian_she_qu_ll, null);

            CircleImageView head_show = (CircleImageView) view.findViewById(R.id.head_show);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView desc = (TextView) view.findViewById(R.id.desc);

            TextView guang_zhu_btn = (TextView) view.findViewById(R.id.guang_zhu_btn);

            guang_zhu_btn.setVisibility(View.GONE);

            JSONObject item = (JSONObject) getItem(position);

            // Fields are filled in order, so if a key is missing, the fields before it keep their
            // new values and the rest keep the layout defaults.
            try {
                app.IMAGE_LOADER.displayImage(item.getString("img_url"), head_show);
                name.setText(item.getString("title"));
                desc.setText(item.getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
                return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Item keys id, title and channel_id become the extras id, part_name and
                // channel_id; if any key is missing, no screen opens.
                JSONObject item = (JSONObject) getItem(position);
                Intent intent = new Intent(AllPartChoseActivity.this, CommunityPartDetailActivity.class);
                intent.putExtra("id", item.getString("id"));
                intent.putExtra("part_name", item.getString("title"));
                intent.putExtra("channel_id", item.getString("channel_id"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left-hand list of first-level categories, also the click handler for that list.
     */
    class TopLvLAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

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

            View view = getLayoutInflater().inflate(R.layout.select_text_item, null);

            TextView txt = (TextView) view.findViewById(R.id.txt);

            JSONObject item = (JSONObject) getItem(position);

            try {
                // The row whose id equals top_LVL_id is drawn in gold text on a white background
                // and marked selected; every other row gets black text on gray.
                if(item.getString("id").equals(top_LVL_id)) {
                    txt.setTextColor(getResources().getColor(R.color.text_gold));
                    txt.setSelected(true);
                    txt.setBackgroundColor(getResources().getColor(R.color.white_bg));
                }else{
                    txt.setTextColor(getResources().getColor(R.color.text_black));
                    txt.setSelected(false);
                    txt.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                }
                txt.setText(item.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            JSONObject item = (JSONObject) getItem(position);
            try {
                // The id is stored before notifyDataSetChanged so the redraw highlights the tapped
                // row, and the same id then drives the second-level request.
                top_LVL_id = item.getString("id");
                notifyDataSetChanged();
                getSecondParts(item.getString("id"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
