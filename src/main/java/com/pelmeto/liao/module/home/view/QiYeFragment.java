/*
 * Shows a paged, pull-to-refresh list of enterprises that the user can narrow through a
 * three-entry menu bar: a material category picker, a sort order and a filter. Every request goes
 * through FindPresenter with one shared map, mParams, which keeps pageindex, pagesize, sort_type,
 * filter and category between calls; each change resets the page to 1 before asking again. Results
 * come back through the IFindQiyeView callbacks, which replace or append list rows and fill the
 * two category adapters. initData uses popLayout, which initView assigns, so initView must run
 * first.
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

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.adapter.MaterialLevelSecondAdapter;
import com.pelmeto.liao.module.home.adapter.MaterialLeveloneAdapter;
import com.pelmeto.liao.module.home.adapter.QiyeAdapter;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;
import com.pelmeto.liao.module.home.presenter.FindPresenter;
import com.pelmeto.liao.module.home.view.iface.IFindQiyeView;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class QiYeFragment extends BaseFragment implements IFindQiyeView {
    public static String TAG = QiYeFragment.class.getSimpleName();


    private SmartRefreshLayout smartRefreshLayout;
    private QiyeAdapter mAdapter;


    private FindPresenter findPresenter;

    private HashMap<String, Object> mParams;
    /**
     * One-based page number. bindQiye also reads it to decide whether a response replaces or
     * extends the list, so it must be set before each request goes out.
     */
    private int mCurrentPageindex = 1;

    private PopMenuView popLayout;


    //材料
    private MaterialLeveloneAdapter materialLeveloneAdapter;
    private MaterialLevelSecondAdapter materialLevelSecondAdapter;

    /**
     * The selected category at each of the three levels. Once level one arrives,
     * parentMaterialBean starts as the prepended "全部" row. The other two stay null until a
     * right-side click, which makes the dismiss listener fall back to the default title.
     */
    private MaterialSortBean parentMaterialBean;
    private MaterialSortBean childParentBean;
    private MaterialSortBean childBean;

    /**
     * Built lazily on the first open and reused after that.
     */
    private PopupWindow popMaterial;


    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {


        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down restarts at page 1, so bindQiye clears the old rows before adding the
                // new ones.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getQiye(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page with all other criteria unchanged.
                mCurrentPageindex = mCurrentPageindex + 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getQiye(mParams);
            }
        });


        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter = new QiyeAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<EnterpriseBean>() {
            @Override
            public void onItemClick(View view, EnterpriseBean item) {
                mContext.startActivity(new Intent(mContext, EnterpriseDetailActivity.class).
                        putExtra("KEY_ID", item.getCompany_id()));

            }
        });
        recyclerView.setAdapter(mAdapter);

        popLayout = (PopMenuView) mView.findViewById(R.id.popLayout);

    }

    @Override
    protected void initEvent() {
        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem item) {

                // Titles are matched by their literal text, so these strings must equal the ones
                // passed to setMenuItemTitle in initData. The chosen id stays in mParams for all
                // later pages and refreshes.
                if ("智能排序".equals(title)) {
                    mParams.put("sort_type", item.getId());
                } else if ("筛选".equals(title)) {
                    mParams.put("filter", item.getId());
                }
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getQiye(mParams);
            }
        });

        // initData gives "材料" no list data, and taps on it are handled here by opening the
        // two-column category pop.
        popLayout.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View view, String title) {
                if ("材料".equals(title)) {
                    showMaterialPop(view);
                }
            }
        });
    }

    private void showMaterialPop(final View view) {
        // The adapters attached here are the ones built in initData, so later changeData calls
        // update this same pop.
        if (popMaterial == null) {
            //初始化pop
            View popView = View.inflate(mContext, R.layout.layout_pop_material, null);
            //初始化recycleview
            RecyclerView recyclerView1 = (RecyclerView) popView.findViewById(R.id.recyclerView1);//左边 一级
            RecyclerView recyclerView2 = (RecyclerView) popView.findViewById(R.id.recyclerView2);//右侧 二级 三级

            recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView1.addItemDecoration(new RecycleViewDivider(
                    mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
            recyclerView2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView2.addItemDecoration(new RecycleViewDivider(
                    mContext, LinearLayoutManager.VERTICAL, 10, R.color.white));

            // The height is the screen height minus the bottom edge of the anchor. With a screen
            // height of 1920, an anchor top of 300 and an anchor height of 120, the pop is 1500 px
            // tall and fills the space below the menu bar.
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            recyclerView1.setAdapter(materialLeveloneAdapter);
            recyclerView2.setAdapter(materialLevelSecondAdapter);
            popMaterial = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenHeight(mContext) - (location[1] + view.getHeight()), true);
            popMaterial.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_pop));
        }
        // Set on every open because the listener captures the anchor view passed in this time.
        popMaterial.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The title shows the most specific level whose cate_id is nonzero, since id 0
                // marks a "全部" row. With ids 5, 12 and 0 it shows the second-level name. If a
                // level is still null, the title resets to "材料" and is unselected.
                if (parentMaterialBean != null && childParentBean != null && childBean != null) {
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
                } else {
                    ((TextView) view.findViewById(R.id.tv_title)).setText("材料");
                    view.setSelected(false);
                }
            }
        });
        popMaterial.showAsDropDown(view);
    }

    @Override
    protected void initData() {
        findPresenter = new FindPresenter(this, this);
        materialLeveloneAdapter = new MaterialLeveloneAdapter(mContext);
        materialLeveloneAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<MaterialSortBean>() {
            @Override
            public void onItemClick(View view, MaterialSortBean item) {
                // An id-0 row puts a lone "全部" on the right without a request. Any other row
                // fetches its children, which arrive in bindMateralLeveSecond.
                parentMaterialBean = item;
                if (item.getCate_id() == 0) {
                    MaterialSortBean materialSortBean = new MaterialSortBean(0, "全部");
                    materialLevelSecondAdapter.changeData(materialSortBean);
                } else {
                    findPresenter.getMaterialsLeveSecond(item.getCate_id());
                }
            }
        });
        materialLevelSecondAdapter = new MaterialLevelSecondAdapter(mContext);
        materialLevelSecondAdapter.setCustomItemClickListener(new MaterialLevelSecondAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(MaterialSortBean leveSecond, MaterialSortBean leveThree) {
                childParentBean = leveSecond;
                childBean = leveThree;
                // The three ids are joined with hyphens, for example "5-12-0". This needs
                // parentMaterialBean to be non-null, which bindMateralLeveOne ensures.
                mParams.put("category", parentMaterialBean.getCate_id() + "-" + leveSecond.getCate_id() + "-" + leveThree.getCate_id());
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                // Dismissing first lets the dismiss listener relabel the anchor from the selection
                // just stored.
                popMaterial.dismiss();
                findPresenter.getQiye(mParams);

            }
        });
        // These strings serve both as labels and as keys for the style, data and click lookups
        // below.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("材料");
        titles.add("智能排序");
        titles.add("筛选");
        popLayout.setMenuItemTitle(titles);

        popLayout.setMenuItemStyle("智能排序", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("筛选", PopMenuView.MenuItemStyle.LIST);

        //智能排序
        ArrayList<SortItem> smartList = new ArrayList<>();
        smartList.add(new SortItem(0, "不限"));
        smartList.add(new SortItem(1, "收藏最多"));
        smartList.add(new SortItem(2, "按字母排序"));
        popLayout.setMenuItemData("智能排序", smartList);
        //筛选
        ArrayList<SortItem> filterList = new ArrayList<>();
        filterList.add(new SortItem(0, "不限"));
        filterList.add(new SortItem(1, "认证商户"));
        filterList.add(new SortItem(2, "推荐商户"));
        popLayout.setMenuItemData("筛选", filterList);

        // Created here, after initView registers listeners that use it. Those listeners only read
        // it when they fire.
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);

        // The enterprise list and the first category level are requested separately. Each result
        // arrives through its own bind method.
        findPresenter.getQiye(mParams);
        findPresenter.getMaterialsLeveOne();
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_qiye;
    }



    @Override
    public void bindQiye(ArrayList<EnterpriseBean> list) {

        // Page 1 means a new query or a refresh, so the old rows are dropped instead of extended.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();
        }

        mAdapter.addData(list);

        // A short page ends paging. With a page size of 20, a reply of 7 rows turns load-more off.
        // A reply of exactly 20 rows leaves it on.
        if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both are called because the response may answer either a refresh or a load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindMateralLeveOne(ArrayList<MaterialSortBean> list) {
        // The new "全部" entry is put at the head of the received list, and the current first-level
        // choice is reset to it.
        parentMaterialBean = new MaterialSortBean(0, "全部", true);
        list.add(0, parentMaterialBean);
        materialLeveloneAdapter.changeData(list);
        // The right column starts with a single "全部" row until a first-level row is picked.
        MaterialSortBean materialSortBean = new MaterialSortBean(0, "全部");
        materialLevelSecondAdapter.changeData(materialSortBean);
    }

    @Override
    public void bindMateralLeveSecond(ArrayList<MaterialSortBean> list) {
        // A leading id-0 "全部" row lets the user pick the whole first-level category without naming
        // a second level.
        list.add(0, new MaterialSortBean(0, "全部"));
        materialLevelSecondAdapter.changeData(list);
    }
}
