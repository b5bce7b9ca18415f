/*
 * Loads a grid of topic categories for a channel and opens NewsAndCompanyActivity for the tapped
 * one. initTitle reads the title and id extras and builds a title bar with a back action. initView
 * attaches the grid adapter and calls initIndustryCategoryData, which posts the channel id and
 * fills the adapter from the response rows. onItemClick then reads the tapped category back from
 * the adapter and forwards its fields as extras.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.NewsAndCompanyCategoryAdapter;
import com.pelmeto.liao.entity.ExhibitionCategory;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAndCompanyCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private NewsAndCompanyCategoryAdapter mAdapter;
    /**
     * Set from the id extra in initTitle and sent as channel_id by initIndustryCategoryData, so
     * initTitle must run first.
     */
    private String channelId;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        String titleStr = getIntent().getStringExtra("title");
        channelId = getIntent().getStringExtra("id");
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText(titleStr);
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The title bar's back action goes through the normal back handling.
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_news_company_category);
        GridView gridView = (GridView) findViewById(R.id.news_company_gridview);
        mAdapter = new NewsAndCompanyCategoryAdapter(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);

        initIndustryCategoryData();
    }

    private void initIndustryCategoryData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channel_id", channelId);
        // Fixed parent and layer values, sent as strings like every other parameter.
        params.put("parent_id", "0");
        params.put("class_layer", "1");
        VolleyHttpClient client = new VolleyHttpClient(this);
        client.post(NetInterface.NEWS_COMPANY_CATEGORY_URL, params, "正在加载中", new RequestListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Gson gson = new Gson();
                // The rows field is parsed as a list of ExhibitionCategory, which replaces the
                // adapter's data.
                ArrayList<ExhibitionCategory> categoryList = gson.fromJson(response.getRows(), new TypeToken<ArrayList<ExhibitionCategory>>() {
                }.getType());
                mAdapter.changeDataSource(categoryList);
            }

            @Override
            public void onRequestFail(int code, String msg) {
                // Both failure paths only show the callback's message, and the adapter keeps its
                // current data.
                showToast(msg);
            }

            @Override
            public void onRequestError(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current data source, so it matches the list set in
        // the success callback.
        ExhibitionCategory item = mAdapter.getItem(position);
        Intent intent = new Intent(this, NewsAndCompanyActivity.class);
        intent.putExtra("category", item.getProduct_category_id());
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        // The is_hot value becomes the type extra; NewsAndCompanyActivity switches to its
        // five-year-plan pages when that value equals "2".
        intent.putExtra("type", item.getIs_hot());
        MyLog.i("id -------   " + item.getId());
        startActivity(intent);
    }
}
