/*
 * Shows a paged, searchable list of professors and opens a detail web page when one is tapped.
 * Every way of loading feeds the shared mParams map with a page and keyword and asks
 * ProfessorPresenter for the list: the first load in initData, pull-to-refresh, load-more, the
 * search button, Enter in the search box, and clearing the box. The presenter answers through
 * bindProfessorList, which uses mCurrentPageindex to choose between replacing and appending rows
 * and to switch load-more on or off. Requests and replies share that one page counter, so a reply
 * is taken to belong to the page last asked for.
 */
package com.pelmeto.liao.module.cmf.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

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
import com.pelmeto.liao.module.cmf.adapter.ProfessorAdapter;
import com.pelmeto.liao.module.cmf.entity.ProfessorBean;
import com.pelmeto.liao.module.cmf.presenter.ProfessorPresenter;
import com.pelmeto.liao.module.cmf.view.iface.IProfessorView;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfessorSearchActivity extends BaseActivity implements IProfessorView {
    /**
     * Page last requested, starting at 1. Every request copies it into mParams under "pageindex",
     * and bindProfessorList reads it to decide between replacing and appending, so it must match
     * the page of the reply being bound.
     */
    private int mCurrentPageindex = 1;
    private ProfessorAdapter professorAdapter;
    private ProfessorPresenter professorPresenter;
    /**
     * Parameters shared by every load. "pagesize" is set once in initData, while "keyword" and
     * "pageindex" are overwritten before each search, so a refresh or load-more keeps the last
     * searched keyword.
     */
    private HashMap<String, Object> mParams;
    private EditText searchEt;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_professor_search);
    }

    @Override
    protected void initView() {
        //下拉刷新
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1 with whatever keyword is already in mParams,
                // so bindProfessorList replaces the rows instead of appending.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                professorPresenter.getProfessorList(mParams);
            }
        });

        //上拉加载
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before requesting: from page 2 this asks for page 3, and
                // because the index is no longer 1 the reply is appended.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                professorPresenter.getProfessorList(mParams);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Raises the pool limit for view type 0 to 20 scrapped views, up from RecyclerView's
        // default of 5 per type.
        recycledViewPool.setMaxRecycledViews(0, 20);
        // With true, DelegateAdapter uses the view types the sub-adapters report as they are, so
        // the pool limit above is keyed on the type the adapter itself returns.
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        // Vertical list with a 10dp gap between rows, converted to pixels for the screen density.
        LinearLayoutHelper helper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        professorAdapter = new ProfessorAdapter(mContext, helper);
        professorAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProfessorBean>() {
            @Override
            public void onItemClick(View view, ProfessorBean professorBean) {
                // Opens the shared web view screen, passing the tapped row's id and a detail title
                // as extras.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_professor))
                        .putExtra("KEY_ID", professorBean.getId()));
            }
        });
        delegateAdapter.addAdapter(professorAdapter);
        recyclerView.setAdapter(delegateAdapter);

        searchEt = findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit but acts only once the box is empty. It drops the keyword
                // and reloads page 1, which brings back the unfiltered list without pressing
                // search.
                if (StringUtil.isEmpty(s.toString())) {
                    mParams.put("keyword", "");
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    professorPresenter.getProfessorList(mParams);
                }
            }
        });

        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of Enter triggers a search, so one press sends one request
                // rather than two.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    professorPresenter.getProfessorList(mParams);
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it.
                return false;
            }
        });

    }

    @Override
    protected void initEvent() {
        // The activity itself is the listener, so both taps arrive in onClickEvent.
        findViewById(R.id.backCurrentIv).setOnClickListener(this);
        findViewById(R.id.searchBtnTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter and mParams are created here. The listeners set up in initView use both
        // and would throw a NullPointerException if they fired before this runs.
        professorPresenter = new ProfessorPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentPageindex);
        // The first load asks for page 1, and mParams has no "keyword" entry yet.
        professorPresenter.getProfessorList(mParams);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.backCurrentIv:
                finish();
                break;
            case R.id.searchBtnTv:
                // Runs the same search as pressing Enter: the trimmed text becomes the keyword and
                // paging restarts at 1.
                mParams.put("keyword", searchEt.getText().toString().trim());
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                professorPresenter.getProfessorList(mParams);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void bindProfessorList(ArrayList<ProfessorBean> list) {
        // A null list (a failed load) leaves the rows untouched and takes back a load-more page;
        // the spinners below are still stopped.
        if (list != null) {
            // Page 1 means a fresh search or refresh, so old rows are cleared before the new ones
            // are added. Later pages append.
            if (mCurrentPageindex == 1) {
                professorAdapter.clear();
            }
            professorAdapter.addData(list);
            // A page shorter than KEY_COMMONE_PAGE_SIZE, including an empty one, is treated as the
            // last page and turns load-more off. A full page turns it back on, so a new search
            // re-enables paging.
            if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        } else if (mCurrentPageindex > 1) {
            mCurrentPageindex --;
        }
        // Both spinners are stopped whichever action started the load, since the reply does not
        // say which one it was.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
