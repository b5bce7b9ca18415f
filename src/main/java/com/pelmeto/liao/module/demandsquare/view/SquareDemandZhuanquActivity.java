/*
 * Shows the paged list of demands for one partition, passed in as a ZhuanquBean extra, with four
 * drop-down filters above it. Every request goes through SquareDemandPresenter.getDemand with the
 * single shared mParams map. Pull-to-refresh, load-more and a filter choice each change only the
 * page index or one filter key, then resend the whole map, so the filters and partition_id carry
 * over across pages. Results come back through the ISquareDemandView callbacks: bindSquareDemands
 * fills the list and bindHangyeField fills the type and industry menus. The listeners set in
 * initView read mParams and demandPresenter, so initData must have created both before any of them
 * fires.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.demandsquare.adapter.SquareDemandAdapter;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.ISquareDemandView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SquareDemandZhuanquActivity extends BaseActivity implements ISquareDemandView {

    private RecyclerView recyclerView;
    private ZhuanquBean zhuanquBean;
    private PopMenuView popLayout;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The 1-based page number of the last request; bindSquareDemands reads it to decide whether to
     * replace the list or append to it.
     */
    private int mCurrentPageindex = 1;
    private SquareDemandAdapter squareDemandAdapter;
    /**
     * Request parameters shared by every getDemand call: pageindex, pagesize and partition_id,
     * plus leibie, hangye, handle_status and sort_type once the matching filter has been chosen.
     */
    private HashMap<String, Object> mParams;
    private SquareDemandPresenter demandPresenter;


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_square_demand_zhuanqu);
    }

    @Override
    protected void initView() {

        // The partition must be supplied under KEY_BEAN; its title heads the toolbar and its id
        // becomes partition_id in initData.
        zhuanquBean = (ZhuanquBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        setTitleText("" + zhuanquBean.getTitle());
        popLayout = (PopMenuView) findViewById(R.id.popLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes bindSquareDemands clear the adapter before it adds
                // the new rows.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index is advanced before sending, so after page 1 the next request carries
                // pageindex 2 and its rows are appended.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
            }
        });

        squareDemandAdapter = new SquareDemandAdapter(mContext, 0);
        squareDemandAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SquareDemandBean>() {
            @Override
            public void onItemClick(View childView, SquareDemandBean data) {
                // A list type of 0 opens the demand detail page in the web view, with the demand
                // id passed as a string; any other type hands the item's banner to the router.
                if (data.getListType() == 0) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.square_demand_detail))
                            .putExtra("KEY_ID", ""+data.getDemand_id()));
                } else {
                    RouterUtil.getInstance().doPageRouter(mContext,data.getBanner());
                }
            }
        });
        recyclerView.setAdapter(squareDemandAdapter);
    }

    @Override
    protected void initEvent() {

        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem data) {
                // The menu title picks which request key receives the chosen item's id. The value
                // stays in mParams until that menu is changed again, so later refreshes and pages
                // keep the filter.
                if ("类型".equals(title)) {
                    mParams.put("leibie", data.getId());
                } else if ("行业".equals(title)) {
                    mParams.put("hangye", data.getId());
                } else if ("状态".equals(title)) {
                    mParams.put("handle_status", data.getId());
                } else if ("排序".equals(title)) {
                    mParams.put("sort_type", data.getId());
                }

                // A new filter always restarts at page 1, so the old result list is replaced
                // rather than extended.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
            }
        });
    }

    @Override
    protected void initData() {

        // These titles are the same strings the filter listener and bindHangyeField match on, so
        // renaming one means changing all of them.
        ArrayList<String> items = new ArrayList<>();
        items.add("类型");
        items.add("行业");
        items.add("状态");
        items.add("排序");
        popLayout.setMenuItemTitle(items);
        popLayout.setMenuItemStyle("类型", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("状态", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("排序", PopMenuView.MenuItemStyle.LIST);

        // Status and sort options are fixed here, while type and industry options are loaded
        // through the presenter.
        ArrayList<SortItem> states = new ArrayList<>();
        states.add(new SortItem(0, "不限"));
        states.add(new SortItem(2, "已结束"));
        states.add(new SortItem(13, "进行中"));
        popLayout.setMenuItemData("状态", states);

        ArrayList<SortItem> sorts = new ArrayList<>();
        sorts.add(new SortItem(0, "不限"));
        sorts.add(new SortItem(2, "接单最多"));
        sorts.add(new SortItem(3, "浏览最多"));
        popLayout.setMenuItemData("排序", sorts);

        demandPresenter = new SquareDemandPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("partition_id", zhuanquBean.getId());

        demandPresenter.getDemand(mParams);
        // 7: demand types, 6: industries; results arrive in bindHangyeField
        demandPresenter.getDemandSquareSortType(7, false);
        demandPresenter.getDemandSquareSortType(6, false);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void bindSquareZhuanqus(ArrayList<ZhuanquBean> datas) {

    }

    @Override
    public void bindSquareDemands(ArrayList<SquareDemandBean> squareDemands) {
        if (squareDemands == null) {
            return;
        }
        // Only the first page replaces the list; later pages append.
        if (mCurrentPageindex == 1) {
            squareDemandAdapter.clear();
        }
        squareDemandAdapter.addData(squareDemands);
        // A page shorter than the page size is treated as the last one. With a page size of 10, a
        // page of 7 rows turns load-more off, while a full page of 10 keeps it on.
        if (squareDemands.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both indicators are finished because this one callback answers both refresh and
        // load-more requests.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindSquareDemandDetail(SquareDemandDetailBean data) {

    }

    @Override
    public void bindHangyeField(ArrayList<SortItem> datas, boolean isShow, int type) {
        // An id-0 "不限" entry is inserted at the front of the received list itself, and that list
        // then becomes the options of the matching menu; any other type is ignored.
        if (type == 6) {
            datas.add(0, new SortItem(0, "不限"));
            popLayout.setMenuItemData("行业", datas);
        } else if (type == 7) {
            datas.add(0, new SortItem(0, "不限"));
            popLayout.setMenuItemData("类型", datas);
        }
    }

    @Override
    public void upLoadCMFPicSuccess(ArrayList<FileBean> fileBeans) {

    }

    @Override
    public void upLoadLOGOSuccess(ArrayList<FileBean> fileBeans) {

    }

    @Override
    public void submitDemand(String demandId) {

    }

    @Override
    public void deleteDemandSuccess(String demandId) {

    }
}
