/*
 * Shows a paged list of point history. The first page loads in initData, pull to refresh reloads
 * page 1, and load-more asks for the next page, all through the same parameter map sent to the
 * presenter. bindHistoryList replaces the rows for page 1 and appends them otherwise. It turns
 * load-more off once a page comes back shorter than the page size.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.mine.adapter.ScoreHistoryAdapter;
import com.pelmeto.liao.module.mine.entity.ScoreHistoryBean;
import com.pelmeto.liao.module.mine.presenter.ScoreGetPresenter;
import com.pelmeto.liao.module.mine.view.iface.IScoreHistoryView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreHistoryActivity extends BaseActivity implements IScoreHistoryView {
  private ScoreGetPresenter scoreGetPresenter;
  private ScoreHistoryAdapter mAdapter;
  private SmartRefreshLayout smartRefreshLayout;
  /**
   * Page number of the latest request. It starts at 1 and is written into mParams before each
   * request.
   */
  private int mCurrentPageinex = 1;
  /**
   * Shared request map created in initData. The refresh and load-more listeners change only
   * pageindex.
   */
  private HashMap<String, Object> mParams;

  @Override
  protected void init() {
    setToolBarResId(LAYOUT_DEFAULT, R.color.white);
    setContentResId(R.layout.activity_score_history);
  }

  @Override
  protected void initView() {
    setTitleText("积分记录");
    smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes bindHistoryList clear the old rows before it adds the reply.
        mCurrentPageinex = 1;
        mParams.put("pageindex", mCurrentPageinex);
        scoreGetPresenter.getScoreHistoryList(mParams);
      }
    });

    smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshLayout) {
        // The page number is advanced before the reply arrives, so after page 1 a load-more asks
        // for page 2.
        mCurrentPageinex++;
        mParams.put("pageindex", mCurrentPageinex);
        scoreGetPresenter.getScoreHistoryList(mParams);
      }
    });

    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
    mAdapter = new ScoreHistoryAdapter(mContext);
    recyclerView.setAdapter(mAdapter);
  }

  @Override
  protected void initEvent() {

  }

  @Override
  protected void initData() {
    scoreGetPresenter = new ScoreGetPresenter(this, this);

    mParams = new HashMap<>();
    mParams.put("pageindex", mCurrentPageinex);
    mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
    scoreGetPresenter.getScoreHistoryList(mParams);
  }

  @Override
  protected void onClickEvent(View v) {

  }

  @Override
  public void bindHistoryList(ArrayList<ScoreHistoryBean> list) {
    if (list != null) {
      // Page 1 replaces the rows and later pages are appended.
      if (mCurrentPageinex == 1) {
        mAdapter.clear();
      }
      mAdapter.addData(list);
      // A short page means no more data. If the page size were 20, a reply of 7 rows would disable
      // load-more, while a reply of 20 rows would keep it on.
      if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
        smartRefreshLayout.setEnableLoadmore(false);
      } else {
        smartRefreshLayout.setEnableLoadmore(true);
      }
    }
    // Both finish calls also run when the list is null, so the refresh and load-more indicators
    // stop after every reply.
    smartRefreshLayout.finishRefresh();
    smartRefreshLayout.finishLoadmore();
  }
}
