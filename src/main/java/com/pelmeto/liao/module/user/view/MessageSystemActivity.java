/*
 * Shows the system messages as a paged list with pull-to-refresh. initData builds the shared
 * request map with page index 1 and the page size, then asks the presenter for the first page.
 * Pulling down resets the index to 1, and pulling up increments it, before the same map is sent
 * again. Each page comes back through bindMessageList, which clears the adapter only for page 1
 * and appends otherwise, then uses the page length to decide whether more pages may exist.
 */
package com.pelmeto.liao.module.user.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.mine.entity.MessageBean;
import com.pelmeto.liao.module.mine.presenter.MessagePresenter;
import com.pelmeto.liao.module.mine.view.iface.IMessageView;
import com.pelmeto.liao.module.user.adapter.MessageCenterAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 系统消息
 */
public class MessageSystemActivity extends BaseActivity implements IMessageView {

    private MessageCenterAdapter mAdapter;
    private MessagePresenter messagePresenter;
    /**
     * One-based page number of the latest request; bindMessageList reads it to tell a first page
     * from a later one.
     */
    private int mCurrentIndex;
    private HashMap<String, Object> mParams;
    private SmartRefreshLayout smartRefresh;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_message_center);
    }

    @Override
    protected void initView() {
        setTitleText("系统消息");
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);

        // Both listeners use mParams and messagePresenter, which are created in initData, so
        // initData must have run before the first gesture.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex);
                messagePresenter.getMessageList(mParams);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mCurrentIndex += 1;
                mParams.put("pageindex", mCurrentIndex);
                messagePresenter.getMessageList(mParams);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MessageCenterAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        messagePresenter = new MessagePresenter(this, this);
        mCurrentIndex = 1;
        mParams = new HashMap<>();
        mParams.put("pageindex", String.valueOf(mCurrentIndex));
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        messagePresenter.getMessageList(mParams);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindMessageList(ArrayList<MessageBean> messageList) {
        if (mCurrentIndex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(messageList);
        // A page shorter than the page size is taken as the last one, so load-more is switched
        // off; a full page turns it back on, also after a refresh.
        if (messageList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }
        // Both finish calls run whichever gesture started the request, so the spinner of either
        // one stops.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }
}
