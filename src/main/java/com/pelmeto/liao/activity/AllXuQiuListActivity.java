/*
 * Shows a paged, filterable list of all demands fetched from the server. The title bar holds a
 * search box, and two drop-down pickers choose status and sort order; the list also supports
 * pull-to-refresh and automatic load-more. The picker adapters write the chosen id and name into
 * shared activity fields, close their panel through onClick, then call filterSearch, which updates
 * the header labels, resets mCurrentPage to 1 and calls getAllXuQiuList. That request sends the
 * page, page size, both ids, the search text and the user's credentials. Its callback replaces the
 * list for page 1 or appends to it otherwise, and uses the row count to decide whether more pages
 * exist. Tapping a row opens the detail screen with the demand id.
 */
package com.pelmeto.liao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.easemob.util.DensityUtil;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有求需求
 */

public class AllXuQiuListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Header tab that opens and closes the status picker panel; its selected state also records
     * whether that panel is open.
     */
    private RelativeLayout zhuangTai;// 状态
    private TextView zhuangTaiTv;
    /**
     * Header tab for the sort picker; like the status tab, its selected state records whether its
     * panel is open.
     */
    private RelativeLayout paiXu;// 排序
    private TextView paiXuTv;
    /**
     * Overlay panel holding the status list; a tap on the panel itself also reaches onClick, which
     * closes it.
     */
    private LinearLayout zhuangTaiSelectLl;
    private ListView zhuangTaiSelectLv;
    private LinearLayout paiXuSelectLl;
    private PaiXuAdapter paiXuAdapter;
    private ZhuangTaiAdapter zhuangTaiAdapter;

    /**
     * Chosen status id, sent as handle_status; an empty value or "0" both leave the header showing
     * its default label.
     */
    private String zhuangtai_id = "";
    /**
     * Name of the chosen status row, shown in the header once a real status is picked.
     */
    private String zhuangtai_name = "";
    /**
     * Chosen sort id, sent as auto_sort; an empty value or "-1" both leave the header showing its
     * default label.
     */
    private String paixu_id = "";
    private String paixu_name = "";
    private ImageView searchBtn;
    private EditText searchEt;
    /**
     * Page to request, counted from 1. filterSearch and onRefresh reset it to 1 and load-more
     * increments it. The response callback reads it again to choose between replacing and
     * appending.
     */
    private int mCurrentPage = 1;
    /**
     * Rows requested per page; a reply with fewer rows than this turns off automatic load-more.
     */
    private final int PAGE_SIZE = 12;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Inflates a custom title layout in place of the default title, with a back button, search
        // field, search icon and publish button.
        RelativeLayout home = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.title_xuqiu, null);// 这里设置布局样式
        LinearLayout back_ll = (LinearLayout) home.findViewById(R.id.back_ll);
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchBtn = (ImageView) home.findViewById(R.id.search_btn);
        searchEt = (EditText) home.findViewById(R.id.search_et);
        home.findViewById(R.id.fa_bu_xuqiu_btn).setOnClickListener(this);
        // The keyboard's search action hides the soft keyboard and runs the same query as the
        // search icon. It returns true only for that action, so other editor actions keep their
        // default handling.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	boolean handled = false;
            	 if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是搜索键
            		 // The window token is null until the field is attached, so the keyboard is
            		 // hidden only when there is a window to hide it from; the service is kept in
            		 // the imm field.
            		 if(searchEt.getWindowToken()!=null)
                     {
            		 imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            		 imm.hideSoftInputFromWindow(searchEt.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                if (imm != null) {
	                  imm.hideSoftInputFromInputMethod(searchEt.getWindowToken(), 0); //强制隐藏键盘   
	               } 
            	  // The search restarts at page 1 with whatever text is currently in the field.
            	  filterSearch();
            	  handled = true;
            	 } 
				return handled;
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSearch();
            }
        });
        // Puts the inflated layout into the title bar, so every view looked up above lives there.
        titleBar.setContentView(home);
    }
    
    /**
     * Input method service, fetched on the first keyboard search action; it stays null until then.
     */
    InputMethodManager imm;

    @Override
    protected void initView(RelativeLayout mContentView) {
        // Each picker ListView uses its adapter as its click listener too, so the selection logic
        // sits next to the rows it draws.
        setMyContentView(R.layout.activity_all_xu_qiu_list);
        zhuangTai = (RelativeLayout) findViewById(R.id.zhuang_tai);
        zhuangTaiTv = (TextView) findViewById(R.id.zhuang_tai_tv);
        paiXu = (RelativeLayout) findViewById(R.id.pai_xu);
        paiXuTv = (TextView) findViewById(R.id.pai_xu_tv);
        zhuangTai.setOnClickListener(this);
        paiXu.setOnClickListener(this);
        // 状态选择框 明细
        zhuangTaiSelectLl = (LinearLayout) findViewById(R.id.zhuang_tai_select_ll);
        zhuangTaiSelectLl.setOnClickListener(this);
        zhuangTaiSelectLv = (ListView) findViewById(R.id.zhuang_tai_select_lv);
        zhuangTaiAdapter = new ZhuangTaiAdapter();
        zhuangTaiSelectLv.setAdapter(zhuangTaiAdapter);
        zhuangTaiSelectLv.setOnItemClickListener(zhuangTaiAdapter);
        // 需求排序 明细
        paiXuSelectLl = (LinearLayout) findViewById(R.id.pai_xu_select_ll);
        paiXuSelectLl.setOnClickListener(this);
        ListView paiXuSelectLv = (ListView) findViewById(R.id.pai_xu_select_lv);
        paiXuAdapter = new PaiXuAdapter();
        paiXuSelectLv.setAdapter(paiXuAdapter);
        paiXuSelectLv.setOnItemClickListener(paiXuAdapter);
        // The result list's adapter also handles row taps. Pulling down calls onRefresh, and
        // reaching the bottom calls SolutionOnBottomListener.loadMore.
        my_need_lv = (PullToRefreshAutoLoadListView) findViewById(R.id.my_need_lv);
        xuQiuAdapter = new XuQiuAdapter();
        my_need_lv.setAdapter(xuQiuAdapter);
        my_need_lv.setOnItemClickListener(xuQiuAdapter);
        my_need_lv.setOnRefreshListener(this);
        my_need_lv.setOnLoadMoreListener(new SolutionOnBottomListener());
        filterSearch();// 首次进入根据默认条件查询一次
    }

    // 需求列表
    PullToRefreshAutoLoadListView my_need_lv;
    XuQiuAdapter xuQiuAdapter;

    /**
     * Handles the two header tabs, taps on their overlay panels, and the publish button. Tapping a
     * tab or its panel switches that panel between open (brown label, panel visible) and closed
     * (gray label, panel gone).
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == zhuangTai.getId() || vId == R.id.zhuang_tai_select_ll) {
            if (zhuangTai.isSelected()) {
                zhuangTai.setSelected(false);
                zhuangTaiTv.setTextColor(getResources().getColor(R.color.text_gray));
                zhuangTaiSelectLl.setVisibility(View.GONE);
            } else {
                zhuangTai.setSelected(true);
                zhuangTaiTv.setTextColor(getResources().getColor(R.color.text_brown));
                zhuangTaiSelectLl.setVisibility(View.VISIBLE);
                // Opening one panel closes the other by calling onClick again with the other tab,
                // so at most one panel shows. For example, with sort open, tapping status selects
                // status, then the recursive call runs the sort branch, finds sort selected and
                // hides it.
                if (paiXu.isSelected()) {
                    onClick(paiXu);
                }
            }
        } else if (vId == paiXu.getId() || vId == R.id.pai_xu_select_ll) {
            if (paiXu.isSelected()) {
                paiXu.setSelected(false);
                paiXuTv.setTextColor(getResources().getColor(R.color.text_gray));
                paiXuSelectLl.setVisibility(View.GONE);
            } else {
                paiXu.setSelected(true);
                paiXuTv.setTextColor(getResources().getColor(R.color.text_brown));
                paiXuSelectLl.setVisibility(View.VISIBLE);
                // Mirror of the status branch: an open status panel is closed through a recursive
                // call with the status tab.
                if (zhuangTai.isSelected()) {
                    onClick(zhuangTai);
                }
            }
        } else if (vId==R.id.fa_bu_xuqiu_btn){
        	//发布需求
        	Intent i = new Intent(this, FaBuXuQiuActivity.class);
        	this.startActivity(i);
        }
    }

    /**
     * Refreshes both header labels from the chosen filters and starts a new query from page 1. For
     * example, after the sort row with id "1" is picked, paixu_id is "1", so the sort label shows
     * that row's name instead of the default.
     */
    private void filterSearch() {
        if (zhuangtai_id.equals("") || zhuangtai_id.equals("0")) {
            zhuangTaiTv.setText("状态");
        } else {
            zhuangTaiTv.setText(zhuangtai_name);
        }
        if (paixu_id.equals("") || paixu_id.equals("-1")) {
            paiXuTv.setText("排序");
        } else {
            paiXuTv.setText(paixu_name);
        }
        // Resetting the page makes the callback treat the reply as a first page and replace the
        // list instead of appending to it.
        mCurrentPage = 1;
        getAllXuQiuList(false);
    }

    /**
     * 获取所有需求列表
     */
    private void getAllXuQiuList(boolean isRefresh) {
        // Only a first-page load that is not a pull-down refresh passes true here. Examples:
        // filterSearch gives page 1 with isRefresh false, so true; onRefresh gives page 1 with
        // isRefresh true, so false; loadMore gives page 2 or later, so false.
        boolean cancelAlbeCancle = mCurrentPage == 1 && !isRefresh;
        // The key and value arrays line up by position, seven entries each, so keep them in step
        // when adding a parameter; app.user must be set, since its id and session id are read
        // directly.
        doHttpRequest(
                cancelAlbeCancle,
                new NetWorkTask(
                        1,
                        "",
                        NetInterface.host + "aDemand_getHasDealByApp.action",
                        new String[] { "page", "rows", "handle_status", "auto_sort", "search_text", "user_id",
                                "sessionid" },
                        new String[] { mCurrentPage + "", PAGE_SIZE + "", zhuangtai_id, paixu_id,
                                searchEt.getText().toString(), app.user.getId(), app.user.getSessionId() },
                        new NetWorkTask.OnTaskDoneCallBack() {
                            @Override
                            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                                // A reply with status 1 carries the page in rows; any other status
                                // turns off load-more and shows the reply's desc text as a toast.
                                try {
                                    JSONObject jo = new JSONObject(rawRes);
                                    int status = jo.getInt("status");
                                    if (status == 1) {
                                        JSONArray rows = jo.getJSONArray("rows");
                                        ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                                        for (int i = 0; i < rows.length(); i++) {
                                            data.add(rows.getJSONObject(i));
                                        }
                                        // mCurrentPage is read when the reply arrives. Page 1
                                        // replaces the adapter's list and scrolls to the top;
                                        // later pages go through addData, which refreshes the list
                                        // itself.
                                        if (mCurrentPage == 1) {
                                            xuQiuAdapter.setData(data);
                                            xuQiuAdapter.notifyDataSetChanged();
                                            my_need_lv.getRefreshableView().setSelection(0);// 重新定位在顶端
                                        } else {
                                            xuQiuAdapter.addData(data);
                                        }
                                        // A short page means the last page: 12 rows keeps
                                        // load-more on, while 7 rows turns it off.
                                        my_need_lv.setHasMore(data.size() >= PAGE_SIZE);
                                    } else {
                                        my_need_lv.setHasMore(false);
                                        showToast(jo.getString("desc"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The finally block clears both the pull-down and the
                                    // load-more indicators after success, after a non-1 status and
                                    // after a JSON parse error alike.
                                    my_need_lv.onRefreshComplete();
                                    my_need_lv.onBottomComplete();
                                }
                            }

                            @Override
                            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                                // A failed request stops further load-more and clears both loading
                                // indicators before showing a generic failure toast.
                                my_need_lv.setHasMore(false);
                                my_need_lv.onRefreshComplete();
                                my_need_lv.onBottomComplete();
                                showToast("失败");
                            }
                        }));
    }

    // 下拉刷新
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 重新载入需求列表
        mCurrentPage = 1;
        // Passing true makes the request flag false even though the page is 1, unlike a filter
        // search.
        getAllXuQiuList(true);
    }

    /**
     * listview加载更多的监听器
     */
    private class SolutionOnBottomListener implements PullToRefreshAutoLoadListView.OnLoadMoreListener {
        @Override
        public void loadMore() {
            // Advances the page before requesting, so the reply takes the append path in the
            // callback.
            mCurrentPage++;
            getAllXuQiuList(false);
        }
    }

    /**
     * Sort picker adapter over three fixed rows; the row whose id equals paixu_id is drawn in gold
     * with its tick shown.
     */
    class PaiXuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public PaiXuAdapter() {
            try {
                // The "-1" row is the "all" choice, which filterSearch treats like no selection,
                // so the default label stays.
                data.add(new JSONObject("{\"id\":\"-1\",\"name\":\"全部\"}"));
                data.add(new JSONObject("{\"id\":\"1\",\"name\":\"按时间排序\"}"));
                data.add(new JSONObject("{\"id\":\"2\",\"name\":\"按接单人数正序排序\"}"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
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

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call without using convertView, so the highlight is
            // always rebuilt from the current paixu_id.
            View view = getLayoutInflater().inflate(R.layout.select_text_item3, null);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            ImageView xuan_zhong_iv = (ImageView) view.findViewById(R.id.xuan_zhong_iv);
            JSONObject item = (JSONObject) getItem(position);
            try {
                txt.setText(item.getString("name"));
                if (item.getString("id").equals(paixu_id)) {
                    txt.setTextColor(getResources().getColor(R.color.text_gold));
                    xuan_zhong_iv.setVisibility(View.VISIBLE);
                } else {
                    txt.setTextColor(getResources().getColor(R.color.text_black));
                    xuan_zhong_iv.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 点击选择，恢复默认样式
            try {
                // Order matters here. The id is stored first so notifyDataSetChanged draws the
                // tick on the new row. onClick(paiXu) then closes the panel, which is open at this
                // point. filterSearch runs last, using the new id.
                JSONObject item = (JSONObject) getItem(position);
                paixu_id = item.getString("id");
                paixu_name = item.getString("name");
                notifyDataSetChanged();// 刷新item的布局
                onClick(paiXu);// 收起排序选择框
                filterSearch();// 更新加载
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds one result row's views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        ImageView userIv;
        TextView titleTv;
        TextView timeTv;
        TextView nameTv;
        TextView receiveOrderCountTv;
        TextView descTv;
        TextView statusTv;
        LinearLayout imagesLinear;
        ImageView imgIv3;
    }

    /**
     * 需求列表adapter
     * 
     */
    class XuQiuAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener {
        /**
         * Null until the first successful page is set; getCount treats null as an empty list.
         */
        private ArrayList<JSONObject> data;

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        public ArrayList<JSONObject> getData() {
            return data;
        }

        /**
         * Appends only when the adapter already holds rows, which a first-page load provides;
         * otherwise the incoming rows are dropped.
         */
        public void addData(ArrayList<JSONObject> dataList) {
            if (data != null && !data.isEmpty()) {
                data.addAll(dataList);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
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
            // Reuses convertView when one is given; the views are looked up and the third image is
            // sized only when a row is first inflated.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_all_xu_qiu_lv, null, false);
                vh = new ViewHolder();
                vh.userIv = (ImageView) convertView.findViewById(R.id.head_show);
                vh.titleTv = (TextView) convertView.findViewById(R.id.demand_name_tv);
                vh.timeTv = (TextView) convertView.findViewById(R.id.demand_time_tv);
                vh.nameTv = (TextView) convertView.findViewById(R.id.name);
                vh.receiveOrderCountTv = (TextView) convertView.findViewById(R.id.jie_dan_count_tv);
                vh.descTv = (TextView) convertView.findViewById(R.id.desc);
                vh.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
                vh.imagesLinear = (LinearLayout) convertView.findViewById(R.id.item_img_ll);
                vh.imgIv3 = (ImageView) convertView.findViewById(R.id.item_img3);
                // Sets the third image's height to a third of the screen width after subtracting
                // 40dp. For example, a 1080px-wide screen at 3x density gives (1080 - 120) / 3 =
                // 320px.
                Display display = getWindowManager().getDefaultDisplay();
                @SuppressWarnings("deprecation")
				int width = (display.getWidth() - DensityUtil.dip2px(AllXuQiuListActivity.this , (float) 40)) / 3;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.imgIv3.getLayoutParams();
                lp.height = width;
                vh.imgIv3.setLayoutParams(lp);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            JSONObject item = (JSONObject) getItem(position);
            try {
                // A blank photo field falls back to a drawable URI, so the image loader always
                // gets a source.
                String headPhtoto = item.getString("p_user_photo");
                if (StringUtil.isBlank(headPhtoto)) {
                    headPhtoto = "drawable://2130837677";
                }
                app.IMAGE_LOADER.displayImage(headPhtoto, vh.userIv);
                vh.titleTv.setText(item.getString("p_user_nick"));
                vh.nameTv.setText(item.getString("demand_title"));
                vh.timeTv.setText(item.getString("create_date"));
                vh.receiveOrderCountTv.setText("有" + item.getString("access_num") + "人接单");
                vh.descTv.setText(item.getString("demand_desc"));
                // 状态
                int handle_status = item.getInt("handle_status");
                if (handle_status == 12 || handle_status == 13) {
                    vh.statusTv.setText("进行中");
                } else if (handle_status == 2) {
                    vh.statusTv.setText("已结束");
                }
                // 图片
                String imageurls = item.getString("desc_pics");
                if (TextUtils.isEmpty(imageurls)) {
                    // 无图
                    vh.imagesLinear.setVisibility(View.GONE);
                } else {
                    // 有图
                    String[] pics = imageurls.split(",");
                    ArrayList<String> picsList = new ArrayList<String>();
                    for (int i = 0; i < pics.length; i++) {
                        picsList.add(pics[i]);
                    }
                    // split drops trailing empty strings, so a value made only of commas yields no
                    // entries and the image strip is hidden.
                    if (picsList.isEmpty()) {
                        vh.imagesLinear.setVisibility(View.GONE);
                    } else {
                        vh.imagesLinear.setVisibility(View.VISIBLE);
                        int childCount = vh.imagesLinear.getChildCount();
                        // Every child of the image strip is cast to ImageView, so the layout must
                        // contain only image views there.
                        for (int i = 0; i < childCount; i++) {
                            ImageView childIv = (ImageView) vh.imagesLinear.getChildAt(i);
                            if (i >= pics.length) {
                                childIv.setVisibility(View.INVISIBLE);
                            } else {
                                childIv.setVisibility(View.VISIBLE);
                                app.IMAGE_LOADER.displayImage(pics[i], childIv);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The item comes from the ListView's own adapter, so Android resolves the position
                // against whatever it actually holds, including any header views. Any exception,
                // such as a missing demand_id, is logged and the tap is ignored.
                JSONObject item = (JSONObject) parent.getAdapter().getItem(position);
                if (item != null) {
                    MyLog.i("id --------   " + item.getString("demand_id"));
                    Intent intent = new Intent(AllXuQiuListActivity.this, AllXuQiuDetailAcitvity.class);
                    // The detail screen receives the demand id under the extra key "id".
                    intent.putExtra("id", item.getString("demand_id"));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status picker adapter, built the same way as the sort picker, over three status rows. The
     * "0" row means all, so filterSearch shows the default label for it. The ids "12" and "2" are
     * sent as handle_status.
     */
    class ZhuangTaiAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public ZhuangTaiAdapter() {
            try {
                data.add(new JSONObject("{\"id\":\"0\",\"name\":\"全部\"}"));
                data.add(new JSONObject("{\"id\":\"12\",\"name\":\"进行中\"}"));
                data.add(new JSONObject("{\"id\":\"2\",\"name\":\"已结束\"}"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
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

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.select_text_item3, null);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            ImageView xuan_zhong_iv = (ImageView) view.findViewById(R.id.xuan_zhong_iv);
            JSONObject item = (JSONObject) getItem(position);
            try {
                txt.setText(item.getString("name"));
                // Highlights the row matching the current zhuangtai_id; on first entry
                // zhuangtai_id is empty, so no row is highlighted.
                if (item.getString("id").equals(zhuangtai_id)) {
                    txt.setTextColor(getResources().getColor(R.color.text_gold));
                    xuan_zhong_iv.setVisibility(View.VISIBLE);
                } else {
                    txt.setTextColor(getResources().getColor(R.color.text_black));
                    xuan_zhong_iv.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 点击选择，恢复默认样式
            try {
                // Same order as the sort picker: store the choice, redraw the ticks, close the
                // status panel through onClick, then reload from page 1.
                JSONObject item = (JSONObject) getItem(position);
                zhuangtai_id = item.getString("id");
                zhuangtai_name = item.getString("name");
                notifyDataSetChanged();// 刷新item的布局
                onClick(zhuangTai);// 收起状态选择框
                filterSearch();// 更新加载
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
