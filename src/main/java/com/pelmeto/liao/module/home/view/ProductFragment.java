/*
 * Shows a paged product list and narrows it through three menus: a material category picker, a
 * sort list and a filter list. All requests go through FindPresenter with one shared parameter
 * map, mParams. That map holds the page index, the page size and any chosen sort_type, filter and
 * category. Each menu choice and each pull-to-refresh resets the index to 1 before asking again.
 * The presenter answers through the bind methods, which fill the product adapter or the two
 * material-level adapters. The material popup is built on first open and then reused, and its
 * dismiss handler retitles the menu entry from the deepest nonzero category chosen.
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
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.MaterialLevelSecondAdapter;
import com.pelmeto.liao.module.home.adapter.MaterialLeveloneAdapter;
import com.pelmeto.liao.module.home.adapter.ProductAdapter;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.module.home.presenter.FindPresenter;
import com.pelmeto.liao.module.home.view.iface.IFindProduceView;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * initView must run before initData, because initData configures popLayout, which initView looks
 * up. initData must run before any refresh or menu callback, because those callbacks write into
 * mParams, which initData creates.
 */
public class ProductFragment extends BaseFragment implements IFindProduceView {

    public static String TAG = ProductFragment.class.getSimpleName();

    private SmartRefreshLayout smartRefreshLayout;
    private PopMenuView popLayout;
    private ProductAdapter mAdapter;

    /**
     * The 1-based page number of the latest request. bindProduceList reads it to decide whether a
     * response replaces the list or appends to it.
     */
    private int mCurrentPageindex = 1;
    /**
     * Request parameters reused by every call. The map is created in initData, so it is null until
     * then.
     */
    private HashMap<String, Object> mParams;
    private FindPresenter findPresenter;


    private MaterialLeveloneAdapter materialLeveloneAdapter;
    private MaterialLevelSecondAdapter materialLevelSecondAdapter;


    private PopupWindow popMaterial;
    /**
     * Selections from the material popup: the level-one entry, the second-level group the tapped
     * child belongs to, and the tapped child. The dismiss handler reads all three to pick the menu
     * title.
     */
    private MaterialSortBean parentMaterialBean;
    private MaterialSortBean childParentBean;
    private MaterialSortBean childBean;


