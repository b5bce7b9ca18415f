/*
 * Shows a paged, searchable list of news items from QushiPresenter, with pull-to-refresh,
 * load-more, a current/total page indicator and a scroll-to-top button. initData builds the shared
 * request map (page size, page index, category 1) and sends the first request. Every later request
 * reuses and edits that same map from the refresh, load-more and search listeners set up in
 * initView. The presenter answers through bindNewsList, which replaces the list when
 * mCurrentPageindex is 1 and appends to it otherwise, so that field must be set before each
 * request.
 */
package com.pelmeto.liao.module.cmf.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.cmf.adapter.CmfQushiAdapter;
import com.pelmeto.liao.module.cmf.presenter.QushiPresenter;
import com.pelmeto.liao.module.cmf.view.iface.IQushiView;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: CMF趋势
 */
public class CmfQushiFragment extends BaseFragment implements IQushiView {
    /**
     * Shared request parameters, created in initData; the listeners below rely on it existing
     * before any user action triggers them. The keys written are pagesize, pageindex, mat_category
     * and keyword.
     */
    private HashMap<String, Object> mParams;
    private TextView tvCurPage;
    private TextView tvTotalPage;
    private RecyclerView recyclerView;
    private int adapterNowPos;
    /**
     * 1-based page of the latest request; bindNewsList reads it to choose between replacing and
     * appending rows.
     */
    private int mCurrentPageindex = 1;
    private CmfQushiAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private EditText searchEt;
    private QushiPresenter qushiPresenter;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_cmf_qushi;
    }

    @Override
    protected void initView() {
        tvCurPage = (TextView) mView.findViewById(R.id.tvCurPage);
        tvTotalPage = (TextView) mView.findViewById(R.id.tvTotalPage);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        int orangePadding = ScreenUtils.dpToPxInt(mContext, 10.0f);
        // The same 10dp value serves both as the spacing between rows and as the margin on all
        // four sides of the list.
        LinearLayoutHelper lineLayoutHelper = new LinearLayoutHelper(orangePadding);
        lineLayoutHelper.setMargin(orangePadding, orangePadding, orangePadding, orangePadding);
        mAdapter = new CmfQushiAdapter(mContext, lineLayoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<NewBean>() {
            @Override
            public void onItemClick(View view, NewBean data) {
                // Opens the detail web page for the tapped item, identified by its id.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_new))
                        .putExtra("KEY_ID", data.getId()));
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This cast relies on the layout manager set on this RecyclerView above.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                adapterNowPos = manager.findFirstVisibleItemPosition();
                // Shows the 1-based page of the first visible item. Whether or not StringUtil.isInteger
                // accepts the quotient's text, the whole quotient plus one is shown. With a page size
                // of 10, position 25 shows 3, position 20 shows 3 and position 0 shows 1.
                if (StringUtil.isInteger(String.valueOf(adapterNowPos / (KeyConstant.KEY_COMMONE_PAGE_SIZE * 1.0)))) {
                    tvCurPage.setText(adapterNowPos / KeyConstant.KEY_COMMONE_PAGE_SIZE + 1 + "");
                } else {
                    tvCurPage.setText(adapterNowPos / KeyConstant.KEY_COMMONE_PAGE_SIZE + 1 + "");
                }
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes bindNewsList clear the old rows and recompute the total
                // page count.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                qushiPresenter.getQushiNews(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page index is advanced before the request, so the response is appended; for
                // example, after pages 1 and 2 the next request asks for pageindex 3.
                mCurrentPageindex += 1;
                mParams.put("pageindex", mCurrentPageindex);
                qushiPresenter.getQushiNews(mParams);
            }
        });
        searchEt = (EditText) mView.findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied box triggers a request here: it clears the keyword and reloads
                // page 1, while typed text waits for the search key.
                if (StringUtil.isEmpty(editable.toString())) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", "");
                    qushiPresenter.getQushiNews(mParams);
                }
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 判断当前是否为“搜索”功能
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    // The keyword is trimmed, and the method returns true so the search action
                    // counts as handled.
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    qushiPresenter.getQushiNews(mParams);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        mView.findViewById(R.id.rlToTop).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        qushiPresenter = new QushiPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("mat_category", 1);
        qushiPresenter.getQushiNews(mParams);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rlToTop:
                // Jumps back to the first item without a smooth scroll.
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    public void bindNewsList(ArrayList<NewBean> list, int totalNumber) {
        // The total page count is derived only from page-1 responses; later pages leave the label
        // as it was set then.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();
            // If StringUtil.isInteger accepts the text of the exact quotient, the whole quotient
            // is shown; otherwise one page is added for the remainder. With a page size of 10, a
            // total of 25 gives "2.5", so the else branch shows 2 + 1 = 3.
            if (StringUtil.isInteger(String.valueOf(totalNumber / (KeyConstant.KEY_COMMONE_PAGE_SIZE * 1.0)))) {
                tvTotalPage.setText(totalNumber / KeyConstant.KEY_COMMONE_PAGE_SIZE + "");
            } else {
                tvTotalPage.setText(totalNumber / KeyConstant.KEY_COMMONE_PAGE_SIZE + 1 + "");
            }
        }
        mAdapter.addData(list);
        // A page shorter than the page size is taken as the last one, and load-more is switched
        // off; a full page switches it back on. When the total is an exact multiple of the page
        // size, the last full page leaves it on, and the next request's empty list turns it off.
        if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both are finished because this response may answer either a refresh or a load-more, and
        // nothing here records which one started it.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
