/*
 * Shows a searchable, filterable two-column grid of material items, loaded a page at a time
 * through CmfDataAcPresenter. One shared parameter map, mParams, together with the current page
 * index, is the query state. The refresh and load-more gestures, the search box, the four pop-menu
 * filters and the first load all edit that map and then call getMaterialList with it. Results come
 * back through bindCmfData, which replaces or appends rows depending on the page index. The filter
 * menus are filled asynchronously by the bind callbacks for the lingyu, caizhi and gongneng lists.
 */
package com.pelmeto.liao.module.home.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.PreferencesUtils;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.presenter.CmfDataAcPresenter;
import com.pelmeto.liao.module.clg.view.iface.ICmfAcView;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.HotMaterialAdapter;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MainSearchDataActivity extends BaseActivity implements ICmfAcView {

    private HotMaterialAdapter mAdapter;
    private CmfDataAcPresenter cmfDataAcPresenter;
    private PopMenuView popMenuView;
    private EditText searchEt;
    /**
     * Query map sent on every material request. It keeps filters and keyword across calls, so a
     * new filter adds to the earlier ones rather than replacing them.
     */
    private HashMap<String, Object> mParams;
    /**
     * Page being requested; bindCmfData reads it to decide whether the result replaces the list
     * (1) or extends it.
     */
    private int mCurrentPageindex = 1;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void init() {
        this.setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        this.setContentResId(R.layout.activity_main_search_data);
    }

    @Override
    protected void initView() {
        popMenuView = (PopMenuView) findViewById(R.id.popLayout);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh restarts from page 1 with whatever keyword and filters are already in
        // mParams. These listeners assume initData has created mParams and the presenter before
        // the user can trigger them.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                cmfDataAcPresenter.getMaterialList(mParams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so bindCmfData sees a value above 1 and
                // appends instead of clearing.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                cmfDataAcPresenter.getMaterialList(mParams);
            }
        });
        searchEt = (EditText) findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reacts only when the box becomes empty: it reloads page 1 with a blank keyword.
                // Typing text alone sends nothing; a keyword search needs Enter.
                if (StringUtil.isEmpty(s.toString())) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", "");
                    cmfDataAcPresenter.getMaterialList(mParams);
                }
            }
        });
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts once per Enter press by matching only ACTION_DOWN. Returning false lets the
                // key event continue to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    // Hands the trimmed keyword to the adapter as well as to the query, so the
                    // adapter receives the same text the server is asked for.
                    mAdapter.setKeyWord(searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    cmfDataAcPresenter.getMaterialList(mParams);
                }
                return false;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // A private recycled-view pool that keeps up to 20 spare views of view type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        // Two-column grid with a 10dp margin and equal 10dp gaps on both axes. Auto-expand is off,
        // so a lone item in the last row keeps its column width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        int size = ScreenUtils.dpToPxInt(mContext, 10.0f);
        gridLayoutHelper.setMargin(size, size, size, size);
        gridLayoutHelper.setVGap(size);
        gridLayoutHelper.setHGap(size);

        mAdapter = new HotMaterialAdapter(mContext, gridLayoutHelper);
        // Tapping an item opens the web detail screen, passing the item's id and a fixed title
        // string.
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean>() {
            @Override
            public void onItemClick(View view, MaterialBean itemBean) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_material_clg))
                        .putExtra("KEY_ID", itemBean.getId()));
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Appends content to a JSON list of search history stored in preferences under
     * KEY_SEARCH_HISTORY. An empty or missing value starts a new list. A string that is already
     * present is skipped, so each entry appears once, in the order it was first added.
     */
    public void addHistoryData(String content) {
        String json = PreferencesUtils.getString(mContext, "KEY_SEARCH_HISTORY", "");
        ArrayList historys;
        if (StringUtil.isEmpty(json)) {
            historys = new ArrayList<>();
        } else {
            historys = new Gson().fromJson(json, ArrayList.class);
        }
        if (!historys.contains(content)) {
            historys.add(content);
            PreferencesUtils.putString(mContext, "KEY_SEARCH_HISTORY", new Gson().toJson(historys));
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backIconIv).setOnClickListener(this);
        // The menu title picks which filter key gets the chosen item's id; a title not listed
        // changes nothing but still reloads.
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String menuText, SortItem data) {
                if ("领域".equals(menuText)) {
                    mParams.put("lingyu_id", data.getId());
                } else if ("材质".equals(menuText)) {
                    mParams.put("caizhi_id", data.getId());
                } else if ("功能".equals(menuText)) {
                    mParams.put("gongneng_id", data.getId());
                } else if ("高级筛选".equals(menuText)) {
                    mParams.put("sort_type", data.getId());
                }
                // Any filter change restarts paging at 1 so the list is replaced, not appended to.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                cmfDataAcPresenter.getMaterialList(mParams);
            }
        });

    }

    @Override
    protected void initData() {
        // The presenter must exist before any request below and before any listener fires.
        cmfDataAcPresenter = new CmfDataAcPresenter(this, this);

        ArrayList<String> menuItemTitle = new ArrayList<>();
        menuItemTitle.add("领域");
        menuItemTitle.add("材质");
        menuItemTitle.add("功能");
        menuItemTitle.add("高级筛选");

        popMenuView.setMenuItemTitle(menuItemTitle);
        popMenuView.setMenuItemStyle("领域", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("材质", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("功能", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("高级筛选", PopMenuView.MenuItemStyle.LIST);

        // The "高级筛选" menu is filled locally with fixed sort options (ids 0–2) and goes into
        // sort_type. The other three menus wait for server data.
        ArrayList<SortItem> list = new ArrayList<>();
        list.add(new SortItem(0, "不限"));
        list.add(new SortItem(1, "浏览最多"));
        list.add(new SortItem(2, "收藏最多"));
        popMenuView.setMenuItemData("高级筛选", list);

        // mParams is built before setText on the next line, because setText runs the TextWatcher,
        // which writes to mParams when the text is empty. The initial keyword comes from the
        // KEY_TITLE intent extra.
        mParams = new HashMap<>();
        mParams.put("mat_category", -1);
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("keyword", getIntent().getStringExtra("KEY_TITLE"));
        searchEt.setText(getIntent().getStringExtra("KEY_TITLE"));
        // First material load, then three lookups whose results arrive through bindLingyu,
        // bindCaizhi and bindGongneng.
        cmfDataAcPresenter.getMaterialList(mParams);
        cmfDataAcPresenter.getLingyu();
        cmfDataAcPresenter.caiZhi();
        cmfDataAcPresenter.gongNeng();
    }

    @Override
    protected void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.backIconIv) {
            finish();
        }
    }

    @Override
    public void bindLingyu(ArrayList<SortItem> list) {
        // Puts a "不限" entry with id 0 at the top of the server list before handing it to the menu;
        // the same pattern applies to the next two callbacks.
        list.add(0, new SortItem(0, "不限"));
        popMenuView.setMenuItemData("领域", list);
    }

    @Override
    public void bindCaizhi(ArrayList<SortItem> list) {
        list.add(0, new SortItem(0, "不限"));
        popMenuView.setMenuItemData("材质", list);
    }

    @Override
    public void bindGongneng(ArrayList<SortItem> list) {
        list.add(0, new SortItem(0, "不限"));
        popMenuView.setMenuItemData("功能", list);
    }

    @Override
    public void bindCmfData(ArrayList<MaterialBean> data) {
        // Page 1 means a fresh query, so old rows are cleared first; later pages are appended.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(data);
        // A short page means no more data. With a page size of 10, a reply of 7 items turns
        // load-more off, and a reply of 10 turns it back on.
        if (data.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both indicators are ended, since this one callback serves refresh and load-more alike.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_OK to the caller and closes with a fade transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