    @Override
    protected int getContentResId() {
        return R.layout.fragment_qiye;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, so bindProduceList clears the old rows.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getProduce(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances the page and keeps every other key in mParams, so the next
                // page follows the current sort, filter and category.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getProduce(mParams);
            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 recycled holders for view type 0.
        viewPool.setMaxRecycledViews(0, 10);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);

        // The 10 is the spacing between rows. The top margin is 10dp converted to pixels for this
        // screen.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(10);
        linearLayoutHelper.setMargin(0, ScreenUtils.dpToPxInt(mContext, 10.0F), 0, 0);
        mAdapter = new ProductAdapter(mContext, linearLayoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProductBean>() {
            @Override
            public void onItemClick(View view, ProductBean entity) {
                // Opens the detail page in the shared web activity, passing a localized title and
                // the tapped product's id.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_product))
                        .putExtra("KEY_ID", entity.getProduct_id()));
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);

        popLayout = mView.findViewById(R.id.popLayout);


    }


    @Override
    protected void initEvent() {
        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem entity) {
                // The menu title decides which key is set. The two keys accumulate, so choosing a
                // sort keeps an earlier filter and vice versa.
                if ("智能排序".equals(title)) {
                    mParams.put("sort_type", entity.getId());
                } else if ("筛选".equals(title)) {
                    mParams.put("filter", entity.getId());
                }
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getProduce(mParams);
            }
        });
        popLayout.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View view, String title) {
                // Only 材料 is given no list data in popLayout, so its taps arrive here with the
                // tapped menu view, which anchors the popup.
                if ("材料".equals(title)) {
                    showMaterialPop(view);
                }
            }
        });
    }


    private void showMaterialPop(final View view) {
        // The window is built once. Later calls reuse the window, its height and the adapters
        // attached here.
        if (popMaterial == null) {
            View popView = View.inflate(mContext, R.layout.layout_pop_material, null);
            RecyclerView recyclerView1 = popView.findViewById(R.id.recyclerView1);
            RecyclerView recyclerView2 = popView.findViewById(R.id.recyclerView2);
            recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView1.addItemDecoration(new RecycleViewDivider(mContext,
                    LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
            recyclerView2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView2.addItemDecoration(new RecycleViewDivider(mContext,
                    LinearLayoutManager.VERTICAL, 10, R.color.white));

            int[] locations = new int[2];
            view.getLocationOnScreen(locations);

            recyclerView1.setAdapter(materialLeveloneAdapter);
            recyclerView2.setAdapter(materialLevelSecondAdapter);
            // The height fills the space below the anchor: screen height minus the anchor's bottom
            // edge. For a 1920 px screen and an anchor at y 300 that is 120 px tall, the popup is
            // 1500 px high. The height is computed only on the first build, so it does not change
            // if the anchor later moves.
            popMaterial = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(mContext) -
                    (locations[1] + view.getHeight()), true);
            popMaterial.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_pop));
        }
        // The listener is replaced on every show, so the handler captures the view passed in this
        // call.
        popMaterial.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // childParentBean and childBean stay null until a second-level item is tapped, so
                // the entry keeps the default title and is unselected. Otherwise the deepest level
                // with a nonzero id wins: a child with id 0 under a group with id 7 shows the
                // group's name.
                if (parentMaterialBean == null || childParentBean == null || childBean == null) {
                    ((TextView) view.findViewById(R.id.tv_title)).setText("材料");
                    view.setSelected(false);
                } else {
                    if (childBean != null && childBean.getCate_id() != 0) {
                        ((TextView) view.findViewById(R.id.tv_title)).setText(childBean.getCate_name());
                        view.setSelected(true);
                    } else if (childParentBean != null && childParentBean.getCate_id() != 0) {
                        ((TextView) view.findViewById(R.id.tv_title)).setText(childParentBean.getCate_name());
                        view.setSelected(true);
                    } else if (parentMaterialBean != null && parentMaterialBean.getCate_id() != 0) {
                        ((TextView) view.findViewById(R.id.tv_title)).setText(parentMaterialBean.getCate_name());
                        view.setSelected(true);
                    } else {
                        ((TextView) view.findViewById(R.id.tv_title)).setText("材料");
                        view.setSelected(false);
                    }
                }
            }
        });
        popMaterial.showAsDropDown(view);
    }


    @Override
    protected void initData() {
        findPresenter = new FindPresenter(ProductFragment.this, this);


        materialLeveloneAdapter = new MaterialLeveloneAdapter(mContext);
        materialLeveloneAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<MaterialSortBean>() {
            @Override
            public void onItemClick(View view, MaterialSortBean entity) {
                parentMaterialBean = entity;
                // Id 0 is the 全部 row added in bindMateralLeveOne. Tapping it shows a single 全部
                // child locally instead of requesting children.
                if (entity.getCate_id() == 0) {
                    MaterialSortBean sortBean = new MaterialSortBean(0, "全部");
                    materialLevelSecondAdapter.changeData(sortBean);
                } else {
                    findPresenter.getMaterialsLeveSecond(entity.getCate_id());
                }
            }
        });


        materialLevelSecondAdapter = new MaterialLevelSecondAdapter(mContext);
        materialLevelSecondAdapter.setCustomItemClickListener(new MaterialLevelSecondAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(MaterialSortBean parentBean, MaterialSortBean childBean) {
                childParentBean = parentBean;
                ProductFragment.this.childBean = childBean;
                // category joins the level-one, group and child ids with dashes, e.g. 3-7-0 when a
                // group's 全部 child is picked. Once level-one data is bound, parentMaterialBean
                // holds the 全部 entry, so picking a child without tapping level one sends 0 first.
                mParams.put("category", parentMaterialBean.getCate_id() + "-" + parentBean.getCate_id() + "-" + childBean.getCate_id());
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                // Dismissing runs the dismiss handler, which retitles the menu entry from the
                // selection just stored.
                popMaterial.dismiss();
                findPresenter.getProduce(mParams);
            }
        });


        ArrayList<String> menuItemTitle = new ArrayList<>();
        menuItemTitle.add("材料");
        menuItemTitle.add("智能排序");
        menuItemTitle.add("筛选");
        popLayout.setMenuItemTitle(menuItemTitle);
        // The two list-style entries receive their data below. 材料 receives none, which sends its
        // taps to the empty-data listener set in initEvent.
        popLayout.setMenuItemStyle("智能排序", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("筛选", PopMenuView.MenuItemStyle.LIST);
        ArrayList<SortItem> sortData = new ArrayList<>();
        sortData.add(new SortItem(0, "不限"));
        sortData.add(new SortItem(1, "收藏最多"));
        sortData.add(new SortItem(2, "价格最高"));
        sortData.add(new SortItem(3, "价格最低"));
        popLayout.setMenuItemData("智能排序", sortData);
        ArrayList<SortItem> filterData = new ArrayList<>();
        filterData.add(new SortItem(0, "不限"));
        filterData.add(new SortItem(1, "认证商户"));
        filterData.add(new SortItem(2, "推荐商户"));
        popLayout.setMenuItemData("筛选", filterData);

        // The first request carries only the page index and page size. Sort, filter and category
        // keys are added later by menu choices.
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        findPresenter.getProduce(mParams);
        // Level-one categories are requested alongside the first page. Each answer arrives through
        // its own bind method.
        findPresenter.getMaterialsLeveOne();
    }

    @Override
    protected void onClickEvent(View v) {

    }


    @Override
    public void bindProduceList(ArrayList<ProductBean> list) {
        // Page 1 replaces the existing rows, and later pages append.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(list);
        // A page shorter than the page size is treated as the last one and turns load-more off. A
        // full page leaves load-more on, so the end is found only when a later page comes back
        // short.
        if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both finish calls run on every response, so whichever gesture started the request has
        // its indicator ended.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindMateralLeveOne(ArrayList<MaterialSortBean> list) {
        // Prepends a 全部 entry with id 0 to the received list and makes it the current level-one
        // selection. Level two is then reset to a single 全部 child.
        parentMaterialBean = new MaterialSortBean(0, "全部", true);
        list.add(0, parentMaterialBean);
        materialLeveloneAdapter.changeData(list);
        MaterialSortBean sortBean = new MaterialSortBean(0, "全部");
        materialLevelSecondAdapter.changeData(sortBean);
    }


    @Override
    public void bindMateralLeveSecond(ArrayList<MaterialSortBean> list) {
        // Every second-level list starts with a 全部 entry with id 0.
        list.add(0, new MaterialSortBean(0, "全部"));
        materialLevelSecondAdapter.changeData(list);
    }
}
