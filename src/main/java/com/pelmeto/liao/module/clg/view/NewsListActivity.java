/*
 * Shows a paged, searchable list of news items in one category. initData builds a shared request
 * map and asks NewsPresenter for page 1. Refresh, load more, clearing the search box and pressing
 * Enter all edit that same map and call getNewList again. bindNewsList replaces the list for page
 * 1 and appends later pages, keeping load-more on only while full pages arrive. Tapping an item
 * opens its detail in a web view, with no login check.
 */
package com.pelmeto.liao.module.clg.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.adapter.NewAdapter;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.presenter.NewsPresenter;
import com.pelmeto.liao.module.clg.view.iface.INewsView;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListActivity extends BaseActivity implements INewsView {

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page number sent as pageindex. bindNewsList checks it against 1 to decide whether to
     * replace or append, so it is set before each request.
     */
    private int mCurrentPageindex = 1;
    /**
     * Parameters shared by every request. A search keyword stays here, so refresh and load-more
     * keep filtering by it until the box is cleared. The map is built in initData, which the
     * listeners depend on having run.
     */
    private HashMap<String, Object> mParams;
    private NewsPresenter newsPresenter;
    private NewAdapter mAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_newslist);
    }

    @Override
    protected void initView() {
        // The title is whatever the caller put in KEY_TITLE.
        setTitleText(getIntent().getStringExtra("KEY_TITLE"));
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the reply replace the current rows.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                newsPresenter.getNewList(mParams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request so the reply is appended; after the
                // first load this asks for page 2.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                newsPresenter.getNewList(mParams);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 views of view type 0 for reuse.
        viewPool.setMaxRecycledViews(0, 10);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        LinearLayoutHelper helper = new LinearLayoutHelper(1);
        int dp = ScreenUtils.dpToPxInt(mContext, 10);
        helper.setMargin(dp, dp, dp, dp);
        mAdapter = new NewAdapter(mContext, helper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<NewBean>() {
            @Override
            public void onItemClick(View view, NewBean newBean) {
                // Opens the detail with a fixed title and the news id as KEY_ID.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.detail_new)).putExtra("KEY_ID", newBean.getId()));
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);

        EditText searchEt = findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box requests here: it clears the keyword and reloads page 1.
                // Non-empty text waits for Enter.
                if(StringUtil.isEmpty(s.toString())){
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", "");
                    newsPresenter.getNewList(mParams);
                }
            }
        });
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    // The keyword is trimmed, so spaces alone search with an empty keyword.
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    newsPresenter.getNewList(mParams);
                }
                // Returning false lets the EditText handle the key too.
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backIconIv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        newsPresenter = new NewsPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // mat_category comes from KEY_TYPE, 0 when absent, and fixes the category for this screen.
        mParams.put("mat_category", getIntent().getIntExtra("KEY_TYPE", 0));
        newsPresenter.getNewList(mParams);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.backIconIv:
                finish();
                break;
        }
    }

    @Override
    public void bindNewsList(ArrayList<NewBean> beans) {
        // Page 1 covers the first load, a refresh or a new search, and replaces the rows; other
        // pages append.
        if(mCurrentPageindex == 1){
            mAdapter.clear();
        }
        mAdapter.addData(beans);
        // With a page size of 10, a reply of 7 items, or an empty one, turns load-more off, while
        // 10 items keep it on.
        if(beans.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }

        // Both indicators are finished, since either gesture may have started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
