/*
 * Lets the user search and pick a topic from a paged list fetched through the trend API's topic
 * call. initData builds the shared query map and loads page 1. Typing in searchEt, pull-to-refresh
 * and load-more each set currentIndex, copy it into "pageindex" and call loadWeiboTopicDatas,
 * which always sends the current search text as "keyword". When a non-empty keyStr is passed, the
 * callback puts a "新小组" entry for that text at the top of the results. Failures roll currentIndex
 * back, and both refresh indicators are closed in every callback.
 */
package com.pelmeto.liao.module.trend.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.cldaxue.view.WeiboBaseActivity;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.trend.adapter.WeiboTopicChooseAdapter;
import com.pelmeto.liao.module.trend.entity.WeiboTopicBean;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.utils.NewPauseOnScrollListener;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiboTopicChooseListActivity extends WeiboBaseActivity {
    private RecyclerView recycler_view;
    private SmartRefreshLayout smartRefresh;
    private WeiboTopicChooseAdapter weiboTopicAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
    }

    @Override
    protected void initView() {
        this.setTitleText("话题");
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        searchEt = (EditText) findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each non-empty change shows the typed text as a single "新小组" row at once, then
                // reloads page 1 filtered by it; clearing the field leaves the list and the page
                // unchanged.
                if (!StringUtil.isEmpty(charSequence.toString())) {
                    mList.clear();
                    weiboTopicAdapter.clear();
                    mList.add(new WeiboTopicBean(charSequence.toString().trim(), "新小组"));
                    weiboTopicAdapter.addData(mList);
                    currentIndex = 1;
                    mParams.put("pageindex", currentIndex);
                    // The trimmed text is passed as keyStr so the response handler adds the same
                    // row again after it clears the adapter for page 1.
                    loadWeiboTopicDatas(charSequence.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentIndex = 1;
                mParams.put("pageindex", currentIndex);
                // Refresh passes null, so no "新小组" row is added, though "keyword" still carries
                // whatever is in searchEt.
                loadWeiboTopicDatas(null);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Next page; the increment is undone in onError if the request fails.
                currentIndex++;
                mParams.put("pageindex", currentIndex);
                loadWeiboTopicDatas(null);
            }
        });
        initRecyclerView();
    }

    private HashMap<String, Object> mParams;
    private int currentIndex = 1;
    /**
     * Holds only the one-row list built in onTextChanged.
     */
    private ArrayList<WeiboTopicBean> mList;

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mParams = new HashMap<>();
        mParams.put("pagesize", 40);
        mParams.put("pageindex", currentIndex);

        loadWeiboTopicDatas(null);
    }

    public void initRecyclerView() {
        weiboTopicAdapter = new WeiboTopicChooseAdapter(this);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(weiboTopicAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        recycler_view.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        //为RecyclerView添加Header和Footer
        recycler_view.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        //图片加载优化
        recycler_view.addOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, true
                ));
    }

    private void loadWeiboTopicDatas(final String keyStr) {
        // The keyword comes from the field's current untrimmed text, not from keyStr, so refresh
        // and load-more keep the active search filter.
        mParams.put("keyword", searchEt.getText().toString());
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).getWeiboTopics(mParams),
                new HttpRxCallback<ArrayList<WeiboTopicBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<WeiboTopicBean>> response) {

                if (response.getStatus() == 1) {
                    ArrayList<WeiboTopicBean> list = response.getData();
                    // Page 1 replaces all rows, including the one added in onTextChanged; later
                    // pages append.
                    if (currentIndex == 1) {
                        weiboTopicAdapter.clear();
                    }
                    //集合顶部添加搜索内容
                    if (!StringUtil.isEmpty(keyStr)) {
                        // The extra row is inserted at index 0 of the response list before that
                        // list is handed to the adapter.
                        list.add(0, new WeiboTopicBean(keyStr, "新小组"));
                    }
                    weiboTopicAdapter.addData(list);
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    // The size check counts the inserted row; e.g. 39 matches plus the search row
                    // make 40 and keep load-more enabled.
                    if (list.size() < 40) {
                        smartRefresh.setEnableLoadmore(false);
                    } else {
                        smartRefresh.setEnableLoadmore(true);
                    }
                }
                // Both indicators are closed whatever the status, because either refresh or
                // load-more may have started this request.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onError(int errorno, String msg) {
                // Undo the load-more increment so the same page is asked for next time.
                if (currentIndex > 1) {
                    currentIndex--;
                    mParams.put("pageindex", currentIndex);
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * Overrides from WeiboBaseActivity taking Glide arguments; both do nothing and return false.
     */
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

}
