/*
 * Shows a paged list of material entries that the user filters and searches, and opens a detail
 * web page for a tapped entry. Preset filters from the fragment arguments, choices in the pop-up
 * menu, the search box and the result of the field-picker activity all write into one shared
 * parameter map and ask the presenter for the list again. The presenter answers through the bind
 * methods, which fill the list and the menus. initBundleData has to run before initData so that
 * the presets reach the first request. currentPageindex is shared: load-more raises it, and every
 * new filter or search sets it back to 1.
 */
package com.pelmeto.liao.module.xc.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.KeyboardUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.xc.adapter.MaterialAttAdapter;
import com.pelmeto.liao.module.xc.entity.MaterialAttBean;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;
import com.pelmeto.liao.module.xc.presenter.PartPresenter;
import com.pelmeto.liao.module.xc.view.iface.IPartView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PartFragment extends BaseFragment implements IPartView {
    // Filter menu titles, also used as menu keys
    private static final String MENU_LINGYU = "\u9886\u57df";
    private static final String MENU_CAIZHI = "\u6750\u8d28";
    private static final String MENU_BIAOMIANCHULI = "\u8868\u9762\u5904\u7406";
    private static final String MENU_GONGYI = "\u5de5\u827a";

    private PopMenuView popLayout;
    private MaterialAttAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private PartPresenter partPresenter;
    /**
     * Starts at 1, and bindList clears the adapter only when the value is 1, so each path that
     * begins a new query must reset it first.
     */
    private int currentPageindex = 1;
    /**
     * Created in initData and read by the listeners that initView registers, so those listeners
     * depend on initData having run before any user input arrives.
     */
    private HashMap<String, Object> mParams;
    private TreeNodeBean treeNodeBean;
    private SortItem caizhiBean;
    private SortItem biaomianchuliBean;
    private SortItem gongyiBean;
    /**
     * Request code for the field-picker activity; onActivityResult compares against it.
     */
    private final int RESULT_LINGYU = 10;

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Because this is an else-if chain, only the first key found in this order is read, so
            // a bundle that carries several of these keys presets just one filter.
            if (bundle.containsKey("KEY_BEAN_LINGYU")) {
                treeNodeBean = (TreeNodeBean) bundle.getSerializable("KEY_BEAN_LINGYU");
            } else if (bundle.containsKey("KEY_BEAN_CAIZHI")) {
                caizhiBean = (SortItem) bundle.getSerializable("KEY_BEAN_CAIZHI");
            } else if (bundle.containsKey("KEY_BEAN_BIAOMIANCHULI")) {
                biaomianchuliBean = (SortItem) bundle.getSerializable("KEY_BEAN_BIAOMIANCHULI");
            } else if (bundle.containsKey("KEY_BEAN_GONGYI")) {
                gongyiBean = (SortItem) bundle.getSerializable("KEY_BEAN_GONGYI");
            }
        }
    }

    @Override
    protected void initView() {
        popLayout = mView.findViewById(R.id.popLayout);
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter = new MaterialAttAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<MaterialAttBean>() {
            @Override
            public void onItemClick(View view, MaterialAttBean item) {
                // Passes only the item's id and a fixed detail title to the web view activity.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_material))
                        .putExtra("KEY_ID", item.getId())
                );
            }
        });
        recyclerView.setAdapter(mAdapter);
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so a load-more after page 1 sends page 2
                // with all filters and the keyword unchanged.
                currentPageindex++;
                mParams.put("pageindex", currentPageindex);
                partPresenter.getXuancaiList(mParams);
            }
        });
        final EditText searchEt = mView.findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when the text has become empty, reloading from page 1 with an empty
                // keyword. Typing non-empty text sends nothing; a search is sent from the Enter
                // key handler below.
                if (StringUtil.isEmpty(s.toString())) {
                    currentPageindex = 1;
                    mParams.put("pageindex", currentPageindex);
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    partPresenter.getXuancaiList(mParams);
                }
            }
        });
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is tested. Returning true consumes Enter so the EditText does
                // not handle it, and the keyboard is hidden before the request goes out.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    currentPageindex = 1;
                    mParams.put("pageindex", currentPageindex);
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    partPresenter.getXuancaiList(mParams);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_part;
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void initEvent() {
        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String menuName, SortItem item) {
                // Each branch shows the picked title on its menu and writes the matching filter
                // key. The field menu is not handled here because its value comes from
                // onActivityResult. Picking the inserted first entry writes id 0 into the map.
                if (MENU_CAIZHI.equals(menuName)) {
                    popLayout.setMenuItemDefaultTitle(MENU_CAIZHI, item.getTitle());
                    mParams.put("category_id", item.getId());
                } else if (MENU_BIAOMIANCHULI.equals(menuName)) {
                    popLayout.setMenuItemDefaultTitle(MENU_BIAOMIANCHULI, item.getTitle());
                    mParams.put("surface_id", item.getId());
                } else if (MENU_GONGYI.equals(menuName)) {
                    popLayout.setMenuItemDefaultTitle(MENU_GONGYI, item.getTitle());
                    mParams.put("craft_id", item.getId());
                }
                // Any pick, including one that matches no branch, restarts at page 1 and reloads
                // the list.
                currentPageindex = 1;
                mParams.put("pageindex", currentPageindex);
                partPresenter.getXuancaiList(mParams);
            }
        });
        // Runs when a menu with no data is tapped. The field menu opens the picker activity, and
        // the other three ask the presenter to fetch their data again.
        popLayout.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View v, String menuName) {
                if (MENU_LINGYU.equals(menuName)) {
                    // The picker's result comes back in onActivityResult under RESULT_LINGYU.
                    startActivityForResult(new Intent(mContext, LingyuActivity.class), RESULT_LINGYU);
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else if (MENU_CAIZHI.equals(menuName)) {
                    partPresenter.getCaizhi();
                } else if (MENU_BIAOMIANCHULI.equals(menuName)) {
                    partPresenter.getBiaomainchuli();
                } else if (MENU_GONGYI.equals(menuName)) {
                    partPresenter.getGongyi();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is created here, so the load-more, search and menu listeners must not fire
        // before initData.
        partPresenter = new PartPresenter(this, this);

        ArrayList<String> menuList = new ArrayList<>();
        menuList.add(MENU_LINGYU);
        menuList.add(MENU_CAIZHI);
        menuList.add(MENU_BIAOMIANCHULI);
        menuList.add(MENU_GONGYI);
        // This list sets the order of the menus and gives each one the title that later calls use
        // as its key.
        popLayout.setMenuItemTitle(menuList);

        //params
        mParams = new HashMap<>();
        // A preset filter sets both its menu title and its request key, so the first list request
        // is already filtered.
        if (treeNodeBean != null) {
            popLayout.setMenuItemDefaultTitle(MENU_LINGYU, treeNodeBean.getTitle());
            mParams.put("field_id", treeNodeBean.getId());
        }
        if (caizhiBean != null) {
            popLayout.setMenuItemDefaultTitle(MENU_CAIZHI, caizhiBean.getTitle());
            mParams.put("category_id", caizhiBean.getId());
        }
        if (biaomianchuliBean != null) {
            popLayout.setMenuItemDefaultTitle(MENU_BIAOMIANCHULI, biaomianchuliBean.getTitle());
            mParams.put("surface_id", biaomianchuliBean.getId());
        }
        if (gongyiBean != null) {
            popLayout.setMenuItemDefaultTitle(MENU_GONGYI, gongyiBean.getTitle());
            mParams.put("craft_id", gongyiBean.getId());
        }
        // The same page size is the threshold in bindList for deciding whether more pages exist.
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", currentPageindex);

        // The first page is requested before the menu data; the bind callbacks may come back in
        // any order.
        partPresenter.getXuancaiList(mParams);

        //menu
        partPresenter.getCaizhi();
        partPresenter.getBiaomainchuli();
        partPresenter.getGongyi();
    }

    @Override
    public void bindList(ArrayList<MaterialAttBean> beans) {
        // A page-1 response replaces the list, and any later page is appended.
        if (currentPageindex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(beans);

        // A short page means no more pages. For example, with a page size of 20, a response of 7
        // items turns load-more off, and a full 20 keeps it on.
        if (beans.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Ends the load-more indicator whether the response came from load-more or from a reset
        // query.
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindCaizhi(ArrayList<SortItem> beans) {
        // Builds a two-level first entry, a parent holding one checked child, both with id 0. It
        // is inserted at index 0 of the list the presenter passed in, so that list is changed in
        // place.
        popLayout.setMenuItemStyle(MENU_CAIZHI, PopMenuView.MenuItemStyle.CAIZHI);
        SortItem allItem = new SortItem(0, "材质");
        allItem.setChecked(true);
        ArrayList<SortItem> children = new ArrayList<>();
        SortItem unlimitedItem = new SortItem(0, "不限");
        unlimitedItem.setChecked(true);
        children.add(unlimitedItem);
        allItem.setChildren(children);
        beans.add(0, allItem);
        popLayout.setMenuItemData(MENU_CAIZHI, beans);
        // The title from the arguments is set again after the menu data is set.
        if (caizhiBean != null) {
            popLayout.setMenuItemDefaultTitle(MENU_CAIZHI, caizhiBean.getTitle());
        }
    }

    @Override
    public void bindBiaomianChuli(ArrayList<SortItem> beans) {
        // Adds an entry with id 0 at the head of the presenter's list; picking it sends surface_id
        // 0.
        beans.add(0, new SortItem(0, "全部"));
        popLayout.setMenuItemStyle(MENU_BIAOMIANCHULI, PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemData(MENU_BIAOMIANCHULI, beans);
        if (biaomianchuliBean != null) {
            popLayout.setMenuItemDefaultTitle(MENU_BIAOMIANCHULI, biaomianchuliBean.getTitle());
        }
    }

    @Override
    public void bindGongyi(ArrayList<SortItem> beans) {
        // Adds an entry with id 0 at the head of the list, the same way as the surface menu;
        // picking it sends craft_id 0.
        beans.add(0, new SortItem(0, "全部"));
        popLayout.setMenuItemStyle(MENU_GONGYI, PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemData(MENU_GONGYI, beans);
        if (gongyiBean != null) {
            popLayout.setMenuItemDefaultTitle(MENU_GONGYI, gongyiBean.getTitle());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked; resultCode is not read. A null
        // bean leaves the filter and the list as they were.
        if (requestCode == RESULT_LINGYU && data != null) {
            treeNodeBean = (TreeNodeBean) data.getSerializableExtra(KeyConstant.KEY_BEAN);
            if (treeNodeBean != null) {
                popLayout.setMenuItemDefaultTitle(MENU_LINGYU, treeNodeBean.getTitle());
                // A new field replaces field_id, keeps the other filters and the keyword, and
                // reloads from page 1.
                mParams.put("field_id", treeNodeBean.getId());
                currentPageindex = 1;
                mParams.put("pageindex", currentPageindex);
                partPresenter.getXuancaiList(mParams);
            }
        }
    }
}
