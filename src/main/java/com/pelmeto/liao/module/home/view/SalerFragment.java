/*
 * Shows a paged list of sellers that the user can refresh, page through and narrow by material
 * category, sort order and filter, and opens a seller's detail screen on tap. All seller queries
 * go through one shared map, mParams. Each menu or category choice edits that map, resets the page
 * to 1 and asks FindPresenter for sellers again, and the presenter answers through bindSalerList.
 * Material categories load in two levels: level-one items arrive in bindMateralLeveOne, and
 * picking one fetches its children into bindMateralLeveSecond. Picking a child writes the combined
 * category and closes the popup, whose dismiss handler then names the 材料 tab after the most
 * specific level chosen.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.home.adapter.MaterialLevelSecondAdapter;
import com.pelmeto.liao.module.home.adapter.MaterialLeveloneAdapter;
import com.pelmeto.liao.module.home.adapter.SalerAdapter;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;
import com.pelmeto.liao.module.home.entity.SalerBean;
import com.pelmeto.liao.module.home.presenter.FindPresenter;
import com.pelmeto.liao.module.home.view.iface.IFindSaleView;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SalerFragment extends BaseFragment implements IFindSaleView {
    public static String TAG = SalerFragment.class.getSimpleName();

    private SalerAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Menu bar: its 材料 tab opens popMaterial, and its other two tabs show the fixed lists filled
     * in initData.
     */
    private PopMenuView popLayout;
    /**
     * Created on first use by showMaterialPop and reused on every later show.
     */
    private PopupWindow popMaterial;
    private MaterialLeveloneAdapter materialLeveloneAdapter;
    private MaterialLevelSecondAdapter materialLevelSecondAdapter;

    private FindPresenter findPresenter;
    /**
     * Current first-level choice. It becomes the 全部 item with id 0 once level one loads, so a
     * category string always has a first part.
     */
    private MaterialSortBean parentMaterialBean;
    /**
     * Group and leaf picked together in the second list. Both stay null until the first pick,
     * which makes the dismiss handler keep the default tab title.
     */
    private MaterialSortBean childParentBean;
    private MaterialSortBean childBean;
    /**
     * 1-based page sent as pageindex. Every request that changes the query resets it to 1, and
     * bindSalerList treats 1 as the signal to replace the list.
     */
    private int mCurrentPageindex = 1;
    /**
     * Keys are overwritten and never removed, so sort, filter and category choices persist across
     * requests until replaced.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void initBundleData() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_qiye;
    }


    @Override
    protected void initView() {
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from page 1, so bindSalerList clears the old rows
                // instead of appending.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getSaler(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advances before the request, so it carries the next page while the filters
                // already in mParams stay unchanged.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getSaler(mParams);
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 recycled views of view type 0 in this pool.
        viewPool.setMaxRecycledViews(0, 10);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        // The argument 10 is the divider height between seller rows.
        LinearLayoutHelper helper = new LinearLayoutHelper(10);
        mAdapter = new SalerAdapter(mContext, helper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SalerBean>() {
            @Override
            public void onItemClick(View view, SalerBean data) {
                // The numeric id is turned into text before it goes into the KEY_ID extra.
                startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                        .putExtra("KEY_ID", "" + data.getId()));
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
        // Found here because initEvent attaches its listeners and initData fills its tabs.
        popLayout = mView.findViewById(R.id.popLayout);
    }

    @Override
    protected void initEvent() {
        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem data) {
                // Tabs are matched by title, and the titles must equal those set in initData. A
                // choice stores the item id, so picking 关注最多 puts sort_type 1.
                if ("智能排序".equals(title)) {
                    mParams.put("sort_type", data.getId());
                } else if ("筛选".equals(title)) {
                    mParams.put("filter", data.getId());
                }
                // Any new sort or filter starts again at page 1, so the shown list is replaced
                // rather than extended.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getSaler(mParams);
            }
        });
        popLayout.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View view, String title) {
                // The 材料 tab has no list data of its own, so its click arrives here and opens the
                // two-level category popup instead.
                if ("材料".equals(title)) {
                    showMaterialPop(view);
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

    private void showMaterialPop(View view) {
        // Built once; later calls reuse the same window, adapters and height measured on the first
        // show.
        if (null == popMaterial) {
            View popLayout = View.inflate(mContext, R.layout.layout_pop_material, null);
            RecyclerView recyclerView1 = popLayout.findViewById(R.id.recyclerView1);
            RecyclerView recyclerView2 = popLayout.findViewById(R.id.recyclerView2);
            recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView1.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
            recyclerView2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView2.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.white));

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            recyclerView1.setAdapter(materialLeveloneAdapter);
            recyclerView2.setAdapter(materialLevelSecondAdapter);
            // The height fills the screen below the tab. With a screen 1920 pixels tall and a tab
            // whose top is at 300 and whose height is 100, the popup is 1920 - 400 = 1520 tall.
            popMaterial = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenHeight(mContext) - (location[1] + view.getHeight()), true);
            popMaterial.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_pop));
        }
        // The listener is set again on every show, so it always refers to the tab view passed in
        // this time.
        popMaterial.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Until a second-level pick has happened, the tab shows the default 材料 title and
                // is left unselected.
                if (parentMaterialBean == null || childParentBean == null || childBean == null) {
                    ((TextView) view.findViewById(R.id.tv_title)).setText("材料");
                    view.setSelected(false);
                } else {
                    // Otherwise the most specific level with a non-zero id names the tab: child
                    // first, then its group, then the first-level item. With first level 3, group
                    // 12 and child 0, the group's name is shown; all zeros fall back to 材料.
                    if (childBean.getCate_id() != 0) {
                        ((TextView) view.findViewById(R.id.tv_title)).setText(childBean.getCate_name());
                        view.setSelected(true);
                    } else {
                        if (childParentBean.getCate_id() != 0) {
                            ((TextView) view.findViewById(R.id.tv_title)).setText(childParentBean.getCate_name());
                            view.setSelected(true);
                        } else {
                            if (parentMaterialBean.getCate_id() != 0) {
                                ((TextView) view.findViewById(R.id.tv_title)).setText(parentMaterialBean.getCate_name());
                                view.setSelected(true);
                            } else {
                                ((TextView) view.findViewById(R.id.tv_title)).setText("材料");
                                view.setSelected(false);
                            }
                        }
                    }
                }
            }
        });
        popMaterial.showAsDropDown(view);
    }


    @Override
    protected void initData() {
        // The listeners and popup adapters that call findPresenter depend on this assignment
        // having run.
        findPresenter = new FindPresenter(this, this);
        materialLeveloneAdapter = new MaterialLeveloneAdapter(mContext);
        materialLeveloneAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<MaterialSortBean>() {
            @Override
            public void onItemClick(View view, MaterialSortBean data) {
                // Stored before the second list changes, so a later child pick builds its category
                // from this item.
                parentMaterialBean = data;
                // Id 0 is the 全部 entry, which has no children, so the second list is reset locally
                // to one 全部 item. Any other id asks the presenter, which answers in
                // bindMateralLeveSecond.
                if (data.getCate_id() == 0) {
                    MaterialSortBean secBean = new MaterialSortBean(0, "全部");
                    materialLevelSecondAdapter.changeData(secBean);
                } else {
                    findPresenter.getMaterialsLeveSecond(data.getCate_id());
                }
            }
        });

        materialLevelSecondAdapter = new MaterialLevelSecondAdapter(mContext);
        materialLevelSecondAdapter.setCustomItemClickListener(new MaterialLevelSecondAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(MaterialSortBean parent, MaterialSortBean child) {
                childParentBean = parent;
                childBean = child;
                // The category is three ids joined by dashes: first level, group, then child.
                // Picking first 3, group 12 and child 0 sends 3-12-0.
                mParams.put("category", parentMaterialBean.getCate_id() + "-" + parent.getCate_id() + "-" + child.getCate_id());
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                // Dismissing runs the dismiss listener, which retitles the 材料 tab from the beans
                // set just above.
                popMaterial.dismiss();
                findPresenter.getSaler(mParams);

            }
        });


        // Titles double as keys: setMenuItemStyle, setMenuItemData and the click handlers in
        // initEvent all look tabs up by these strings.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("材料");
        titles.add("智能排序");
        titles.add("筛选");
        popLayout.setMenuItemTitle(titles);
        popLayout.setMenuItemStyle("智能排序", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("筛选", PopMenuView.MenuItemStyle.LIST);

        ArrayList<SortItem> sortData = new ArrayList<>();
        // These ids are what end up in sort_type, with 0 as the unrestricted choice.
        sortData.add(new SortItem(0, "不限"));
        sortData.add(new SortItem(1, "关注最多"));
        sortData.add(new SortItem(2, "按字母排序"));
        popLayout.setMenuItemData("智能排序", sortData);

        ArrayList<SortItem> filterData = new ArrayList<>();
        // These ids are what end up in filter, again with 0 as the unrestricted choice.
        filterData.add(new SortItem(0, "不限"));
        filterData.add(new SortItem(1, "认证商户"));
        filterData.add(new SortItem(2, "推荐商户"));
        popLayout.setMenuItemData("筛选", filterData);


        // The refresh, load-more and menu listeners set up earlier all write into this map, so
        // they rely on it existing by the time the user acts.
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // Sellers and first-level categories are requested side by side; neither reply depends on
        // the other.
        findPresenter.getSaler(mParams);
        findPresenter.getMaterialsLeveOne();
    }


    @Override
    public void bindMateralLeveOne(ArrayList<MaterialSortBean> list) {
        // A 全部 entry with id 0 is put first and becomes the current first-level choice. A child
        // picked before any first-level click therefore still gets a first part in the category
        // string.
        parentMaterialBean = new MaterialSortBean(0, "全部", true);
        list.add(0, parentMaterialBean);
        materialLeveloneAdapter.changeData(list);
        // The second list starts as a lone 全部 item until a first-level item is picked.
        MaterialSortBean secBean = new MaterialSortBean(0, "全部");
        materialLevelSecondAdapter.changeData(secBean);
    }

    @Override
    public void bindMateralLeveSecond(ArrayList<MaterialSortBean> list) {
        // Each fetched group list also gets a leading 全部 entry with id 0, which the dismiss
        // handler treats as no choice at that level.
        list.add(0, new MaterialSortBean(0, "全部"));
        materialLevelSecondAdapter.changeData(list);
    }

    @Override
    public void bindSalerList(ArrayList<SalerBean> list) {
        // Page 1 means a fresh query, so old rows are dropped; later pages append.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(list);

        // A page shorter than KEY_COMMONE_PAGE_SIZE counts as the last one and turns paging off. A
        // full page turns it back on, for example after a refresh.
        if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both indicators are stopped because this method cannot tell whether a refresh or a
        // load-more triggered it.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }


}
