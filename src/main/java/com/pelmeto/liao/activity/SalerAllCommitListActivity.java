/*
 * Shows every evaluation of one seller in a list. onCreate takes the seller id from the launching
 * intent, and initView attaches an empty CommitAdapter before requesting that seller's evaluations
 * with the id and the session id. On status 1 with a non-empty rows array, the rows become the
 * adapter's data and the list refreshes; any other status shows the server's desc text. Each row
 * shows a photo, a shortened nickname, a star count, the message and the last update date.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SalerAllCommitListActivity extends BaseActivity{

    /**
     * Read in onCreate before super.onCreate, so it is already set when anything the base class
     * runs during creation reads it.
     */
    String saler_id;
    ListView ping_jia_lv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        saler_id = getIntent().getStringExtra("saler_id");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("评价列表");
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                SalerAllCommitListActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_saler_all_commit_list);
        ping_jia_lv = (ListView)findViewById(R.id.ping_jia_lv);
        commitAdapter = new CommitAdapter();
        ping_jia_lv.setAdapter(commitAdapter);
        ping_jia_lv.setOnItemClickListener(commitAdapter);

        // The request is sent as soon as the view is built; the adapter already exists, so the
        // callback can fill it.
        doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "appEvaluation_getListForSaleByApp.action", new String[]{"user_id","sessionid"}, new String[]{saler_id,app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String response, int mode, String tag) {
                try {
                    JSONObject object = new JSONObject(response);
                    if(object.getInt("status")==1){
                        JSONArray jsonArray =object.getJSONArray("rows");
                        // An empty rows array keeps the adapter's current list, which starts
                        // empty, and skips the refresh.
                        if(jsonArray.length()!=0){
                            ArrayList<JSONObject> data = new ArrayList<>();
                            for(int i=0;i<jsonArray.length();i++){
                                data.add(jsonArray.getJSONObject(i));
                            }
                            // setData replaces the list reference rather than appending to it, and
                            // notifyDataSetChanged makes the ListView redraw from the new list.
                            commitAdapter.setData(data);
                            commitAdapter.notifyDataSetChanged();
                        }

                    }else{
                        showToast(object.getString("desc"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed task is ignored, and the list keeps whatever it showed before.
            @Override
            public void onTaskDoneFail(String response, int mode, String tag) {

            }
        }));
    }
    /**
     * Declared here but created in initView before the request is built, so the callback always
     * finds it set.
     */
    CommitAdapter commitAdapter;
    class CommitAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
        /**
         * Starts empty so getCount returns 0 before any data arrives.
         */
        ArrayList<JSONObject> data = new ArrayList<>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        public ArrayList<JSONObject> getData() {
            return data;
        }

        public CommitAdapter() {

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
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and ignores convertView, so no state from an earlier
            // row carries over.
            View view = getLayoutInflater().inflate(R.layout.saler_detial_commit_ll_item,null);
            ImageView head_show = (ImageView) view.findViewById(R.id.head_show);
            TextView name = (TextView) view.findViewById(R.id.name);
            LinearLayout commit_stars_ll = (LinearLayout)view.findViewById(R.id.commit_stars_ll);
            TextView commit = (TextView) view.findViewById(R.id.desc);
            TextView time = (TextView)view.findViewById(R.id.time);
            final JSONObject item = (JSONObject)getItem(position);
            try {
                app.IMAGE_LOADER.displayImage(item.getString("photo"),head_show);
                head_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                // Only the first character of user_nick is shown, followed by "**". A non-empty nick
                // of any length therefore appears as 3 characters.
                String userNick = item.getString("user_nick");
                String nick = userNick.substring(0,Math.min(1,userNick.length()))+"**";
                name.setText(nick);
                int startcount = item.getInt("eval_star");
                // Shows the first eval_star star images and hides the rest: with 5 children and
                // eval_star 3, children 0 to 2 are visible and 3 to 4 are gone; a value of 0 or
                // less hides them all.
                for(int j =0;j<commit_stars_ll.getChildCount();j++){
                    ImageView iv = (ImageView)commit_stars_ll.getChildAt(j);
                    if(j<startcount)iv.setVisibility(View.VISIBLE);
                    else iv.setVisibility(View.GONE);
                }
                commit.setText(item.getString("eval_msg"));

                time.setText(item.getString("last_update_date"));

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
