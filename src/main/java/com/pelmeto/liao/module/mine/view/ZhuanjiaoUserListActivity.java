/*
 * Shows a paged, searchable list of SalerBean entries and lets the user pick one for the record
 * passed in through the intent. The mParams map is shared request state; every trigger (clearing
 * the search box, pressing Enter, pull-to-refresh, load-more) edits it and then calls the
 * presenter's getUserList. The presenter answers through bindUserList, which uses
 * mCurrentPageindex to decide between replacing and appending rows. Tapping a row's child view
 * calls zhuanjiaoCompany with the intent's KEY_ID and that bean's id.
 */
package com.pelmeto.liao.module.mine.view;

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
import com.pelmeto.liao.module.home.entity.SalerBean;
import com.pelmeto.liao.module.mine.adapter.ZhuanjiaoAdapter;
import com.pelmeto.liao.module.mine.presenter.ZhuanjiaoPresenter;
import com.pelmeto.liao.module.mine.view.iface.IZhuanjiaoView;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhuanjiaoUserListActivity extends BaseActivity implements IZhuanjiaoView{
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page counter: search and refresh reset it to 1, load-more increments it, and
     * bindUserList reads it to decide whether to clear the list first.
     */
    private int mCurrentPageindex = 1;
    private ZhuanjiaoAdapter mAdapter;
    /**
     * One map reused for every request, so keys persist between calls: refresh and load-more only
     * overwrite pageindex and keep the current keyword filter.
     */
    private HashMap<String,Object> mParams;
    private ZhuanjiaoPresenter zhuanjiaoPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_zhuanjiao);

    }

    @Override
    protected void initView() {
        setTitleText("转交负责人");
        final EditText searchEt = findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing does not query; only emptying the box reloads, resetting to page 1 with a
                // blank keyword so later pages are unfiltered too.
                if(StringUtil.isEmpty(editable.toString())){
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", "");
                    zhuanjiaoPresenter.getUserList(mParams);
                }
            }
        });
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(KeyEvent.KEYCODE_ENTER == i) {
                    // The key listener sees both down and up events; only ACTION_DOWN searches,
                    // but the up event is still consumed, so one Enter press sends one request.
                    if(keyEvent.getAction() != KeyEvent.ACTION_DOWN) return true;
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    // Trimmed, so " ab " searches for "ab".
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    zhuanjiaoPresenter.getUserList(mParams);
                    return true;
                }
                return false;
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex",mCurrentPageindex);
                zhuanjiaoPresenter.getUserList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request, e.g. from 2 to 3 when page 2 was the last
                // loaded.
                mCurrentPageindex++;
                mParams.put("pageindex",mCurrentPageindex);
                zhuanjiaoPresenter.getUserList(mParams);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Up to 10 views of item type 0 are kept for reuse in this pool.
        viewPool.setMaxRecycledViews(0,10);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager,true);

        // Leaves a 10 px divider between rows, plus a 10 dp top margin on the whole block.
        LinearLayoutHelper helper = new LinearLayoutHelper(10);
        helper.setMargin(0, ScreenUtils.dpToPxInt(mContext,10),0,0);
        mAdapter = new ZhuanjiaoAdapter(mContext,helper);
        mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<SalerBean>() {
            @Override
            public void onChildViewClick(View view, SalerBean value) {
                // getIntExtra falls back to 0 when the intent has no KEY_ID extra.
                zhuanjiaoPresenter.zhuanjiaoCompany(getIntent().getIntExtra("KEY_ID",0),value.getId());
            }
        });
        delegateAdapter.addAdapter(mAdapter);

        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        zhuanjiaoPresenter = new ZhuanjiaoPresenter(this,this);
        mParams = new HashMap<>();
        mParams.put("pageindex",mCurrentPageindex);
        mParams.put("pagesize",KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("show_all",1);
        zhuanjiaoPresenter.getUserList(mParams);
    }

    @Override
    public void bindUserList(ArrayList<SalerBean> list) {
        // Page 1 replaces the list; any later page is appended.
        if(mCurrentPageindex == 1){
            mAdapter.clear();
        }
        mAdapter.addData(list);
        // A short page means no more data: with a page size of 10, a page of 7 items turns
        // load-more off, while 10 items keep it on.
        if(list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        }else{
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both are finished whichever action started the request, so any running header or footer
        // animation stops.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
