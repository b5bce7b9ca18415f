/*
 * Shows a paged list of meetings or trainings with three filter menus and a search button. One
 * parameter map is built in initData and then changed by the pull-to-refresh, load-more and filter
 * callbacks, each of which passes it to MeetingPresenter.getMeetingList. Results come back through
 * bindMeetingList, and the three filter option lists come back through bindSortCategory,
 * bindSortTime and bindSortLeixing. mCurrentPageindex is shared between the request side and
 * bindMeetingList, which uses it to decide whether to replace the list or append to it.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.adapter.MeetingAdapter;
import com.pelmeto.liao.module.home.entity.MeetingBean;
import com.pelmeto.liao.module.home.presenter.MeetingPresenter;
import com.pelmeto.liao.module.home.view.iface.IMeetingListView;
import com.pelmeto.liao.module.home.view.iface.IMeetingSortView;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会议列表
 */

public class MeetingActivity extends BaseActivity implements IMeetingListView, IMeetingSortView {

    /**
     * Created in initData with this activity as both arguments. The listeners set up in initView
     * call it, so they rely on initData having run before any refresh, load-more or filter event.
     */
    private MeetingPresenter meetingPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    private MeetingAdapter mAdapter;
    private PopMenuView popMenuView;

    //分页
    private int mCurrentPageindex = 1;
    /**
     * Single request map reused for every list call. Filter keys, once set, stay in it across
     * refresh and paging; only pageindex is rewritten each time.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_meeting);
    }

    @Override
    protected void initView() {
        setTitleText("活动");
        setRightIvResId(R.drawable.search_gray);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which makes bindMeetingList clear the adapter before
                // adding the reply.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                meetingPresenter.getMeetingList(mParams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request, so bindMeetingList sees a value
                // above 1 and appends.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                meetingPresenter.getMeetingList(mParams);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter = new MeetingAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MeetingBean>() {
            @Override
            public void onItemClick(View view, MeetingBean bean) {
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                //跳转id
                intent.putExtra("id", bean.getId()+"");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);

        popMenuView = (PopMenuView) findViewById(R.id.popLayout);
        ArrayList<String> menuItemTitle = new ArrayList<>();
        // These three title strings are the keys that the style, data, default-title and
        // click-dispatch calls below use to address each menu.
        menuItemTitle.add(getString(R.string.category_meeting));
        menuItemTitle.add(getString(R.string.time_meeting));
        menuItemTitle.add(getString(R.string.leixing_meeting));
        popMenuView.setMenuItemTitle(menuItemTitle);

        //itemMenu样式
        popMenuView.setMenuItemStyle(getString(R.string.category_meeting), PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle(getString(R.string.time_meeting), PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle(getString(R.string.leixing_meeting), PopMenuView.MenuItemStyle.LIST);
        //排序点击事件回调
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String itemTitle, SortItem sortItem) {
                //条件筛选参数处理
                if (getString(R.string.category_meeting).equals(itemTitle)) {

                    // The category filter sends the item's id, while time and type send its value.
                    // The "全部" items that the bind methods put at index 0 are what the user picks
                    // to clear a filter.
                    mParams.put("category_id", sortItem.getId());
                } else if (getString(R.string.time_meeting).equals(itemTitle)) {

                    mParams.put("time_scale", sortItem.getValue());
                } else if (getString(R.string.leixing_meeting).equals(itemTitle)) {

                    mParams.put("hyhy_leixing", sortItem.getValue());
                }
                // Any filter change starts over at page 1, so the current list is replaced, not
                // extended.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                meetingPresenter.getMeetingList(mParams);
            }
        });
    }

    @Override
    protected void initData() {
        meetingPresenter = new MeetingPresenter(this, this);

        mParams = new HashMap<>();
        // The first request is for page 1 with the fixed page size.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        //type：1会议 其他培训
        mParams.put("activity_type", getIntent().getIntExtra("KEY_TYPE", 1));
        // The type defaults to 1 and is_cmf defaults to 0 when the caller gives no extra.
        mParams.put("is_cmf", getIntent().getIntExtra("KEY_IS_CMF", 0));
        //获取列表
        meetingPresenter.getMeetingList(mParams);
        //获取排序信息
        meetingPresenter.getSortCategory();
        // The three sort requests are separate calls. Each one fills its menu through its own bind
        // method, in whatever order the replies arrive.
        meetingPresenter.getSortTime();
        meetingPresenter.getSortLeixing();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.rightIv) {
            Intent searchIntent = new Intent(mContext, MeetingSearchActivity.class);
            // The search screen gets the same KEY_TYPE, with the same default of 1, so it searches
            // the same kind of activity.
            searchIntent.putExtra("KEY_TYPE", getIntent().getIntExtra("KEY_TYPE", 1));
            startActivity(searchIntent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        }
    }

    @Override
    public void bindMeetingList(ArrayList<MeetingBean> beanList) {
        // A null list changes neither the adapter nor the refresh and load-more state.
        if (beanList != null){

            // Page 1 means a first load, refresh or filter change, so old rows are dropped.
            if (mCurrentPageindex == 1){
                mAdapter.clear();
            }

            mAdapter.addData(beanList);
            // A reply shorter than KEY_COMMONE_PAGE_SIZE is taken as the last page. With a page
            // size of N, a reply of N−1 items turns load-more off, and a full reply of N turns it
            // on again.
            if (beanList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            }else{
                smartRefreshLayout.setEnableLoadmore(true);
            }

            // Both are finished because this one method answers refresh requests and load-more
            // requests alike.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void bindSortCategory(ArrayList<SortItem> sortItemList) {
        if (sortItemList != null){
            // This inserts into the list it was given, so "全部" becomes the first option of the
            // category menu.
            sortItemList.add(0, new SortItem(0, "全部"));
            popMenuView.setMenuItemData(getString(R.string.category_meeting), sortItemList);
        }

        //默认标题
        if (getIntent().getIntExtra("KEY_TYPE", 1) == 1) {
            // The category menu's default title is set even when the list is null. KEY_TYPE 1
            // gives "会议", and any other value gives "培训".
            popMenuView.setMenuItemDefaultTitle(getString(R.string.category_meeting), "会议");
        } else {
            popMenuView.setMenuItemDefaultTitle(getString(R.string.category_meeting), "培训");
        }
    }

    @Override
    public void bindSortTime(ArrayList<SortItem> sortItemList) {
        if (sortItemList != null){
            // The time and type menus also get a leading "全部" option.
            sortItemList.add(0, new SortItem("全部", ""));
            popMenuView.setMenuItemData(getString(R.string.time_meeting), sortItemList);
        }
    }

    @Override
    public void bindSortLeixing(ArrayList<SortItem> sortItemList) {
        if (sortItemList != null){
            sortItemList.add(0, new SortItem("全部", ""));
            popMenuView.setMenuItemData(getString(R.string.leixing_meeting), sortItemList);
        }
    }
}
