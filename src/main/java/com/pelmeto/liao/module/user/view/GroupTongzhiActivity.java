/*
 * Shows a paged list of group notices (list_type 0) and lets the user clear them with the
 * toolbar's right text. initData builds the query map and loads page 1; refresh and load-more
 * change only pageindex in that map. The clear button calls clearMessage, and its success callback
 * clearMessageList reloads page 1 so the emptied list is shown.
 */
package com.pelmeto.liao.module.user.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.mine.presenter.MessagePresenter;
import com.pelmeto.liao.module.user.adapter.GroupTongzhiAdapter;
import com.pelmeto.liao.module.user.entity.GroupMessage;
import com.pelmeto.liao.module.user.view.iface.ITongzhiView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupTongzhiActivity extends BaseActivity implements ITongzhiView {

    private MessagePresenter messagePresenter;
    private SmartRefreshLayout smartRefreshLayout;
    private GroupTongzhiAdapter groupTongzhiAdapter;
    private int currentPageIndex = 1;
    /**
     * Query map built in initData and reused by every later request, with pageindex updated in
     * place.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_group_tongzhi);
    }

    @Override
    protected void initView() {
        setTitleText("通知");
        setRightTvText("清空");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        groupTongzhiAdapter = new GroupTongzhiAdapter(this);
        recyclerView.setAdapter(groupTongzhiAdapter);

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh goes back to page 1, so bindMessageList replaces the rows instead of
                // adding to them.
                currentPageIndex = 1;
                mParams.put("pageindex", currentPageIndex);
                messagePresenter.getTongzhiList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so bindMessageList appends rather than
                // replaces.
                currentPageIndex++;
                mParams.put("pageindex", currentPageIndex);
                messagePresenter.getTongzhiList(mParams);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        messagePresenter = new MessagePresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", currentPageIndex);
        // No is_handled filter is sent here, unlike the group application fragment.
        mParams.put("list_type", 0);
        messagePresenter.getTongzhiList(mParams);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            // rightTv is the 清空 text set in initView; it asks the presenter to clear the notices.
            case R.id.rightTv:
                messagePresenter.clearMessage();
                break;
        }
    }

    @Override
    public void clearMessageList(String msg) {
        // After a successful clear the page resets to 1, so the reload replaces the old rows
        // rather than adding to them.
        currentPageIndex = 1;
        mParams.put("pageindex", currentPageIndex);
        messagePresenter.getTongzhiList(mParams);
    }

    @Override
    public void bindMessageList(ArrayList<GroupMessage> datas) {
        // A null list keeps the current rows, but both spinners are still stopped at the end.
        if (datas != null) {
            if (currentPageIndex == 1) {
                groupTongzhiAdapter.clear();
            }
            groupTongzhiAdapter.addData(datas);
            // Fewer rows than the page size means this was the last page, so load-more is switched
            // off; a full page turns it back on.
            if (datas.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
