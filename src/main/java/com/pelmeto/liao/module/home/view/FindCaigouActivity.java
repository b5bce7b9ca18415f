/*
 * Shows a paged, pull-to-refresh list of GongxuBean items that can be narrowed by a typed keyword
 * and by three pop-up filter menus. All requests share one parameter map, mParams, which holds the
 * page index, page size, keyword and filter ids. Each trigger (Enter, clearing the box, refresh,
 * load-more, a filter choice) updates that map and calls getGongxu on the presenter. Results
 * return through bindGongxuList, which replaces or appends rows depending on the current page. The
 * industry menu is filled later by getHangye, while the status and sort options are fixed in
 * initData.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;
import cn.bramemex.mvp.rx.util.KeyboardUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.edit.view.EditDemandActivity;
import com.pelmeto.liao.module.home.adapter.GongxuAdapter;
import com.pelmeto.liao.module.home.entity.GongxuBean;
import com.pelmeto.liao.module.home.presenter.FindPresenter;
import com.pelmeto.liao.module.home.view.iface.IFindCaigouView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：找采购页面
 */
public class FindCaigouActivity extends BaseActivity implements IFindCaigouView {
    private SmartRefreshLayout smartRefreshLayout;
    private PopMenuView popLayout;

    /**
     * Page numbering is 1-based. Every new query resets it to 1 and only load-more increases it;
     * bindGongxuList reads it to decide whether to clear the list first.
     */
    private int mCurrentPageindex = 1;//当前页
    //分页请求参数
    private HashMap<String, Object> mParams;

    private GongxuAdapter mAdapter;
    private FindPresenter findPresenter;//查询界面相关接口

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_find_caigou);
    }

    @Override
    protected void initView() {
        EditText searchEt = (EditText) findViewById(R.id.searchEt);
        // Only the cleared state sends a request here; typed text is searched when Enter is
        // pressed.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box drops the keyword and reloads from page 1, while the industry,
                // status and sort values already stored in mParams stay in effect.
                if (StringUtil.isEmpty(s.toString())) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", "");
                    findPresenter.getGongxu(mParams);
                }

            }
        });
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN means one Enter press sends a single request rather
                // than one for the down and one for the up event; returning true consumes the key
                // event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //回车
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    // The keyword is trimmed, so "  abc " is sent as "abc" and an all-space entry
                    // sends an empty keyword.
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    findPresenter.getGongxu(mParams);
                    return true;
                }
                return false;
            }
        });

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh keeps the current keyword and filters and only rewinds to page 1.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getGongxu(mParams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so the reply is treated as page 2, 3, …
                // and appended in bindGongxuList.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getGongxu(mParams);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        mAdapter = new GongxuAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GongxuBean>() {
            @Override
            public void onItemClick(View view, GongxuBean item) {
                // Opens the detail web page, passing the item's demand id as KEY_ID together with
                // a localized title.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.detail_gongxu)).putExtra("KEY_ID", item.getDemand_id()));
            }
        });
        recyclerView.setAdapter(mAdapter);

        popLayout = (PopMenuView) findViewById(R.id.popLayout);

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backIconIv).setOnClickListener(this);
        findViewById(R.id.publishTv).setOnClickListener(this);
        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String menuItemText, SortItem sortItem) {
                // The parameter to set is chosen by matching the menu title against the same
                // strings registered in initData, so a title changed there must be changed here
                // too; an unmatched title sets no filter but still reloads page 1.
                if ("行业".equals(menuItemText)) {
                    mParams.put("hangye", sortItem.getId());
                } else if ("状态".equals(menuItemText)) {
                    mParams.put("handle_status", sortItem.getId());
                } else if ("排序".equals(menuItemText)) {
                    mParams.put("sort_type", sortItem.getId());
                }
                // Any filter change starts a new query, so the page is rewound and bindGongxuList
                // will clear the old rows.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getGongxu(mParams);
            }
        });
    }

    @Override
    protected void initData() {
        // Listeners set in initView dereference both findPresenter and mParams, so both must exist
        // before any of them fires; popLayout, used below, must already have been found in
        // initView.
        findPresenter = new FindPresenter(this, this);
        ArrayList<String> tabItemList = new ArrayList<>();
        tabItemList.add("行业");
        tabItemList.add("状态");
        tabItemList.add("排序");
        popLayout.setMenuItemTitle(tabItemList);
        popLayout.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("状态", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("排序", PopMenuView.MenuItemStyle.LIST);

        ArrayList<SortItem> statusTypes = new ArrayList<>();
        // Each menu starts with an id-0 "不限" entry, and the chosen item's id is sent as
        // handle_status.
        statusTypes.add(new SortItem(0, "不限"));
        statusTypes.add(new SortItem(13, "进行中"));
        statusTypes.add(new SortItem(2, "已结束"));
        popLayout.setMenuItemData("状态", statusTypes);

        ArrayList<SortItem> sortTypes = new ArrayList<>();
        sortTypes.add(new SortItem(0, "不限"));
        sortTypes.add(new SortItem(1, "按时间排序"));
        sortTypes.add(new SortItem(2, "按接单人数排序"));
        popLayout.setMenuItemData("排序", sortTypes);

        // The first request carries only page 1 and the shared page size; the keyword and filter
        // keys appear once the user sets them.
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        findPresenter.getGongxu(mParams);
        // The industry options arrive asynchronously through bindHangye.
        findPresenter.getHangye();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.backIconIv:
                // Back finishes the activity returned by the stack manager's pop.
                ActivityStackManager.getManager().pop().finish();
                break;
            case R.id.publishTv:
                // The publish editor opens only when checkLogin returns true.
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, EditDemandActivity.class));
                }

                break;
        }
    }

    @Override
    public void bindGongxuList(ArrayList<GongxuBean> gongxuItemList) {
        // Page 1 marks a new query, so the old rows are dropped before the new ones are added;
        // later pages are appended.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(gongxuItemList);
        // A page shorter than the page size is taken as the last one. With a page size of 10, a
        // reply of 7 items turns load-more off, while a reply of exactly 10 leaves it on.
        if (gongxuItemList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both indicators are stopped whichever gesture started the request, so one reply ends
        // either a refresh or a load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindHangye(ArrayList<SortItem> sortItemList) {
        // An id-0 "不限" item is inserted at the front of the received list itself, matching the
        // first entry of the status and sort menus; choosing it sends hangye 0.
        sortItemList.add(0, new SortItem(0, "不限"));
        popLayout.setMenuItemData("行业", sortItemList);
    }
}
