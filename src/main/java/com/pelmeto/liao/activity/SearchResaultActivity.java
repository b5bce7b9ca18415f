/*
 * Shows paged search results for sales people, products or companies under a three-tab bar, with
 * header dropdowns for area, material category, sort order and filter that narrow the search. Each
 * tab or filter change writes shared fields (type, key, area_name, the category ids and names,
 * sort_id, saixuan_id), resets the three page counters to 1 and calls filterSearch. filterSearch
 * relabels the headers and calls SearchSale, SearchProduct or SearchCompany for the current type.
 * Each search posts those fields with a page number and hands status-1 rows to that list's
 * adapter, which replaces its rows on page 1 and appends on later pages. Reaching the end of a
 * list calls loadMore for the next page, and the keyword and city choosers report back through
 * onActivityResult.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.talvalia.base.NetWorkTask.OnTaskDoneCallBack;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.GridViewWithoutScroll;
import com.talvalia.ui.LoadMoreListView;
import com.talvalia.until.LLog;
import com.talvalia.until.StreamTool;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.net.NetInterface;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four filter headers and as the load-more listener for all
 * three result lists, so both callbacks branch on the view id or on type.
 */
public class SearchResaultActivity extends BaseActivity implements OnClickListener, LoadMoreListView.LoadMoreListener {
    TextView diqu_tv, cailiao_tv, sort_tv, saixuan_tv;
    ImageView diqu_arrow, cailiao_arrow, sort_arrow, saixuan_arrow;
    /**
     * Filter headers. For material, sort and filter, the selected state marks an open dropdown,
     * and onClick reads that state to decide whether to open or close it.
     */
    RelativeLayout diqu, cailiao, sort, saixuan;
    /**
     * Dropdown panels that onClick shows and hides together with their headers' selected state.
     */
    LinearLayout diqu_select_ll, cailiao_select_ll, sort_select_ll, type_select_ll;
    ListView diqu_select_lv, cailiao_select1_lv, cailiao_select2_lv, sort_select_lv, type_select_lv;
    DiquAdapter diquAdapter;
    CaiLiaoAdapter1 caiLiaoAdapter1;
    CaiLiaoAdapter2 caiLiaoAdapter2;
    SortAdapter sortAdapter;
    SaiXuanAdapter saiXuanAdapter;
    /**
     * One result list per tab. Only the list for the current type is visible, and all three report
     * reaching their end to loadMore.
     */
    LoadMoreListView sale_lv, chanpin_lv, qiye_lv;
    SaleAdapter saleAdapter;
    ProductAdapter productAdapter;
    CompanyAdapter companyAdapter;
    TextView select1, select2, select3;
    /**
     * Replaces the lists when a first page comes back with no rows. filterSearch hides it again
     * before every search.
     */
    LinearLayout none_resault_ll;
    RelativeLayout fa_bu_xu_qiu, xuan_shang_fa_bu, suo_you_xu_qiu, suo_you_wen_ti;
    /**
     * Current material choice. An empty first_cate_id means no material filter. A second or third
     * id of "" or "-1" means all subcategories, as the label built in filterSearch shows.
     */
    String first_cate_id = "", second_cate_id = "", three_cate_id = "";
    String first_cate_name = "", second_cat_name = "", three_cat_name = "";
    String search_content = "";
    /**
     * Shared by the three tabs. It sets type from the tapped tab (company 2, product 1, sales 0),
     * highlights that tab and shows its list. It then closes any open dropdown, clears area,
     * material, sort and filter, and loads the sort and filter options that tab offers.
     * setSelectType also calls it directly with a tab view, so the same reset runs at start-up and
     * after a new keyword.
     */
    private View.OnClickListener select_click_listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A non-empty keyword is echoed in the tip bar. The tip bar's cancel button clears key
            // and selects the tab again.
            if (TextUtils.isEmpty(key)) {
                search_tip_ll.setVisibility(View.GONE);
            } else {
                search_tip_ll.setVisibility(View.VISIBLE);
                search_tip.setText("当前搜索:" + key);
            }
            // Company tab: shows the company list and the area header.
            if (v.getId() == select1.getId()) {
                type = 2;
                select1.setSelected(true);
                select1.setTextColor(getResources().getColor(R.color.text_white));
                select2.setSelected(false);
                select2.setTextColor(getResources().getColor(R.color.text_brown));
                select3.setSelected(false);
                select3.setTextColor(getResources().getColor(R.color.text_brown));
                sale_lv.setVisibility(View.GONE);
                chanpin_lv.setVisibility(View.GONE);
                qiye_lv.setVisibility(View.VISIBLE);
                diqu.setVisibility(View.VISIBLE);
                // Calling onClick on an open header closes it, because its selected branch hides
                // the panel. Headers that are closed are left alone.
                if (diqu.isSelected())
                    SearchResaultActivity.this.onClick(diqu);
                area_name = "";
                if (cailiao.isSelected())
                    SearchResaultActivity.this.onClick(cailiao);
                first_cate_name = "";
                second_cat_name = "";
                first_cate_id = "";
                // second_cate_id becomes "-1" here and is sent as pro_second with the next search.
                // Because first_cate_name is empty, the header still shows the plain material
                // label.
                second_cate_id = "-1";

                if (sort.isSelected())
                    SearchResaultActivity.this.onClick(sort);
                sort_id = "";
                sort_name = "";
                if (saixuan.isSelected())
                    SearchResaultActivity.this.onClick(saixuan);
                saixuan_id = "";
                saixuan_name = "";
                // Redraws the area and first-level lists so no old highlight remains. The
                // second-level list is emptied because its parent choice was just cleared.
                diquAdapter.notifyDataSetChanged();
                caiLiaoAdapter1.notifyDataSetChanged();
                caiLiaoAdapter2.setData(new ArrayList<JSONObject>());
                caiLiaoAdapter2.notifyDataSetChanged();
                // Company sort options. Id -1 is the default entry, and its id is sent as
                // auto_sort only once it has been picked.
                ArrayList<JSONObject> sortOptions = new ArrayList<JSONObject>();
                try {
                    sortOptions.add(new JSONObject("{\"id\":\"-1\",\"name\":\"智能排序\"}"));
                    sortOptions.add(new JSONObject("{\"id\":\"1\",\"name\":\"离我最近\"}"));
                    sortOptions.add(new JSONObject("{\"id\":\"2\",\"name\":\"评价最多\"}"));
                    sortOptions.add(new JSONObject("{\"id\":\"3\",\"name\":\"人气最高\"}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sortAdapter.setData(sortOptions);
                sortAdapter.notifyDataSetChanged();
                // Only the company tab gets a fourth entry, id 3. SaiXuanAdapter treats that entry
                // as opening the map of found companies rather than as a filter.
                ArrayList<JSONObject> filterOptions = new ArrayList<JSONObject>();
                try {
                    filterOptions.add(new JSONObject("{\"id\":\"-1\",\"name\":\"全部\"}"));
                    filterOptions.add(new JSONObject("{\"id\":\"1\",\"name\":\"认证商户\"}"));
                    filterOptions.add(new JSONObject("{\"id\":\"2\",\"name\":\"推荐商户\"}"));
                    filterOptions.add(new JSONObject("{\"id\":\"3\",\"name\":\"地图模式\"}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saiXuanAdapter.setData(filterOptions);
                saiXuanAdapter.notifyDataSetChanged();

            } else if (v.getId() == select2.getId()) {
                // Product tab: the area header is hidden, matching SearchProduct, which sends no
                // area or location.
                type = 1;
                select1.setSelected(false);
                select1.setTextColor(getResources().getColor(R.color.text_brown));
                select2.setSelected(true);
                select2.setTextColor(getResources().getColor(R.color.text_white));
                select3.setSelected(false);
                select3.setTextColor(getResources().getColor(R.color.text_brown));
                sale_lv.setVisibility(View.GONE);
                chanpin_lv.setVisibility(View.VISIBLE);
                qiye_lv.setVisibility(View.GONE);
                diqu.setVisibility(View.GONE);
                if (diqu.isSelected())
                    SearchResaultActivity.this.onClick(diqu);
                area_name = "";
                if (cailiao.isSelected())
                    SearchResaultActivity.this.onClick(cailiao);
                first_cate_name = "";
                second_cat_name = "";
                first_cate_id = "";
                second_cate_id = "-1";

                if (sort.isSelected())
                    SearchResaultActivity.this.onClick(sort);
                sort_id = "";
                sort_name = "";
                if (saixuan.isSelected())
                    SearchResaultActivity.this.onClick(saixuan);
                saixuan_id = "";
                saixuan_name = "";
                diquAdapter.notifyDataSetChanged();
                caiLiaoAdapter1.notifyDataSetChanged();
                caiLiaoAdapter2.setData(new ArrayList<JSONObject>());
                caiLiaoAdapter2.notifyDataSetChanged();
                // Product sort options reuse ids 1 to 3 with meanings that differ from the other
                // tabs. A sort_id therefore only has meaning together with type.
                ArrayList<JSONObject> sortOptions = new ArrayList<JSONObject>();
                try {
                    sortOptions.add(new JSONObject("{\"id\":\"-1\",\"name\":\"智能排序\"}"));
                    sortOptions.add(new JSONObject("{\"id\":\"1\",\"name\":\"人气最高\"}"));
                    sortOptions.add(new JSONObject("{\"id\":\"2\",\"name\":\"价格最高\"}"));
                    sortOptions.add(new JSONObject("{\"id\":\"3\",\"name\":\"价格最低\"}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sortAdapter.setData(sortOptions);
                sortAdapter.notifyDataSetChanged();
                // Only three filter entries here, so the product tab has no map mode.
                ArrayList<JSONObject> filterOptions = new ArrayList<JSONObject>();
                try {
                    filterOptions.add(new JSONObject("{\"id\":\"-1\",\"name\":\"全部\"}"));
                    filterOptions.add(new JSONObject("{\"id\":\"1\",\"name\":\"认证商户\"}"));
                    filterOptions.add(new JSONObject("{\"id\":\"2\",\"name\":\"推荐商户\"}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saiXuanAdapter.setData(filterOptions);
                saiXuanAdapter.notifyDataSetChanged();
            } else if (v.getId() == select3.getId()) {
                // Sales tab: uses the same sort list as companies and the three-entry filter list.
                type = 0;
                select1.setSelected(false);
                select1.setTextColor(getResources().getColor(R.color.text_brown));
                select2.setSelected(false);
                select2.setTextColor(getResources().getColor(R.color.text_brown));
                select3.setSelected(true);
                select3.setTextColor(getResources().getColor(R.color.text_white));
                sale_lv.setVisibility(View.VISIBLE);
                chanpin_lv.setVisibility(View.GONE);
                qiye_lv.setVisibility(View.GONE);
                diqu.setVisibility(View.VISIBLE);
                if (diqu.isSelected())
                    SearchResaultActivity.this.onClick(diqu);
                area_name = "";
                if (cailiao.isSelected())
                    SearchResaultActivity.this.onClick(cailiao);
                first_cate_name = "";
                second_cat_name = "";
                first_cate_id = "";
                second_cate_id = "-1";

                if (sort.isSelected())
                    SearchResaultActivity.this.onClick(sort);
                sort_id = "";
                sort_name = "";
                if (saixuan.isSelected())
                    SearchResaultActivity.this.onClick(saixuan);
                saixuan_id = "";
                saixuan_name = "";
                diquAdapter.notifyDataSetChanged();
                caiLiaoAdapter1.notifyDataSetChanged();
                caiLiaoAdapter2.setData(new ArrayList<JSONObject>());
                caiLiaoAdapter2.notifyDataSetChanged();
                ArrayList<JSONObject> sortOptions = new ArrayList<JSONObject>();
                try {
                    sortOptions.add(new JSONObject("{\"id\":\"-1\",\"name\":\"智能排序\"}"));
                    sortOptions.add(new JSONObject("{\"id\":\"1\",\"name\":\"离我最近\"}"));
                    sortOptions.add(new JSONObject("{\"id\":\"2\",\"name\":\"评价最多\"}"));
                    sortOptions.add(new JSONObject("{\"id\":\"3\",\"name\":\"人气最高\"}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sortAdapter.setData(sortOptions);
                sortAdapter.notifyDataSetChanged();
                ArrayList<JSONObject> filterOptions = new ArrayList<JSONObject>();
                try {
                    filterOptions.add(new JSONObject("{\"id\":\"-1\",\"name\":\"全部\"}"));
                    filterOptions.add(new JSONObject("{\"id\":\"1\",\"name\":\"认证商户\"}"));
                    filterOptions.add(new JSONObject("{\"id\":\"2\",\"name\":\"推荐商户\"}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saiXuanAdapter.setData(filterOptions);
                saiXuanAdapter.notifyDataSetChanged();
            }
            // This runs the search for the tab just chosen, starting again from page 1 because
            // the filters were cleared.
            postsPager_sale = postsPager_chanpin = postsPager_qiye = 1;
            filterSearch();
        }
    };
    LinearLayout search_tip_ll;
    TextView search_tip;
    ImageView cancel_btn;
    /**
     * Search text, sent as search_text. It comes from the starting intent or from SearchActivity,
     * and the tip bar's cancel button clears it.
     */
    private String key;
    /**
     * Current tab: 0 is sales, 1 is products, 2 is companies. filterSearch and loadMore branch on
     * it, and any other value runs no search.
     */
    private int type;
    /**
     * First-level category passed in by the caller. When it is non-empty, onCreate switches to the
     * product tab.
     */
    String select_first_cat;
    String select_first_cate_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate. If the base class builds the views during that
        // call, and with them runs setSelectType(type), then key and type are already set.
        key = getIntent().getStringExtra("key");
        // With no type extra the activity opens on 0, the sales tab.
        type = getIntent().getIntExtra("type", 0);
        select_first_cat = getIntent().getStringExtra("first_cate_id");
        select_first_cate_name = getIntent().getStringExtra("first_cate_name");
        LLog.e("searcheResaultActivty111", select_first_cat + "----" + select_first_cate_name);
        // A passed category forces the product tab, whatever type the intent asked for.
        if (!TextUtils.isEmpty(select_first_cat)) {
            type = 1;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // The title bar content is a custom layout that holds the back button, the three tabs and
        // the search icon.
        RelativeLayout home = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.title_select, null);
        View layout_back = home.findViewById(R.id.layout_back);
        layout_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        select1 = (TextView) home.findViewById(R.id.select1);
        select2 = (TextView) home.findViewById(R.id.select2);
        select3 = (TextView) home.findViewById(R.id.select3);
        // select1, select2 and select3 are the company, product and sales tabs. They match types
        // 2, 1 and 0 in select_click_listener.
        select1.setText("企业");
        select2.setText("产品");
        select3.setText("销售");
        select1.setOnClickListener(select_click_listener);
        select2.setOnClickListener(select_click_listener);
        select3.setOnClickListener(select_click_listener);

        ImageView search = (ImageView) home.findViewById(R.id.search);
        // The search icon reopens SearchActivity with the current tab. Its result, request code
        // 9998, brings a new key and type back to onActivityResult.
        search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResaultActivity.this,
                        SearchActivity.class);
                intent.putExtra("need_jump", false);
                intent.putExtra("type", type);
                startActivityForResult(intent, 9998);
            }
        });
        titleBar.setContentView(home);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_search_resault);
        diqu_tv = (TextView) findViewById(R.id.diqu_tv);
        cailiao_tv = (TextView) findViewById(R.id.cailiao_tv);
        sort_tv = (TextView) findViewById(R.id.sort_tv);
        saixuan_tv = (TextView) findViewById(R.id.saixuan_tv);
        diqu_arrow = (ImageView) findViewById(R.id.diqu_arrow);
        cailiao_arrow = (ImageView) findViewById(R.id.cailiao_arrow);
        sort_arrow = (ImageView) findViewById(R.id.sort_arrow);
        saixuan_arrow = (ImageView) findViewById(R.id.saixuan_arrow);

        diqu = (RelativeLayout) findViewById(R.id.diqu);
        cailiao = (RelativeLayout) findViewById(R.id.cailiao);
        sort = (RelativeLayout) findViewById(R.id.sort);
        saixuan = (RelativeLayout) findViewById(R.id.saixuan);


        // The four headers route to this activity's onClick, which toggles their panels.
        diqu.setOnClickListener(this);
        cailiao.setOnClickListener(this);
        sort.setOnClickListener(this);
        saixuan.setOnClickListener(this);
        search_tip_ll = (LinearLayout) findViewById(R.id.search_tip_ll);
        search_tip = (TextView) findViewById(R.id.search_tip);
        cancel_btn = (ImageView) findViewById(R.id.cancel_btn);
        // Dropping the keyword runs setSelectType again for the current tab. That clears the
        // filters and searches from page 1 with an empty search_text.
        cancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                search_tip_ll.setVisibility(View.GONE);
                key = "";
                setSelectType(type);
            }
        });

        diqu_select_ll = (LinearLayout) findViewById(R.id.diqu_select_ll);
        diqu_select_lv = (ListView) findViewById(R.id.diqu_select_lv);
        // DiquAdapter fills its area list from an asset in its constructor, before the list is
        // first drawn.
        diquAdapter = new DiquAdapter();
        diqu_select_lv.setAdapter(diquAdapter);
        diqu_select_lv.setOnItemClickListener(diquAdapter);

        cailiao_select_ll = (LinearLayout) findViewById(R.id.cailiao_select_ll);
        cailiao_select1_lv = (ListView) findViewById(R.id.cailiao_select1_lv);
        caiLiaoAdapter1 = new CaiLiaoAdapter1();
        cailiao_select1_lv.setAdapter(caiLiaoAdapter1);
        cailiao_select1_lv.setOnItemClickListener(caiLiaoAdapter1);
        // The second-level list gets no item click listener, because picks are made in each row's
        // third-level grid.
        cailiao_select2_lv = (ListView) findViewById(R.id.cailiao_select2_lv);
        caiLiaoAdapter2 = new CaiLiaoAdapter2();
        cailiao_select2_lv.setAdapter(caiLiaoAdapter2);

        sort_select_ll = (LinearLayout) findViewById(R.id.sort_select_ll);
        sort_select_lv = (ListView) findViewById(R.id.sort_select_lv);
        sortAdapter = new SortAdapter();
        sort_select_lv.setAdapter(sortAdapter);
        sort_select_lv.setOnItemClickListener(sortAdapter);

        type_select_ll = (LinearLayout) findViewById(R.id.type_select_ll);
        type_select_lv = (ListView) findViewById(R.id.type_select_lv);
        saiXuanAdapter = new SaiXuanAdapter();
        type_select_lv.setAdapter(saiXuanAdapter);
        type_select_lv.setOnItemClickListener(saiXuanAdapter);

        // Each result list's adapter also acts as its item click listener, and all three lists
        // share this activity as their load-more listener.
        sale_lv = (LoadMoreListView) findViewById(R.id.sale_lv);
        saleAdapter = new SaleAdapter();
        sale_lv.setAdapter(saleAdapter);
        sale_lv.setOnItemClickListener(saleAdapter);
        sale_lv.setOnLoadMoreListener(this);

        chanpin_lv = (LoadMoreListView) findViewById(R.id.chanpin_lv);
        productAdapter = new ProductAdapter();
        chanpin_lv.setAdapter(productAdapter);
        chanpin_lv.setOnItemClickListener(productAdapter);
        chanpin_lv.setOnLoadMoreListener(this);
        qiye_lv = (LoadMoreListView) findViewById(R.id.qiye_lv);
        companyAdapter = new CompanyAdapter();
        qiye_lv.setAdapter(companyAdapter);
        qiye_lv.setOnItemClickListener(companyAdapter);
        qiye_lv.setOnLoadMoreListener(this);
        none_resault_ll = (LinearLayout) findViewById(R.id.none_resault_ll);

        // Each of the four shortcuts below shows a toast and opens LoginActivity when the user has
        // no id. Otherwise it opens its own screen.
        fa_bu_xu_qiu = (RelativeLayout) findViewById(R.id.fa_bu_xu_qiu);
        fa_bu_xu_qiu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.user.getId() == null) {
                    showToast("请登录");
                    Intent intent = new Intent(SearchResaultActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchResaultActivity.this, FaBuXuQiuActivity.class);
                    startActivity(intent);
                }
            }
        });
        xuan_shang_fa_bu = (RelativeLayout) findViewById(R.id.xuan_shang_fa_bu);
        xuan_shang_fa_bu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.user.getId() == null) {
                    showToast("请登录");
                    Intent intent = new Intent(SearchResaultActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchResaultActivity.this, XuanShangFaBuActivity.class);
                    startActivity(intent);
                }
            }
        });
        suo_you_xu_qiu = (RelativeLayout) findViewById(R.id.suo_you_xu_qiu);
        suo_you_xu_qiu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.user.getId() == null) {
                    showToast("请登录");
                    Intent intent = new Intent(SearchResaultActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchResaultActivity.this, AllXuQiuListActivity.class);
                    startActivity(intent);
                }
            }
        });
        suo_you_wen_ti = (RelativeLayout) findViewById(R.id.suo_you_wen_ti);
        suo_you_wen_ti.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.user.getId() == null) {
                    showToast("请登录");
                    Intent intent = new Intent(SearchResaultActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchResaultActivity.this, XuanShangListActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The counters start at 1 before the first search, which setSelectType then starts.
        postsPager_sale = 1;
        postsPager_qiye = 1;
        postsPager_chanpin = 1;
        setSelectType(type);
    }

    /**
     * This sets that tab's page counter back to 1, then re-selects the tab by simulating its click,
     * which clears the filters and searches. Any type other than 0, 1 or 2 does nothing.
     */
    private void setSelectType(int type) {
        if (type == 0) {// 销售
            postsPager_sale = 1;
            select_click_listener.onClick(select3);
        } else if (type == 1) {// 产品
            postsPager_chanpin = 1;
            select_click_listener.onClick(select2);
        } else if (type == 2) {// 企业
            postsPager_qiye = 1;
            select_click_listener.onClick(select1);
        }
    }

    /**
     * Relabels the four headers from the current choices, then shows the current tab's list and
     * searches at whatever page its counter holds. Callers set the counters to 1 first when they
     * want a fresh result.
     */
    private void filterSearch() {
        none_resault_ll.setVisibility(View.GONE);
        if (TextUtils.isEmpty(area_name))
            diqu_tv.setText("地区");
        else
            diqu_tv.setText(area_name);
        // An empty first_cate_name shows the plain material label. Otherwise the label joins three
        // levels with "-".
        if (TextUtils.isEmpty(first_cate_name)) {
            cailiao_tv.setText("材料");
        } else {
            String materialLabel = first_cate_name;
            // Example: first_cate_name "Steel", second_cate_id "-1" and three_cate_id "12" named
            // "Plate" give "Steel-全部-Plate".
            if (second_cate_id.equals("-1") || second_cate_id.equals("")) {
                materialLabel += "-" + "全部";
            } else {
                materialLabel += "-" + second_cat_name;
            }
            if (three_cate_id.equals("-1") || three_cate_id.equals("")) {
                materialLabel += "-" + "全部";
            } else {
                materialLabel += "-" + three_cat_name;
            }
            cailiao_tv.setText(materialLabel);
        }

        // An empty sort_id shows the default text. After any pick, including the -1 entry, the
        // picked name is shown.
        if (TextUtils.isEmpty(sort_id)) {
            sort_tv.setText("智能排序");
        } else {
            sort_tv.setText(sort_name);
        }

        if (TextUtils.isEmpty(saixuan_id)) {
            saixuan_tv.setText("筛选");
        } else {
            saixuan_tv.setText(saixuan_name);
        }

        // Only the current tab's list stays visible, and its search then refills it.
        if (type == 0) {
            sale_lv.setVisibility(View.VISIBLE);
            chanpin_lv.setVisibility(View.GONE);
            qiye_lv.setVisibility(View.GONE);
            SearchSale();
        } else if (type == 1) {
            sale_lv.setVisibility(View.GONE);
            chanpin_lv.setVisibility(View.VISIBLE);
            qiye_lv.setVisibility(View.GONE);
            SearchProduct();
        } else if (type == 2) {
            sale_lv.setVisibility(View.GONE);
            chanpin_lv.setVisibility(View.GONE);
            qiye_lv.setVisibility(View.VISIBLE);
            SearchCompany();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The area header does not open a panel. It closes any open material, sort or filter panel
        // and starts AreaSearchCityChooseActivity, whose answer arrives with request code 10012.
        if (id == R.id.diqu) {
            if (cailiao.isSelected())
                onClick(cailiao);
            if (sort.isSelected())
                onClick(sort);
            if (saixuan.isSelected())
                onClick(saixuan);
            Intent intent = new Intent(SearchResaultActivity.this,
                    AreaSearchCityChooseActivity.class);
            startActivityForResult(intent, 10012);
        } else if (id == R.id.cailiao) {
            // The material header toggles. Opening it also closes the other panels, so at most one
            // of material, sort and filter is open.
            if (cailiao.isSelected()) {
                cailiao.setSelected(false);
                cailiao_tv.setTextColor(getResources().getColor(
                        R.color.text_gray));
                cailiao_arrow.setSelected(false);
                cailiao_select_ll.setVisibility(View.GONE);
            } else {
                cailiao.setSelected(true);
                cailiao_tv.setTextColor(getResources().getColor(
                        R.color.text_brown));
                cailiao_arrow.setSelected(true);
                cailiao_select_ll.setVisibility(View.VISIBLE);
                // The first-level categories are fetched again on every opening, and the highlight
                // comes from first_cate_id.
                getCaiLiaoFristType();

                if (diqu.isSelected())
                    onClick(diqu);
                if (sort.isSelected())
                    onClick(sort);
                if (saixuan.isSelected())
                    onClick(saixuan);

            }
        } else if (id == R.id.sort) {
            // Same toggle as material, without a fetch. The options shown are the ones set by the
            // last tab switch.
            if (sort.isSelected()) {
                sort.setSelected(false);
                sort_tv.setTextColor(getResources().getColor(
                        R.color.text_gray));
                sort_arrow.setSelected(false);
                sort_select_ll.setVisibility(View.GONE);
            } else {
                sort.setSelected(true);
                sort_tv.setTextColor(getResources().getColor(
                        R.color.text_brown));
                sort_arrow.setSelected(true);
                sort_select_ll.setVisibility(View.VISIBLE);
                if (cailiao.isSelected())
                    onClick(cailiao);
                if (diqu.isSelected())
                    onClick(diqu);
                if (saixuan.isSelected())
                    onClick(saixuan);
            }
        } else if (id == R.id.saixuan) {
            // The filter header toggles type_select_ll, the filter panel, and closes the other two
            // when opening.
            if (saixuan.isSelected()) {
                saixuan.setSelected(false);
                saixuan_tv.setTextColor(getResources().getColor(
                        R.color.text_gray));
                saixuan_arrow.setSelected(false);
                type_select_ll.setVisibility(View.GONE);
            } else {
                saixuan.setSelected(true);
                saixuan_tv.setTextColor(getResources().getColor(R.color.text_brown));
                saixuan_arrow.setSelected(true);
                type_select_ll.setVisibility(View.VISIBLE);
                if (cailiao.isSelected())
                    onClick(cailiao);
                if (sort.isSelected())
                    onClick(sort);
                if (diqu.isSelected())
                    onClick(diqu);
            }
        } else if (id == R.id.fa_bu_xu_qiu) {
            Intent intent1 = new Intent(SearchResaultActivity.this, FaBuXuQiuActivity.class);
            startActivity(intent1);
        } else if (id == R.id.xuan_shang_fa_bu) {
            Intent intent2 = new Intent(SearchResaultActivity.this, XuanShangFaBuActivity.class);
            startActivity(intent2);
        } else if (id == R.id.layout_back) {
            finish();
        }
    }

    // 材料一级分类
    private void getCaiLiaoFristType() {
        // Posts the session id. On status 1 the rows are listed behind an "all" entry with an
        // empty product_cate_id. Any other status shows the server's desc, and a failed request
        // changes nothing.
        doHttpRequest(new NetWorkTask(
                0,
                "",
                NetInterface.host + "aProductFirstCategory_getFirstCatByApp.action",
                new String[]{"sessionid"},
                new String[]{app.user.getSessionId()},
                new OnTaskDoneCallBack() {

                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId,
                                                 String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            if (jo.getInt("status") == 1) {
                                JSONArray rows = jo.getJSONArray("rows");
                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                                for (int i = 0; i < rows.length(); i++) {
                                    data.add(rows.getJSONObject(i));
                                }
                                // The "all" entry goes in at index 0, so position 0 in
                                // CaiLiaoAdapter1.onItemClick means clearing the material filter.
                                String allJo = "{\"product_cate_id\":\"\",\"cate_name\":\"全部\"}";
                                JSONObject all = new JSONObject(allJo);
                                data.add(0, all);
                                caiLiaoAdapter1.setData(data);
                                caiLiaoAdapter1.notifyDataSetChanged();
                            } else {
                                showTipDialog(jo.getString("desc"), -1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId,
                                               String taskTag) {

                    }
                }));
    }

    // 材料二级分类
    private void getCaiLiaoSecondType(final JSONObject firstJO) {
        // A first-level object without product_cate_id sends an empty id.
        String first_Id = firstJO.optString("product_cate_id", "");
        // On status 1 the rows go to the second-level adapter behind an "all" entry with an empty
        // second_cate_id. The first-level object goes with them, because each row's third-level
        // grid needs it to store the full path when an item is picked.
        doHttpRequest(new NetWorkTask(
                0,
                "",
                NetInterface.host + "aProductFirstCategory_getSecondCatByApp.action",
                new String[]{"product_cate_id", "sessionid"},
                new String[]{first_Id, app.user.getSessionId()},
                new OnTaskDoneCallBack() {

                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId,
                                                 String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            if (jo.getInt("status") == 1) {
                                JSONArray rows = jo.getJSONArray("rows");
                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                                for (int i = 0; i < rows.length(); i++) {
                                    data.add(rows.getJSONObject(i));
                                }
                                String alljo = "{\"second_cate_id\":\"\",\"second_cate_name\":\"全部\"}";
                                JSONObject all = new JSONObject(alljo);
                                data.add(0, all);
                                caiLiaoAdapter2.setData(data);
                                caiLiaoAdapter2.setFirstJO(firstJO);
                                caiLiaoAdapter2.notifyDataSetChanged();
                            } else {
                                showTipDialog(jo.getString("desc"), -1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId,
                                               String taskTag) {

                    }
                }));
    }

    /**
     * Lists the districts of the current city, App.areaName, from a bundled JSON asset. The choice
     * lives in area_name, and an empty area_name marks the "全部" entry.
     */
    class DiquAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public DiquAdapter() {
            try {
                // The asset is a JSON array whose entries each hold a cityList. Every city whose
                // area_name equals App.areaName adds all of its distinctList entries. A read or
                // parse failure is only logged and leaves the list empty or partly filled.
                byte[] buff = StreamTool.read(getAssets().open("add_json.data"));
                JSONArray add_DB = new JSONArray(new String(buff, Charset.forName("UTF-8")));
                for (int i = 0; i < add_DB.length(); i++) {
                    JSONArray citysJA = add_DB.getJSONObject(i).getJSONArray(
                            "cityList");
                    for (int j = 0; j < citysJA.length(); j++) {
                        JSONObject item = citysJA.getJSONObject(j);
                        if (App.areaName.equals(item.getString("area_name"))) {
                            JSONArray area = item.getJSONArray("distinctList");
                            for (int k = 0; k < area.length(); k++)
                                data.add(area.getJSONObject(k));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.select_text_item2,
                    null);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            ImageView xuan_zhong_iv = (ImageView) view
                    .findViewById(R.id.xuan_zhong_iv);
            JSONObject item = (JSONObject) getItem(position);
            try {
                txt.setText(item.getString("area_name"));
                // The row whose name equals area_name is drawn gold with a check mark. When no
                // area is chosen, the "全部" row is marked instead.
                if (item.getString("area_name").equals(area_name)) {
                    txt.setTextColor(getResources().getColor(
                            R.color.text_gold));
                    xuan_zhong_iv.setVisibility(View.VISIBLE);
                } else {
                    txt.setTextColor(getResources().getColor(
                            R.color.text_black));
                    xuan_zhong_iv.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(area_name)
                        && item.getString("area_name").equals("全部")) {
                    txt.setTextColor(getResources().getColor(
                            R.color.text_gold));
                    xuan_zhong_iv.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                JSONObject item = (JSONObject) getItem(position);
                // Picking "全部" stores an empty area_name. filterSearch then shows the default
                // label, and the searches send an empty area.
                area_name = item.getString("area_name");
                if (area_name.equals("全部"))
                    area_name = "";
                notifyDataSetChanged();
                // onClick(diqu) closes any open material, sort or filter panel and starts the city
                // chooser, just as tapping the area header does.
                onClick(diqu);
                postsPager_sale = postsPager_chanpin = postsPager_qiye = 1;
                filterSearch();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * First-level material categories. The row whose product_cate_id equals first_cate_id is
     * highlighted, so with no material chosen the leading "all" row, whose id is empty, is the one
     * lit.
     */
    class CaiLiaoAdapter1 extends BaseAdapter implements
            AdapterView.OnItemClickListener {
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
            View view = getLayoutInflater().inflate(R.layout.select_text_item,
                    null);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            JSONObject item = (JSONObject) getItem(position);
            try {
                if (item.getString("product_cate_id").equals(first_cate_id)) {
                    txt.setTextColor(getResources().getColor(
                            R.color.text_gold));
                    txt.setSelected(true);
                    view.setBackgroundColor(getResources().getColor(
                            R.color.white_bg));
                } else {
                    txt.setTextColor(getResources()
                            .getColor(R.color.text_black));
                    txt.setSelected(false);
                    view.setBackgroundColor(getResources().getColor(
                            R.color.gray_bg));
                }
                txt.setText(item.getString("cate_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            JSONObject item = (JSONObject) getItem(position);
            try {
                // Row 0 is the "all" entry. It clears the whole material path, empties the
                // second-level list, closes the panel and searches from page 1.
                if (position == 0) {
                    first_cate_name = "";
                    second_cat_name = "";
                    first_cate_id = "";
                    second_cate_id = "";
                    three_cate_id = "";
                    three_cat_name = "";
                    // getData returns the adapter's own list, so clearing it empties the
                    // second-level panel in place.
                    caiLiaoAdapter2.getData().clear();
                    caiLiaoAdapter2.notifyDataSetChanged();
                    onClick(cailiao);
                    postsPager_sale = postsPager_chanpin = postsPager_qiye = 1;
                    filterSearch();
                } else {
                    // Any other row only records the first level and loads its subcategories. No
                    // search runs until a pick is made in a third-level grid.
                    first_cate_id = item.getString("product_cate_id");
                    first_cate_name = item.getString("cate_name");
                    notifyDataSetChanged();
                    getCaiLiaoSecondType(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Second-level categories, each row holding a grid of its third-level children. firstJO is the
     * first-level object they belong to, and getCaiLiaoSecondType sets it together with the data.
     */
    class CaiLiaoAdapter2 extends BaseAdapter implements
            AdapterView.OnItemClickListener {

        private JSONObject firstJO;

        public void setFirstJO(JSONObject firstJO) {
            this.firstJO = firstJO;
        }

        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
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
            View view = getLayoutInflater().inflate(
                    R.layout.item_filter_cailiao_2, null);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            GridViewWithoutScroll cai_liao_three_GVWS = (GridViewWithoutScroll) view
                    .findViewById(R.id.cai_liao_three_GVWS);
            JSONObject item = (JSONObject) getItem(position);
            try {
                txt.setText(item.getString("second_cate_name"));
                // Each row gets a fresh grid adapter that carries the first- and second-level
                // objects, so a pick in the grid can store the full path. A row without threeList
                // gets a grid with only the leading "all" entry, whose empty three_cate_id means
                // all third-level items.
                ThreeCaiLiaoAdapter threeCaiLiaoAdapter = new ThreeCaiLiaoAdapter();
                JSONArray rows = item.has("threeList") ? item.getJSONArray("threeList") : new JSONArray();
                ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                for (int i = 0; i < rows.length(); i++) {
                    data.add(rows.getJSONObject(i));
                }
                String alljo = "{\"three_cate_id\":\"\",\"three_cate_name\":\"全部\"}";
                JSONObject all = new JSONObject(alljo);
                data.add(0, all);
                threeCaiLiaoAdapter.setSecJO(item);
                threeCaiLiaoAdapter.setData(data);
                threeCaiLiaoAdapter.setFirstJO(firstJO);

                cai_liao_three_GVWS.setAdapter(threeCaiLiaoAdapter);
                cai_liao_three_GVWS.setOnItemClickListener(threeCaiLiaoAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Rows are not picked directly, because selection happens in each row's grid.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

    }

    /**
     * Chosen sort order. sort_id is sent as auto_sort, and the empty value that each tab switch
     * sets means nothing has been picked yet.
     */
    String sort_id = "", sort_name = "";

    /**
     * Options for the sort panel. The constructor's list is replaced by the tab-specific list on
     * every tab switch.
     */
    class SortAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        public SortAdapter() {
            try {
                data.add(new JSONObject("{\"id\":\"-1\",\"name\":\"全部\"}"));
                data.add(new JSONObject("{\"id\":\"1\",\"name\":\"离我最近\"}"));
                data.add(new JSONObject("{\"id\":\"2\",\"name\":\"评价最多\"}"));
                data.add(new JSONObject("{\"id\":\"3\",\"name\":\"人气最高\"}"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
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
            View view = getLayoutInflater().inflate(R.layout.select_text_item2,
                    null);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            ImageView xuan_zhong_iv = (ImageView) view
                    .findViewById(R.id.xuan_zhong_iv);
            JSONObject item = (JSONObject) getItem(position);
            try {
                txt.setText(item.getString("name"));
                // Only a row whose id equals sort_id is marked, so right after a tab switch, when
                // sort_id is empty, no row is marked.
                if (item.getString("id").equals(sort_id)) {
                    txt.setTextColor(getResources().getColor(
                            R.color.text_gold));
                    xuan_zhong_iv.setVisibility(View.VISIBLE);
                } else {
                    txt.setTextColor(getResources().getColor(
                            R.color.text_black));
                    xuan_zhong_iv.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                JSONObject item = (JSONObject) getItem(position);
                // Stores the pick, closes the panel by clicking its header again, then searches
                // from page 1.
                sort_id = item.getString("id");
                sort_name = item.getString("name");
                notifyDataSetChanged();
                onClick(sort);
                postsPager_sale = postsPager_chanpin = postsPager_qiye = 1;
                filterSearch();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chosen filter, sent as screen. It stays empty until something is picked.
     */
    String saixuan_id = "", saixuan_name = "";

    /**
     * Options for the filter panel. As with sorting, every tab switch replaces the constructor's
     * list.
     */
    class SaiXuanAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        public SaiXuanAdapter() {
            try {
                data.add(new JSONObject("{\"id\":\"-1\",\"name\":\"全部\"}"));
                data.add(new JSONObject("{\"id\":\"1\",\"name\":\"认证商户\"}"));
                data.add(new JSONObject("{\"id\":\"2\",\"name\":\"推荐商户\"}"));
                data.add(new JSONObject("{\"id\":\"3\",\"name\":\"地图模式\"}"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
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
            View view = getLayoutInflater().inflate(R.layout.select_text_item2,
                    null);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            ImageView xuan_zhong_iv = (ImageView) view
                    .findViewById(R.id.xuan_zhong_iv);
            JSONObject item = (JSONObject) getItem(position);
            try {
                txt.setText(item.getString("name"));
                if (item.getString("id").equals(saixuan_id)) {
                    txt.setTextColor(getResources().getColor(
                            R.color.text_gold));
                    xuan_zhong_iv.setVisibility(View.VISIBLE);
                } else {
                    txt.setTextColor(getResources().getColor(
                            R.color.text_black));
                    xuan_zhong_iv.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                JSONObject item = (JSONObject) getItem(position);
                // The previous choice is kept so that picking the map entry can be undone.
                String saixuan_id_tmp = saixuan_id;
                String saixuan_name_tmp = saixuan_name;
                saixuan_id = item.getString("id");
                saixuan_name = item.getString("name");
                // the map-mode entry opens the company map instead of filtering
                if (type == 2 && id == 3) {
                    // id is the row position from getItemId, so id 3 is the fourth row, which is
                    // the map entry in the company list. The previous filter is restored so the
                    // current results stay as they are.
                    saixuan_id = saixuan_id_tmp;
                    saixuan_name = saixuan_name_tmp;
                    // qiye holds the raw body of the latest status-1 company response. Before any
                    // such response it is null, and the tip dialog is shown instead.
                    if (!TextUtils.isEmpty(qiye)) {
                        Intent intent = new Intent(SearchResaultActivity.this, MapCompanyListActivity.class);
                        intent.putExtra("qiye", qiye);
                        startActivity(intent);
                    } else {
                        showTipDialog("对不起，没有搜索到企业！", -1);
                    }
                } else {
                    // Any other pick is a real filter: refresh the marks, close the panel and
                    // search from page 1.
                    notifyDataSetChanged();
                    onClick(saixuan);
                    postsPager_sale = postsPager_chanpin = postsPager_qiye = 1;
                    filterSearch();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Next page to request for each tab, starting at 1. A search raises it only after a page that
     * brought rows.
     */
    int postsPager_sale = 1, postsPager_chanpin = 1, postsPager_qiye = 1;
    int postsRows = 10;
    /**
     * Chosen district, sent as area. An empty value means none was chosen.
     */
    String area_name = "";
    /**
     * Requests one page of sales people for the current filters, at page postsPager_sale. The name
     * and value arrays match by position, so a new parameter must go into both at the same index.
     * jd takes App.lng and wd takes App.lat.
     */
    private void SearchSale() {
        doHttpRequest(
                false,
                new NetWorkTask(
                        1,
                        "",
                        NetInterface.host + "appUser_searchSaleUserListByApp.action",
                        new String[]{"screen", "auto_sort", "pro_first",
                                "pro_second", "area", "search_text", "jd", "wd",
                                "sessionid", "page"},
                        new String[]{saixuan_id, sort_id, first_cate_id,
                                second_cate_id, area_name, key,
                                App.lng, App.lat, app.user.getSessionId(), postsPager_sale + ""},
                        new OnTaskDoneCallBack() {

                            @Override
                            public void onTaskDoneSucess(String rawRes,
                                                         int taskId, String taskTag) {
                                try {
                                    JSONObject jo = new JSONObject(rawRes);
                                    int status = jo.getInt("status");
                                    if (status == 1) {
                                        JSONArray rows = jo.getJSONArray("rows");
                                        // A first page is always handled, while a later page is
                                        // handled only when it has rows. Example: if page 3 comes
                                        // back empty, nothing changes, postsPager_sale stays 3,
                                        // and the next loadMore asks for page 3 again.
                                        if (postsPager_sale <= 1 || rows.length() != 0) {
                                            if (rows.length() != 0) {
                                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                                                for (int i = 0; i < rows.length(); i++) {
                                                    JSONObject item = rows
                                                            .getJSONObject(i);
                                                    data.add(item);
                                                }
                                                saleAdapter
                                                        .addData(data, postsPager_sale);
                                                saleAdapter.notifyDataSetChanged();
                                                // The counter moves on only after rows were added.
                                                postsPager_sale++;
                                            } else {
                                                // An empty first page hides all three lists and
                                                // shows the no-result panel.
                                                sale_lv.setVisibility(View.GONE);
                                                chanpin_lv
                                                        .setVisibility(View.GONE);
                                                qiye_lv.setVisibility(View.GONE);
                                                none_resault_ll
                                                        .setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        // Any status other than 1 shows the server's desc and
                                        // leaves the list and counter unchanged.
                                        showTipDialog(jo.getString("desc"), -1);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A failed request shows a short toast and leaves the list and counter
                            // unchanged.
                            @Override
                            public void onTaskDoneFail(String rawRes,
                                                       int taskId, String taskTag) {
                                showToast("失败");

                            }
                        }));

    }

    /**
     * Rows of sales people. Each row opens that person's detail screen.
     */
    class SaleAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * index is the page number: page 1 replaces the rows and any other page appends them. This
         * is how a fresh search clears old results.
         */
        public void addData(ArrayList<JSONObject> result, int index) {
            if (index == 1)
                data.clear();
            data.addAll(result);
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
            View view = getLayoutInflater().inflate(R.layout.tj_xiao_shou_ll_item, null,
                    false);
            ImageView head_show = (ImageView) view.findViewById(R.id.head_show);
            TextView name = (TextView) view.findViewById(R.id.name);
            ImageView ren_zheng = (ImageView) view.findViewById(R.id.ren_zheng);
            ImageView tui_jian = (ImageView) view.findViewById(R.id.tui_jian);
            TextView zhi_wei = (TextView) view.findViewById(R.id.zhi_wei);
            TextView company = (TextView) view.findViewById(R.id.company);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            TextView distance = (TextView) view.findViewById(R.id.distance);
            JSONObject item = (JSONObject) getItem(position);
            try {
                app.IMAGE_LOADER.displayImage(item.getString("photo"),
                        head_show);
                name.setText(item.getString("user_name"));
                // company_relate_status 2 shows the verified badge, and is_recommend 1 shows the
                // recommended badge. A missing field throws, which is only logged and leaves the
                // rest of that row unfilled.
                if (item.getInt("company_relate_status") == 2)
                    ren_zheng.setVisibility(View.VISIBLE);
                else
                    ren_zheng.setVisibility(View.GONE);
                if (item.getInt("is_recommend") == 1)
                    tui_jian.setVisibility(View.VISIBLE);
                else
                    tui_jian.setVisibility(View.GONE);
                zhi_wei.setText(item.getString("company_position"));
                company.setText(item.getString("company_name"));
                distance.setText(item.getString("distance"));
                desc.setText("主营产品: " + item.getString("product_names"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            JSONObject item = (JSONObject) getItem(position);
            try {
                Intent intent = new Intent(SearchResaultActivity.this,
                        SalerDetailActivity.class);
                // Opens the detail screen by user_id. For a row without user_id the exception is
                // logged and nothing opens.
                intent.putExtra("id", item.getString("user_id"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Raw JSON body of the latest status-1 company response, passed whole to the map screen.
     */
    String qiye;

    /**
     * Follows the same page rules as SearchSale, using postsPager_qiye and companyAdapter, and
     * also keeps the raw response in qiye.
     */
    private void SearchCompany() {
        doHttpRequest(
                false,
                new NetWorkTask(
                        1,
                        "",
                        NetInterface.host + "appCompany_searchListByApp.action",
                        new String[]{"screen", "auto_sort", "pro_first",
                                "pro_second", "area", "search_text", "jd", "wd",
                                "sessionid", "page"},
                        new String[]{saixuan_id, sort_id, first_cate_id,
                                second_cate_id, area_name, key,
                                App.lng, App.lat, app.user.getSessionId(), postsPager_qiye + ""},
                        new OnTaskDoneCallBack() {

                            @Override
                            public void onTaskDoneSucess(String rawRes,
                                                         int taskId, String taskTag) {
                                try {
                                    JSONObject jo = new JSONObject(rawRes);
                                    int status = jo.getInt("status");
                                    if (status == 1) {
                                        // qiye is set before the rows are checked, so even an
                                        // empty page replaces it, and each later page overwrites
                                        // the one before.
                                        qiye = rawRes;
                                        JSONArray rows = jo.getJSONArray("rows");
                                        if (postsPager_qiye <= 1 || rows.length() != 0) {
                                            if (rows.length() != 0) {
                                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                                                for (int i = 0; i < rows.length(); i++) {
                                                    JSONObject item = rows
                                                            .getJSONObject(i);
                                                    data.add(item);
                                                }
                                                companyAdapter
                                                        .addData(data, postsPager_qiye);
                                                companyAdapter.notifyDataSetChanged();
                                                postsPager_qiye++;
                                            } else {
                                                sale_lv.setVisibility(View.GONE);
                                                chanpin_lv
                                                        .setVisibility(View.GONE);
                                                qiye_lv.setVisibility(View.GONE);
                                                none_resault_ll
                                                        .setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        showTipDialog(jo.getString("desc"), -1);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onTaskDoneFail(String rawRes,
                                                       int taskId, String taskTag) {
                                showToast("失败");

                            }
                        }));

    }

    /**
     * Rows of companies. Each row opens that company's detail screen.
     */
    class CompanyAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public void addData(ArrayList<JSONObject> result, int index) {
            if (index == 1)
                data.clear();
            data.addAll(result);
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
            View view = getLayoutInflater().inflate(R.layout.tj_qi_ye_ll_item,
                    null);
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
                // check_result 1 shows the verified badge.
                if (item.getInt("check_result") == 1)
                    ren_zheng.setVisibility(View.VISIBLE);
                else
                    ren_zheng.setVisibility(View.GONE);
                if (item.getInt("is_recommend") == 1)
                    tui_jian.setVisibility(View.VISIBLE);
                else
                    tui_jian.setVisibility(View.GONE);
                hang_ye.setText(item.getString("hangye"));
                // Example: sale_pcount 3 and product_count 12 give "3位销售 | 12个产品".
                gui_mo.setText(item.getString("sale_pcount") + "位销售 | "
                        + item.getString("product_count")
                        + "个产品");
                addr.setText("地址: " + item.getString("address"));
                distance.setText(item.getString("distance"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            JSONObject item = (JSONObject) getItem(position);
            Intent intent = new Intent(SearchResaultActivity.this,
                    QiyeDetailActivity.class);
            // optString gives an empty company_id instead of throwing when the field is missing.
            intent.putExtra("company_id", item.optString("company_id"));
            startActivity(intent);
        }
    }

    /**
     * The product search sends no area and no location, which is why the product tab hides the
     * area header. Otherwise it follows SearchSale, using postsPager_chanpin and productAdapter.
     */
    private void SearchProduct() {
        doHttpRequest(
                false,
                new NetWorkTask(
                        1,
                        "",
                        NetInterface.host + "appProduct_searchListByApp.action",
                        new String[]{"screen", "auto_sort", "pro_first",
                                "pro_second", "search_text", "sessionid", "page", },
                        new String[]{saixuan_id, sort_id, first_cate_id,
                                second_cate_id, key, app.user.getSessionId(),
                                postsPager_chanpin + ""}, new OnTaskDoneCallBack() {

                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId,
                                                 String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            int status = jo.getInt("status");
                            if (status == 1) {
                                JSONArray rows = jo.getJSONArray("rows");
                                // Same rule as the other searches: a first page is always handled,
                                // and a later page only when it has rows.
                                if (postsPager_chanpin <= 1
                                        || rows.length() != 0) {
                                    if (rows.length() != 0) {
                                        ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                                        for (int i = 0; i < rows.length(); i++) {
                                            JSONObject item = rows
                                                    .getJSONObject(i);
                                            data.add(item);
                                        }
                                        productAdapter.addData(data,
                                                postsPager_chanpin);
                                        productAdapter.notifyDataSetChanged();
                                        postsPager_chanpin++;
                                    } else {
                                        sale_lv.setVisibility(View.GONE);
                                        chanpin_lv.setVisibility(View.GONE);
                                        qiye_lv.setVisibility(View.GONE);
                                        none_resault_ll.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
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
     * Rows of products. Clicks are handled by each row's own listener set in getView.
     */
    class ProductAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        public ArrayList<JSONObject> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public void addData(ArrayList<JSONObject> result, int index) {
            if (index == 1)
                data.clear();
            data.addAll(result);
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
            View view = getLayoutInflater().inflate(R.layout.tj_can_ping_ll_item,
                    null);
            ImageView head_show = (ImageView) view.findViewById(R.id.head_show);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            TextView company = (TextView) view.findViewById(R.id.company);
            JSONObject item = (JSONObject) getItem(position);
            try {
                String pics = item.getString("product_pics");
                // product_pics is a comma-separated list, and only the first entry is shown, so
                // "a.jpg,b.jpg" shows a.jpg. An empty value leaves the image unset.
                if (!TextUtils.isEmpty(pics)) {
                    String[] imgs = pics.split(",");
                    app.IMAGE_LOADER.displayImage(imgs[0], head_show);
                }
                // Example: price 25 and unit_name kg give "¥ 25/kg".
                tv_price.setText("¥ " + item.getString("price") + "/"
                        + item.getString("unit_name"));
                name.setText(item.getString("product_name"));
                desc.setText(item.getString("product_intro"));
                company.setText(item.getString("company_name"));
                final String product_id = item.getString("product_id");
                // The row view handles the click itself and opens the product by product_id, so
                // onItemClick below stays empty.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchResaultActivity.this, ProductDetailActivity.class);
                        intent.putExtra("product_id", product_id);
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    }

    /**
     * Acts only on RESULT_OK, so a cancelled child screen leaves the search as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 9998) {
                // A new keyword and tab from SearchActivity. setSelectType clears the filters and
                // searches from page 1.
                key = data.getStringExtra("key");
                type = data.getIntExtra("type", 0);
                setSelectType(type);
            } else if (requestCode == 10012) {
                String city = data.getStringExtra("city");
                // An empty city clears the area. A city ending in "市" is stored without that last
                // character, so "杭州市" becomes "杭州". Any other value keeps the previous area_name.
                if (TextUtils.isEmpty(city)) {
                    area_name = "";
                } else {
                    if (city.endsWith("市")) {
                        area_name = city.substring(0, city.length() - 1);
                    }
                }
                // All three counters are reset so the search starts at page 1 with the new area.
                postsPager_sale = 1;
                postsPager_chanpin = 1;
                postsPager_qiye = 1;
                filterSearch();
            }
        }
    }

    /**
     * Grid of third-level categories inside one second-level row. firstJO and secJO are the parent
     * objects and must be set before the grid is shown, because both getView and onItemClick read
     * them.
     */
    class ThreeCaiLiaoAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {

        private JSONObject firstJO;
        private JSONObject secJO;

        public void setFirstJO(JSONObject firstJO) {
            this.firstJO = firstJO;
        }

        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        public ArrayList<JSONObject> getData() {
            return data;
        }

        public void setSecJO(JSONObject secJO) {
            this.secJO = secJO;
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
            View view = getLayoutInflater().inflate(R.layout.item_filter_gv,
                    null, false);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            JSONObject item = (JSONObject) getItem(position);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            try {
                // A cell is lit only when the whole path matches the current choice, so a
                // third-level id shared under another parent stays unlit. Example: picking "all"
                // under a second level stores three_cate_id "", so that grid's leading cell is the
                // one lit.
                if (firstJO.getString("product_cate_id").equals(first_cate_id)
                        && secJO.getString("second_cate_id").equals(
                        second_cate_id)
                        && item.getString("three_cate_id").equals(
                        three_cate_id)) {
                    txt.setTextColor(getResources().getColor(
                            R.color.text_gold));
                } else {
                    txt.setTextColor(getResources().getColor(
                            R.color.text_black));
                }
                txt.setText(item.getString("three_cate_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                JSONObject item = (JSONObject) getItem(position);
                // Row 0 is the "all" entry, so three_cate_id becomes "", which filterSearch labels
                // as all. Any other row stores its own id and name. In both cases the panel closes
                // and the search restarts at page 1.
                if (position == 0) {
                    first_cate_id = firstJO.getString("product_cate_id");
                    first_cate_name = firstJO.getString("cate_name");
                    second_cate_id = secJO.getString("second_cate_id");
                    second_cat_name = secJO.getString("second_cate_name");
                    three_cate_id = item.getString("three_cate_id");
                    three_cat_name = item.getString("three_cate_name");
                    // Redrawing the second-level rows rebuilds every grid, so each cell's
                    // highlight follows the new ids.
                    caiLiaoAdapter2.notifyDataSetChanged();
                    onClick(cailiao);
                } else {
                    first_cate_id = firstJO.getString("product_cate_id");
                    first_cate_name = firstJO.getString("cate_name");
                    second_cate_id = secJO.getString("second_cate_id");
                    second_cat_name = secJO.getString("second_cate_name");
                    three_cate_id = item.getString("three_cate_id");
                    three_cat_name = item.getString("three_cate_name");
                    caiLiaoAdapter2.notifyDataSetChanged();
                    onClick(cailiao);
                }
                postsPager_sale = postsPager_chanpin = postsPager_qiye = 1;
                filterSearch();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Called when a result list reaches its end. It fetches the current tab's next page with
     * unchanged filters, using the counter left by the last page that brought rows.
     */
    @Override
    public void loadMore() {
        if (type == 0) {
            SearchSale();
        } else if (type == 1) {
            SearchProduct();
        } else if (type == 2) {
            SearchCompany();
        }
    }
}
