/*
 * Shows the material-selection home screen: a vlayout RecyclerView stacked from four delegate
 * adapters (a four-column grid of domain nodes, a title row, a recommended-enterprise list and a
 * single bottom button) under a pop menu with four filter titles. Presenter requests fill these
 * views, and the bind callbacks push each result into an adapter or a menu entry; loadDatas, which
 * pull-to-refresh repeats, only reloads the grid and the enterprise list. initEvent and initData
 * use popLayout and mAdapters, so initView must have run first. Picks from the menu, the grid, the
 * search bar or the domain picker's result all open XuancaiMainActivity, passing the chosen item
 * as an extra.
 */
package com.pelmeto.liao.module.xc.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.EnterpriseAdapter;
import com.pelmeto.liao.module.home.adapter.HomeTitleAdapter;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.HomeTitleBean;
import com.pelmeto.liao.module.xc.adapter.XcButtonAdapter;
import com.pelmeto.liao.module.xc.adapter.XcLinyuGridAdapter;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;
import com.pelmeto.liao.module.xc.presenter.XuanCaiPresenter;
import com.pelmeto.liao.module.xc.view.iface.IXcHomeView;
import com.pelmeto.liao.wiget.PopMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class XuancaiFragment extends BaseFragment implements IXcHomeView {

    /**
     * Pop menu whose titles are set in initData; the same title strings are matched in both click
     * listeners and in the bind callbacks.
     */
    private PopMenuView popLayout;
    /**
     * Adapters are stored under the ITEM_ keys so that initEvent and the bind callbacks can fetch
     * them again with getBean and cast them back.
     */
    private DelegateList<DelegateAdapter.Adapter> mAdapters;

    /**
     * Each key is both the lookup key in mAdapters and the value passed to that adapter's
     * constructor.
     */
    private final int ITEM_MODULE_GRID = 0;
    private final int ITEM_TITLE_TJXG_QIYE = 1;
    private final int ITEM_LIST_TUIJIAN_YX_QY = 2;
    private final int ITEM_BUTTOM = 3;

    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_xuancai;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        // A refresh only refetches the domain grid and the enterprises; the filter menus keep the
        // data they already have.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDatas();
            }
        });
        popLayout = mView.findViewById(R.id.popLayout);
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // One shared pool keeps up to 20 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        mAdapters = new DelegateList<>();
        // mAdapters must be filled before its list is handed to the DelegateAdapter on the next
        // line.
        initAdapter();
        delegateAdapter.addAdapters(mAdapters.getList());
        recyclerView.setAdapter(delegateAdapter);
    }

    private void initAdapter() {

        //精选领域model adapter
        int margin10 = ScreenUtils.dpToPxInt(mContext, 10);
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setBgColor(0xFFffffff);
        // With auto-expand off, a short last row keeps its cells at a quarter of the width instead
        // of stretching them to fill the row.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setMargin(margin10, margin10, margin10, 0);
        XcLinyuGridAdapter linYuGridAdapter = new XcLinyuGridAdapter(mContext, gridLayoutHelper, ITEM_MODULE_GRID);
        mAdapters.addBean(ITEM_MODULE_GRID, linYuGridAdapter);

        //推荐相关企业title
        HomeTitleAdapter titleAdapter = new HomeTitleAdapter(mContext, null, ITEM_TITLE_TJXG_QIYE);
        titleAdapter.addData(new HomeTitleBean("推荐相关企业", "", ""));
        mAdapters.addBean(ITEM_TITLE_TJXG_QIYE, titleAdapter);

        //推荐相关企业
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(1);
        linearLayoutHelper.setMargin(margin10, 0, margin10, 0);
        EnterpriseAdapter enterpriseAdapter = new EnterpriseAdapter(mContext, linearLayoutHelper, ITEM_LIST_TUIJIAN_YX_QY);
        enterpriseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<EnterpriseBean>() {
            @Override
            public void onItemClick(View view, EnterpriseBean item) {
                // The detail screen receives the company id under "KEY_ID".
                startActivity(new Intent(mContext, EnterpriseDetailActivity.class).putExtra("KEY_ID", item.getCompany_id()));
            }
        });
        mAdapters.addBean(ITEM_LIST_TUIJIAN_YX_QY, enterpriseAdapter);

        LinearLayoutHelper buttomLayoutHelper = new LinearLayoutHelper();
        buttomLayoutHelper.setMargin(margin10, 0, margin10, margin10);
        XcButtonAdapter bottomAdapter = new XcButtonAdapter(mContext, buttomLayoutHelper, ITEM_BUTTOM);
        // Opens the web page only when checkLogin returns true.
        bottomAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                }
            }
        });
        // A single placeholder object makes the button adapter render exactly one item.
        bottomAdapter.addData(new Object());
        mAdapters.addBean(ITEM_BUTTOM, bottomAdapter);
    }

    /**
     * Request code for the domain picker, checked in onActivityResult.
     */
    private final int RESULT_LINGYU = 10;

    @Override
    protected void initEvent() {
        // A single Intent is reused for every menu pick, so extras stay on it: after picking a
        // material and later a process, the second launch carries both KEY_BEAN_CAIZHI and
        // KEY_BEAN_GONGYI.
        intent = new Intent(mContext, XuancaiMainActivity.class);
        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem item) {
                // Any other title adds no extra, but the activity is still started.
                if ("材质".equals(title)) {
                    intent.putExtra("KEY_BEAN_CAIZHI", item);
                } else if ("表面处理".equals(title)) {
                    intent.putExtra("KEY_BEAN_BIAOMIANCHULI", item);
                } else if ("工艺".equals(title)) {
                    intent.putExtra("KEY_BEAN_GONGYI", item);
                }
                startActivity(intent);
            }
        });
        // Runs when a menu title is tapped while it has no data: "领域" opens the picker with a
        // fade, and each other title asks the presenter for its list again.
        popLayout.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View view, String title) {
                if ("领域".equals(title)) {
                    startActivityForResult(new Intent(mContext, LingyuActivity.class), RESULT_LINGYU);
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else if ("材质".equals(title)) {
                    xuanCaiPresenter.getCaizhi();
                } else if ("表面处理".equals(title)) {
                    xuanCaiPresenter.getBiaomainchuli();
                } else if ("工艺".equals(title)) {
                    xuanCaiPresenter.getGongyi();
                }
            }
        });
        ((XcLinyuGridAdapter) mAdapters.getBean(ITEM_MODULE_GRID)).setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<TreeNodeBean>() {
            @Override
            public void onItemClick(View view, TreeNodeBean item) {
                // Uses the same extra key that onActivityResult uses for a node returned by the
                // picker.
                startActivity(new Intent(mContext, XuancaiMainActivity.class).putExtra("KEY_BEAN_LINGYU", item));
            }
        });
        XuancaiFragment.this.mView.findViewById(R.id.searchRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens without any extras, so no filter is preset.
                startActivity(new Intent(mContext, XuancaiMainActivity.class));
            }
        });
    }

    private Intent intent;

    @Override
    protected void onClickEvent(View v) {

    }

    private XuanCaiPresenter xuanCaiPresenter;

    @Override
    protected void initData() {
        // The presenter is created here, so a refresh, which also calls loadDatas, depends on
        // initData having run.
        xuanCaiPresenter = new XuanCaiPresenter(this, this);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("领域");
        titles.add("材质");
        titles.add("表面处理");
        titles.add("工艺");
        // The order of this list sets the order of the menu titles.
        popLayout.setMenuItemTitle(titles);

        // The three filter lists are requested only once here, or again when their empty menu
        // title is tapped.
        xuanCaiPresenter.getCaizhi();
        xuanCaiPresenter.getBiaomainchuli();
        xuanCaiPresenter.getGongyi();
        loadDatas();
    }

    private void loadDatas() {
        // Both responses call finishRefresh, so whichever arrives first ends the refresh spinner.
        xuanCaiPresenter.getLingyu();
        xuanCaiPresenter.getTjEnterprise();
    }

    @Override
    public void bindLingyu(ArrayList<TreeNodeBean> beans) {
        ((XcLinyuGridAdapter) mAdapters.getBean(ITEM_MODULE_GRID)).changeData(beans);
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void bindCaizhi(ArrayList<SortItem> items) {
        // Inserts at index 0 a checked "材质" node whose only child is a checked "不限" entry, so the
        // tree opens on an unrestricted choice; the list passed in is modified in place.
        popLayout.setMenuItemStyle("材质", PopMenuView.MenuItemStyle.CAIZHI);
        SortItem sortItem = new SortItem(0, "材质");
        sortItem.setChecked(true);
        ArrayList<SortItem> subItems = new ArrayList<>();
        SortItem buxian = new SortItem(0, "不限");
        buxian.setChecked(true);
        subItems.add(buxian);
        sortItem.setChildren(subItems);
        items.add(0, sortItem);
        popLayout.setMenuItemData("材质", items);
    }

    @Override
    public void bindBiaomianChuli(ArrayList<SortItem> items) {
        // Prepends an "全部" entry with id 0 before handing the list to the menu.
        items.add(0, new SortItem(0, "全部"));
        popLayout.setMenuItemStyle("表面处理", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemData("表面处理", items);
    }

    @Override
    public void bindGongyi(ArrayList<SortItem> items) {
        items.add(0, new SortItem(0, "全部"));
        popLayout.setMenuItemStyle("工艺", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemData("工艺", items);
    }

    @Override
    public void bindTjEnterprise(ArrayList<EnterpriseBean> beans) {
        ((EnterpriseAdapter) mAdapters.getBean(ITEM_LIST_TUIJIAN_YX_QY)).changeData(beans);
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned intent with a non-null node under KEY_BEAN opens
        // the main screen, and a missing node does nothing.
        if (requestCode == RESULT_LINGYU && data != null) {
            TreeNodeBean lingyuNode = (TreeNodeBean) data.getSerializableExtra(KeyConstant.KEY_BEAN);
            if (lingyuNode != null) {
                startActivity(new Intent(mContext, XuancaiMainActivity.class).putExtra("KEY_BEAN_LINGYU", lingyuNode));
            }
        }
    }
}
