/*
 * Lists companies for the category id passed as the "category" extra and opens a detail screen for
 * a tapped row. initView installs the adapter and then calls initData, which posts the category id
 * and hands the Gson-parsed list to the adapter. A tap posts the row's id to a detail endpoint
 * and, only on success, starts InformationDetailActivity with the parsed detail plus fixed title,
 * label and share-type extras. The title bar reads the "title" extra, wires back and share, and
 * hides the like button.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.IndustryListAdapter;
import com.pelmeto.liao.entity.IndustryItem;
import com.pelmeto.liao.entity.InformationDetail;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class IndustryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Created in initView before initData is called, so the request callback always has an adapter
     * to fill.
     */
    private IndustryListAdapter mAdapter;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        String title = getIntent().getStringExtra("title");
        View mod_title_bar = getLayoutInflater().inflate(R.layout.title_material_detail, null, false);
        TextView title_tv = (TextView) mod_title_bar.findViewById(R.id.title_tv);
        title_tv.setText(title);

        RelativeLayout left_area = (RelativeLayout) mod_title_bar.findViewById(R.id.left_area);
        left_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // RESULT_OK is set before going back, so a caller that started this screen for a
                // result sees OK on a plain back tap.
                setResult(RESULT_OK);
                onBackPressed();
            }
        });

        ImageView share_btn = (ImageView) mod_title_bar.findViewById(R.id.share_btn);
        share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the common share URL with a fixed type code and id "0", unlike the detail
                // screen, which shares a specific record id.
                share(NetInterface.SHARED_URL, "18", "0");
            }
        });

        ImageView like_btn = (ImageView) mod_title_bar.findViewById(R.id.like_btn);
        like_btn.setVisibility(View.GONE);
        titleBar.setContentView(mod_title_bar);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_industry);

        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new IndustryListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Must run after the adapter is attached, because its success callback writes into
        // mAdapter.
        initData();
    }

    private void initData() {
        // The list is loaded once per creation from this extra; no refresh path exists on this
        // screen.
        String categoryId = getIntent().getStringExtra("category");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_id", categoryId);
        VolleyHttpClient client = new VolleyHttpClient(this);
        // Fail and error callbacks both just toast the message; nothing is retried and the list
        // stays as it was.
        client.post(NetInterface.INDUSTRY_URL, params, "正在加载中", new RequestListener() {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Gson gson = new Gson();
                // The values payload is parsed as a JSON array; the TypeToken keeps the element
                // type IndustryItem, which a plain class literal would lose to erasure.
                ArrayList<IndustryItem> industryList =
                        gson.fromJson(response.getValues(), new TypeToken<ArrayList<IndustryItem>>() {
                        }.getType());
                mAdapter.changeDataSource(industryList);
            }

            @Override
            public void onRequestFail(int code, String msg) {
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
        // The row is taken from the adapter by position, so it matches what the list is showing at
        // the time of the tap.
        IndustryItem item = (IndustryItem) parent.getAdapter().getItem(position);
        startIndustryDetailActivity(item);
    }

    /**
     * The detail is fetched before navigating, so a failed request leaves the user on this list;
     * each tap sends a new request.
     */
    private void startIndustryDetailActivity(final IndustryItem item) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", item.getId());
        MyLog.i("params ---- " + params);
        VolleyHttpClient client = new VolleyHttpClient(this);
        client.post(NetInterface.INDUSTRY_DETAIL_URL, params, "正在加载中", new RequestListener() {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Gson gson = new Gson();
                // The detail is a single JSON object, so a class literal is enough here.
                InformationDetail detail = gson.fromJson(response.getValues(), InformationDetail.class);
                Intent intent = new Intent(IndustryActivity.this, InformationDetailActivity.class);
                intent.putExtra("title", "企业详情");
                intent.putExtra("category", "企业介绍");
                // InformationDetailActivity reads this back with getSerializableExtra, so
                // InformationDetail has to stay Serializable.
                intent.putExtra("data", detail);
                // No "data2" extra is sent, so the detail screen hides its comment list and input
                // row.
                intent.putExtra("share_type", "19");
                startActivity(intent);
            }

            @Override
            public void onRequestFail(int code, String msg) {
                Toast.makeText(IndustryActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestError(int code, String msg) {
                Toast.makeText(IndustryActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPreRequest() {

            }
        });
    }
}
