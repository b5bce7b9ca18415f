/*
 * Shows a paged, searchable list of enterprises. initData builds one shared request map and asks
 * EnterprisePresenter for page 1. Every later request edits that same map and calls
 * getEnterpriseList again: pull to refresh, load more, clearing the search box or pressing Enter.
 * Results come back through bindEnterpriseList, which replaces or appends rows and switches
 * load-more on or off. Tapping a row or the apply image first passes a login check.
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
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.presenter.EnterprisePresenter;
import com.pelmeto.liao.module.clg.view.iface.IEnterpriseView;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.EnterpriseAdapter;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class EnterpriseActivity extends BaseActivity implements IEnterpriseView{

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page number sent as pageindex. bindEnterpriseList compares it with 1 to choose
     * between replacing and appending, so each listener sets it before making its request.
     */
    private int mCurrentPageindex = 1;
    /**
     * Request parameters shared by every request. A keyword set by a search stays in the map, so
     * refresh and load-more keep using it until the box is cleared. The map is created in
     * initData, so the listeners below depend on that having run first.
     */
    private HashMap<String, Object> mParams;
    private EnterprisePresenter enterprisePresenter;
    private EnterpriseAdapter mAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_enterprise);
    }

    @Override
    protected void initView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 so the reply replaces the list instead of being
                // appended.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                enterprisePresenter.getEnterpriseList(mParams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so the reply is appended; after the
                // first load this asks for page 2.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                enterprisePresenter.getEnterpriseList(mParams);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps no recycled views for view type 0, so views of that type are created afresh rather
        // than reused.
        viewPool.setMaxRecycledViews(0, 0);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        LinearLayoutHelper helper = new LinearLayoutHelper(1);
        // A 10dp margin on every side, converted to pixels for the screen density.
        int dp = ScreenUtils.dpToPxInt(mContext, 10);
        helper.setMargin(dp, dp, dp, dp);
        mAdapter = new EnterpriseAdapter(mContext, helper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<EnterpriseBean>() {
            @Override
            public void onItemClick(View view, EnterpriseBean enterpriseBean) {
                // Details need a logged-in user. The company id is passed as KEY_ID, which
                // EnterpriseDetailActivity reads as an int.
                if(AppApplication.getInstance().checkLogin(mContext)){
                    startActivity(new Intent(mContext, EnterpriseDetailActivity.class).putExtra("KEY_ID", enterpriseBean.getCompany_id()));
                }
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
                // Only an emptied box sends a request here: it drops the keyword and reloads page
                // 1. Typed text is searched only when Enter is pressed.
                if(StringUtil.isEmpty(s.toString())){
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", "");
                    enterprisePresenter.getEnterpriseList(mParams);
                }
            }
        });
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    // The keyword is trimmed, so input of only spaces searches with an empty
                    // keyword.
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    enterprisePresenter.getEnterpriseList(mParams);
                }
                // Returning false leaves the key for the EditText to handle as well.
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backIconIv).setOnClickListener(this);
        findViewById(R.id.imgApplyRuzhu).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        enterprisePresenter = new EnterprisePresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // list_type comes from the KEY_TYPE extra and is 0 when the caller sets none. It stays
        // fixed for this screen.
        mParams.put("list_type", getIntent().getIntExtra("KEY_TYPE", 0));
        enterprisePresenter.getEnterpriseList(mParams);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.backIconIv:
                finish();
                break;
            case R.id.imgApplyRuzhu:
                if(AppApplication.getInstance().checkLogin(mContext)){
                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));                }
                break;
        }
    }

    @Override
    public void bindEnterpriseList(ArrayList<EnterpriseBean> beans) {
        // Page 1 covers the first load, a refresh and a new search, and replaces the list; later
        // pages are appended.
        if(mCurrentPageindex == 1){
            mAdapter.clear();
        }
        mAdapter.addData(beans);
        // A short reply means nothing more to load. With a page size of 10, a reply of 7 items, or
        // an empty one, turns load-more off, while 10 items keep it on.
        if(beans.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }

        // Both finish calls run whichever gesture started the request, so whichever indicator is
        // showing stops.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
