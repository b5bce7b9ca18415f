/*
 * Shows a paged list of investment meetings that can be filtered by four drop-down menus:
 * category, industry, time and type. initData builds the shared request map mParams from intent
 * extras, creates the presenter, asks it for the first page and for the menu data, and builds the
 * type menu locally. The presenter answers through the bind callbacks: bindMeetingNew fills the
 * list, and the other bind methods fill the menus and preselect titles that match the intent
 * extras. Pull-to-refresh, load-more and every menu pick change mParams and send the whole map
 * again. So the refresh, load-more and menu listeners rely on initData having already created
 * mParams.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.adapter.MeetingAdapterNew;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.presenter.MeetingNewPresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingNewView;
import com.pelmeto.liao.wiget.PopMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingNewActivity extends BaseActivity implements IMeetingNewView {
    private SmartRefreshLayout smartRefreshLayout;
    private TextView tv_publish;
    private MeetingAdapterNew mAdapter;
    /**
     * Shared request parameters, sent whole on every load. Each filter pick overwrites only its
     * own key, so filters chosen earlier stay in effect and combine with later ones.
     */
    private HashMap<String, Object> mParams;
    private MeetingNewPresenter meetingNewPresenter;
    /**
     * Page number, starting at 1. bindMeetingNew checks for the value 1 to decide whether to
     * replace the list or append to it.
     */
    private int mCurrentPage = 1;
    private PopMenuView popLayout;
    private ArrayList<SortItem> categoryList;
    /**
     * Filter values taken from the intent, kept so the menus can show a preselected title once
     * their data arrives. A value of 0 means no title is preselected.
     */
    private int inputCategory;
    private int timeScale;
    private int fabuType;

    public static final int MEETING = 16061408;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_meeting_new);
    }

    @Override
    protected void initView() {
        tv_publish = (TextView)findViewById(R.id.tv_publish);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh goes back to page 1, so bindMeetingNew clears the old rows before
                // adding the new ones.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage + "");
                loadDatas();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent. For example, after page 2 has
                // loaded, a pull requests page 3, and its rows are appended.
                mCurrentPage ++;
                mParams.put("pageindex", mCurrentPage + "");
                loadDatas();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        linearLayoutHelper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new MeetingAdapterNew(mContext, linearLayoutHelper);

        //点击查看详情
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting data) {
                // The listener can pass null, and nothing opens in that case. The detail screen
                // gets the id as a String.
                if (data != null) {
                    Intent intent = new Intent(MeetingNewActivity.this, InvestmentMeetingDetailActivity.class);
                    intent.putExtra("id", "" + data.getId());
                    startActivity(intent);
                }
            }
        });


        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);


        popLayout = (PopMenuView) findViewById(R.id.popLayout);
        ArrayList<String> menuItemTitle = new ArrayList<>();
        menuItemTitle.add("分类");
        menuItemTitle.add("行业");
        menuItemTitle.add("时间");
        menuItemTitle.add("类型");
        popLayout.setMenuItemTitle(menuItemTitle);
        popLayout.setMenuItemStyle("分类", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("时间", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("类型", PopMenuView.MenuItemStyle.LIST);

        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem data) {
                // Every branch resets to page 1 so the filtered result replaces the list. Category
                // writes the item's id, while the other three menus write the item's value.
                if ("分类".equals(title)) {
                    mCurrentPage = 1;
                    mParams.put("pageindex", mCurrentPage);
                    mParams.put("category_id", data.getId());
                    loadDatas();
                } else if ("行业".equals(title)) {
                    mCurrentPage = 1;
                    mParams.put("pageindex", mCurrentPage);
                    mParams.put("hyhy_leixing", data.getValue());
                    loadDatas();
                } else if ("时间".equals(title)) {
                    mCurrentPage = 1;
                    mParams.put("pageindex", mCurrentPage);
                    mParams.put("time_scale", data.getValue());
                    loadDatas();
                } else if ("类型".equals(title)) {
                    mCurrentPage = 1;
                    mParams.put("pageindex", mCurrentPage);
                    mParams.put("fabu_type", data.getValue());
                    loadDatas();
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        tv_publish.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // INVISIBLE hides the right icon but keeps its space in the layout.
        findViewById(R.id.iv_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        // The page size of 40 must match the 40 threshold in bindMeetingNew, which decides whether
        // more pages exist.
        mParams.put("pageindex", mCurrentPage);
        mParams.put("pageSize", 40);

        // An absent extra defaults to 0 and is still sent. 0 is also the value of the "全部" entry
        // in the category, time and type menus.
        inputCategory = getIntent().getIntExtra(KeyConstant.CATEGORY, 0);
        mParams.put("category_id", inputCategory);

        timeScale = getIntent().getIntExtra(KeyConstant.TIME_SCALE, 0);
        mParams.put("time_scale", timeScale);

        fabuType = getIntent().getIntExtra(KeyConstant.KEY_FABU_TYPE, 0);
        mParams.put("fabu_type", fabuType);

        int recommend = getIntent().getIntExtra(KeyConstant.KEY_RECOMMENT, 0);
        mParams.put("isRecommend", recommend);

        int isCMF = getIntent().getIntExtra("KEY_IS_CMF", 0);
        mParams.put("is_cmf", isCMF);

        meetingNewPresenter = new MeetingNewPresenter(this, this);
        loadDatas();
        // Menu data is requested after the list. The two kinds of result arrive through separate
        // callbacks, so they do not depend on each other.
        initPopDatas();
    }

    private void loadDatas() {
        meetingNewPresenter.getMeetingNew(mParams);
    }

    private void initPopDatas() {
        meetingNewPresenter.getCategoryPopNew();
        meetingNewPresenter.getHangyePop();
        meetingNewPresenter.getTimePop();
        loadTypePop();
    }

    private void loadTypePop() {
        // The type menu is fixed locally. Its values 0, 1 and 2 are the same numbers that the
        // fabu_type extra and parameter use.
        ArrayList<SortItem> sortItems = new ArrayList<>();
        sortItems.add(new SortItem("全部", "0"));
        sortItems.add(new SortItem("官方举办", "1"));
        sortItems.add(new SortItem("用户发起", "2"));
        popLayout.setMenuItemData("类型", sortItems);

        // The title is preselected only for 1 or 2. Any other nonzero value leaves the default
        // title.
        if (fabuType != 0) {
            if (fabuType == 1) {
                popLayout.setMenuItemDefaultTitle("类型", "官方举办");
            } else if (fabuType == 2) {
                popLayout.setMenuItemDefaultTitle("类型", "用户发起");
            }
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                // If checkLogin returns false, nothing is started here.
                if (AppApplication.getInstance().checkLogin(this)){
                    Intent intent = new Intent(this,FabuActivity.class);
                    intent.putExtra("item", 160527012);
                    // categoryList stays null until bindCategoryPop has delivered the categories.
                    intent.putExtra("bean", categoryList);
                    startActivity(intent);
                }
                break;
            case R.id.tv_search:
                Intent intent = new Intent(this, MeetingSearchActivity.class);
                intent.putExtra(KeyConstant.KEY_BEAN, categoryList);
                startActivity(intent);
                // The transition override is called right after startActivity so that it applies
                // to this launch.
                overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
                break;
        }
    }

    @Override
    public void bindMeetingNew(ArrayList<InvestmentMeeting> result) {
        // Page 1 means a first load, refresh or filter change, so the previous rows are dropped.
        // Later pages append.
        if (mCurrentPage == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(result);
        // A short page is treated as the last one. For example, 25 rows disables load-more.
        // Exactly 40 rows keeps it enabled, and if the next page then returns 0 rows, that page
        // disables it.
        if (result.size() < 40) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both calls are made because it is not tracked whether a refresh or a load-more started
        // this request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindCategoryPop(ArrayList<SortItem> result) {
        // categoryList is the same list that gets "全部" prepended below, so the publish and search
        // screens receive that entry too. It is assigned even when the result is null.
        categoryList = result;
        if (result != null) {
            SortItem sortItem = new SortItem();
            sortItem.setId(0);
            sortItem.setTitle("全部");
            // The "全部" entry with id 0 matches the default category_id of 0 sent when no category
            // extra is given.
            result.add(0, sortItem);
            popLayout.setMenuItemData("分类", result);

            if (inputCategory != 0) {
                // The loop does not stop at a match, so if ids repeat, the last matching title
                // wins.
                for (int i=0; i<result.size(); i++) {
                    if (result.get(i).getId() == inputCategory) {
                        popLayout.setMenuItemDefaultTitle("分类", result.get(i).getTitle());
                    }
                }
            }
        }
    }

    @Override
    public void bindHangyePop(ArrayList<SortItem> result) {
        if (result != null) {
            // In the industry menu the "全部" entry carries an empty value rather than "0", and
            // picking it sends that empty value as hyhy_leixing.
            result.add(0, new SortItem("全部", ""));
            popLayout.setMenuItemData("行业", result);
        }
    }

    @Override
    public void bindTimePop(ArrayList<SortItem> result) {
        if (result != null) {
            result.add(0, new SortItem("全部", "0"));
            popLayout.setMenuItemData("时间", result);

            if (timeScale != 0) {
                for (int i=0; i<result.size(); i++) {
                    // Values are matched as text. For example, a timeScale of 7 matches an item
                    // whose value is "7". That item's getItem text becomes the title.
                    if (result.get(i).getValue().equals(timeScale + "")) {
                        popLayout.setMenuItemDefaultTitle("时间", result.get(i).getItem());
                    }
                }
            }
        }
    }
}
