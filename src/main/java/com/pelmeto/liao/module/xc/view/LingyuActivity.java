/*
 * Shows the domain tree as one flat scrolling list, with each top-rank node also appearing as a
 * tab and as a cell in a three-column drawer grid. bindTree adds a leading "全部" node, flattens the
 * tree depth-first into datas, and records each rank-1 node's flat position in tabTitles.
 * Selecting a tab scrolls the list to that position, and scrolling a rank-1 row to the top selects
 * its tab. Tapping any list row returns that node to the caller as the activity result and closes
 * the screen.
 */
package com.pelmeto.liao.module.xc.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.xc.adapter.DrawerTabAdapter;
import com.pelmeto.liao.module.xc.adapter.TreeAdapter;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;
import com.pelmeto.liao.module.xc.presenter.LingyuPresenter;
import com.pelmeto.liao.module.xc.view.iface.ILingyuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;

// 产业链-领域

public class LingyuActivity extends BaseActivity implements ILingyuView {

    private LingyuPresenter lingyuPresenter;

    private TabLayout tabLayout;

    private TreeAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The tree flattened in display order; it is filled once by iterateAddTree and then handed to
     * the list adapter.
     */
    private ArrayList<TreeNodeBean> datas;
    /**
     * Rank-1 nodes in display order, each holding its flat list position as tree index. Tab
     * positions and drawer cells follow this list index for index.
     */
    private ArrayList<TreeNodeBean> tabTitles;
    private TreeNodeBean treeNodeBean;

    private DrawerLayout drawerLayout;
    private RelativeLayout menuRightRl;
    private DrawerTabAdapter drawerTabAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_lingyu);
    }

    @Override
    protected void initView() {
        setTitleText("领域");

        initDrawer();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter = new TreeAdapter(mContext);
        recyclerView.setAdapter(mAdapter);

        // 列表滚动到一级节点时同步选中对应的tab
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only a rank-1 row at the top changes the tab; child rows leave the current tab
                // selected.
                int pos = layoutManager.findFirstVisibleItemPosition();
                int treeRank = mAdapter.getDatas().get(pos).getRank();
                if (treeRank == 1) {
                    int index = tabTitles.indexOf(mAdapter.getDatas().get(pos));
                    tabLayout.getTabAt(index).select();
                }
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the tab's rank-1 row into view; when this selection came from the scroll
                // listener, that row is already the first visible one.
                recyclerView.scrollToPosition(tabTitles.get(tab.getPosition()).getTreeIndex());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        menuRightRl = (RelativeLayout) findViewById(R.id.menuRightRl);
        RecyclerView recyclerTab = (RecyclerView) menuRightRl.findViewById(R.id.recyclerTab);
        recyclerTab.setLayoutManager(new GridLayoutManager(mContext, 3));
        drawerTabAdapter = new DrawerTabAdapter(mContext);
        recyclerTab.setAdapter(drawerTabAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 关闭当前Activity
            ActivityStackManager.getManager().pop().finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<TreeNodeBean>() {
            @Override
            public void onItemClick(View view, TreeNodeBean bean) {
                // The tapped node of any rank goes back under KEY_BEAN with RESULT_OK, then the
                // screen closes with the same fade used for Back.
                Intent intent = new Intent();
                intent.putExtra(KeyConstant.KEY_BEAN, bean);
                setResult(RESULT_OK, intent);
                // 关闭当前Activity
                ActivityStackManager.getManager().pop().finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
        drawerTabAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<TreeNodeBean>() {
            @Override
            public void onItemClick(View view, TreeNodeBean bean) {
                // Drawer cells map to tabs by position in tabTitles. Selecting the tab scrolls the
                // list through the tab listener, and then the drawer closes if it is open.
                int index = tabTitles.indexOf(bean);
                tabLayout.getTabAt(index).select();
                if (drawerLayout.isDrawerOpen(menuRightRl)) {
                    drawerLayout.closeDrawer(menuRightRl);
                }
            }
        });
        // The activity is the click listener, so the tap lands in onClickEvent.
        findViewById(R.id.moreTabIv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The caller may pass a node to preselect; bindTree uses it once the tree has loaded.
        treeNodeBean = (TreeNodeBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        lingyuPresenter = new LingyuPresenter(this, this);

        // 获取产业树数据
        lingyuPresenter.getLingyuTree();

        // Both lists are created after the tree request starts and are only filled in bindTree.
        datas = new ArrayList<>();
        tabTitles = new ArrayList<>();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.moreTabIv:
                if (!drawerLayout.isDrawerOpen(menuRightRl)) {
                    drawerLayout.openDrawer(menuRightRl);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bindTree(ArrayList<TreeNodeBean> treeList) {
        //  创建“全部”节点
        TreeNodeBean headTreeNode = new TreeNodeBean();
        headTreeNode.setRank(1);
        headTreeNode.setTitle("全部");
        // The "全部" node has rank 1, so it becomes the first tab, with tree index 0.
        treeList.add(0, headTreeNode);

        // Flattening must finish before the adapter, tabs and drawer are filled, because all three
        // read datas and tabTitles.
        iterateAddTree(treeList);
        mAdapter.addData(datas);

        // tab
        for (TreeNodeBean bean : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(bean.getTitle()));
        }
        // drawer
        drawerTabAdapter.addData(tabTitles);

        // Finds the passed node among the tabs with indexOf, so only a node equal to a rank-1
        // entry can be matched.
        if (treeNodeBean != null) {
            int index = tabTitles.indexOf(treeNodeBean);
            tabLayout.getTabAt(index).select();
        }
    }

    //遍历树数据 ,并设置索引,title/tab
    private void iterateAddTree(ArrayList<TreeNodeBean> treeList) {
        // Pre-order walk: a node is added before its children. For example, [全部, A with children
        // a1 and a2, B] becomes [全部, A, a1, a2, B], and the tabs get indexes 0, 1 and 4.
        for (TreeNodeBean bean : treeList) {
            datas.add(bean);
            if (bean.getRank() == 1) {
                // indexOf returns the first equal element in datas; the value returned by
                // setTreeIndex is what goes into tabTitles.
                int index = datas.indexOf(bean);
                if (index != -1) {
                    tabTitles.add(bean.setTreeIndex(index));
                }
            }
            // Recurses only into a non-empty child list, so leaf nodes with null or empty children
            // end the branch.
            if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                iterateAddTree(bean.getChildren());
            }
        }
    }
}
