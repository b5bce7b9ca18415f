/*
 * Shows a paged, pull-to-refresh list of Daka members and routes a tapped member to a group
 * screen. initData builds the shared request map and fetches page 1. The refresh and load-more
 * listeners rewrite "pageindex" in that same map and call the presenter again. bindDaka merges
 * each returned page into the adapter. Tapping an item asks the presenter for the member's group
 * detail, and bindGroupDetail picks the screen to open; mParams is created in initData, so the
 * listeners depend on it having run before any gesture.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.adapter.DakaAdapter;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IDakaView;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：大咖达人复用UI的　全部界面
 */

public class DakaAllActivity extends BaseActivity implements IDakaView, IGroupDetailView {
    private DakaAdapter mAdapter;
    private ContactPresenter mContactPresenter;
    //请求参数
    private HashMap<String, Object> mParams;
    //当前Page页数
    private int mCurrentPage = 1;
    private SmartRefreshLayout smartRefreshLayout;


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_meeting_focuse);
    }

    @Override
    protected void initView() {
        setTitleText("更多大咖");
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes bindDaka clear the adapter instead of
                // appending.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);
                mContactPresenter.getDakaList(mParams);//请求网络获取数据
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number advances before the request, so bindDaka sees a value above 1
                // and appends; e.g. after page 2 has loaded, the next pull asks for page 3.
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage);
                mContactPresenter.getDakaList(mParams);//请求网络获取数据
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        //设置recycleView 复用池的大小
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Only view type 0 gets a pool of 20 held views; other types keep the pool default.
        viewPool.setMaxRecycledViews(0, 20);
        //创建Adapter
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        //布局参数
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        // The same 10dp value sets the gap between items (constructor argument) and the space
        // above the first item.
        linearLayoutHelper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new DakaAdapter(mContext, linearLayoutHelper);
        //添加Adapter
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean data) {
                // The group id is turned into a String for the presenter; the returned detail is
                // handled by bindGroupDetail.
                mContactPresenter.getGroupDetail("" + data.getGroup_id());
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initData() {
        // This activity fills both presenter roles; the map built here is reused by every later
        // request, with only pageindex changing.
        mContactPresenter = new ContactPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPage);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mContactPresenter.getDakaList(mParams);//请求网络获取数据
    }

    @Override
    public void bindGroupDetail(ContactGroupDetailBean groupDetailBean) {
        // Three outcomes, each passing the group id as "KEY_ID": need_join 0 with join_status 1
        // opens the joined detail, need_join 0 with any other status opens the joining detail, and
        // any nonzero need_join opens the option fill screen.
        if (groupDetailBean.getNeed_join() == 0) {//不用认证
            if (groupDetailBean.getJoin_status() == 1) {//加入已经通过
                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", groupDetailBean.getId()));
            } else {//加入申请中
                mContext.startActivity(new Intent(mContext, ContactGroupJioningDetailActivity.class).putExtra("KEY_ID", groupDetailBean.getId()));
            }
        } else {//需要填写表单
            mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class).putExtra("KEY_ID", groupDetailBean.getId()));
        }
    }

    @Override
    public void bindDaka(ArrayList<GroupMemberBean> groupMembers) {
        // Page 1 means a first load or a refresh, so old rows are dropped; later pages append.
        if (mCurrentPage == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(groupMembers);
        // A short page is taken as the last one: if the page size were 10 and 7 items arrived,
        // load-more is switched off until a full page comes back.
        if (groupMembers.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both indicators are finished because this method does not know which gesture started the
        // request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
