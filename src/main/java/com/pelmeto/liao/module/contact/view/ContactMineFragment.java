/*
 * Shows a paged list of the user's own groups, requested with list_type 5, with a search box and a
 * drop-down filter bar. initData builds mParams from fixed values plus any non-empty rec_by_*
 * extras on the host Activity's Intent. It then sets up the filter menus and asks ContactPresenter
 * for the industry list and the first page. Searching, filtering, refreshing and loading more all
 * change mParams and mCurrentPage, then request again. Results come back through bindContactList,
 * and the industry menu is filled in getHangye. Tapping a group first fetches its detail, and
 * bindGroupDetail then picks which screen to open.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactGroupAdapter;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactHangyeView;
import com.pelmeto.liao.module.contact.view.iface.IContactListView;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactMineFragment extends BaseFragment implements IGroupDetailView, IContactHangyeView, IContactListView {

    private ContactPresenter mContactPresenter;
    /**
     * A current page of 1 makes bindContactList replace the list, and any higher value makes it
     * append.
     */
    private int mCurrentPage = 1;
    /**
     * Filter, keyword and page values build up in this one map, so choosing one filter keeps the
     * others that were already set.
     */
    private HashMap<String, Object> mParams;
    /**
     * Controls whether the "类型" (type) menu exists. It is only added when this value is 0.
     */
    private int mCategory;
    private PopMenuView popMenuView;
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recycler_view;
    private ContactGroupAdapter groupAdapter;
    private EditText et_search;
    private Context context;


    @Override
    protected int getContentResId() {
        return R.layout.fragment_contact_mine;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        // Holds the host Activity, which is used here for the input-method service and for the
        // adapter and divider.
        context = getActivity();
        popMenuView = mView.findViewById(R.id.popLayout);
        et_search = (EditText) mView.findViewById(R.id.et_search);
        recycler_view =  mView.findViewById(R.id.recycler_view);
        swipeRefreshLayout =  mView.findViewById(R.id.swipe_refresh_widget);

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key triggers a search. The raw, untrimmed text becomes the
                // keyword, and an empty string is sent as well.
                if(keyCode==KeyEvent.KEYCODE_ENTER){
                    InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() supplies the window token used to close the soft keyboard
                    // before the request is sent.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new keyword restarts at page 1, so the old rows are cleared when the reply
                    // arrives.
                    mCurrentPage = 1;
                    mParams.put("pageindex", mCurrentPage);
                    mParams.put("keyword", et_search.getText().toString());
                    mContactPresenter.getContactList(mParams);
                }
                return false;
            }
        });
        groupAdapter = new ContactGroupAdapter(context, ContactGroupAdapter.LAYOUT_JOIN_OR_CREATE);
        groupAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<ContactGroupBean>() {
            @Override
            public void onItemClick(View view, ContactGroupBean item) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    // A pop_vip value of 1 opens the VIP purchase dialog with position 8 instead
                    // of loading the group. The check runs only after the login check passes.
                    if (item.getPop_vip() == 1) {
                        mContext.startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 8));
                    } else {
                        mContactPresenter.getGroupDetail(item.getId());
                    }

                }
            }
        });
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));//添加分割线
        recycler_view.setAdapter(groupAdapter);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh goes back to page 1 and keeps every filter and keyword already in
                // mParams.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);
                mContactPresenter.getContactList(mParams);
            }
        });
        swipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page index is raised before the request, so the reply is appended after the
                // rows already shown.
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage);
                mContactPresenter.getContactList(mParams);
            }
        });



    }

    @Override
    protected void initEvent() {
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String menuItemTitle, SortItem item) {
                // Any filter change restarts at page 1 so that the list is rebuilt rather than
                // extended.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);
                // The menu title chosen selects the parameter key. "类型" (type) maps to type, "行业"
                // (industry) to hangye, and "排序" (sort) to sort_type. Any other title changes no
                // filter but still triggers a reload.
                if ("类型".equals(menuItemTitle)) {
                    mParams.put("type", item.getValue());
                } else if ("行业".equals(menuItemTitle)) {
                    mParams.put("hangye", item.getValue());
                } else if ("排序".equals(menuItemTitle)) {
                    mParams.put("sort_type", item.getValue());
                }
                mContactPresenter.getContactList(mParams);
            }
        });
    }

    @Override
    protected void initData() {

        mContactPresenter = new ContactPresenter(this, this);

        mParams = new HashMap<String, Object>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentPage);
        // list_type 5 is sent with every request from this fragment.
        mParams.put("list_type", 5);

        String rec_by_group_id = getActivity().getIntent().getStringExtra("rec_by_group_id");
        String rec_by_company_group_id = getActivity().getIntent().getStringExtra("rec_by_company_group_id");
        String rec_by_article_id = getActivity().getIntent().getStringExtra("rec_by_article_id");
        String rec_by_forum_group_id = getActivity().getIntent().getStringExtra("rec_by_forum_group_id");
        String rec_by_obs_id = getActivity().getIntent().getStringExtra("rec_by_obs_id");
        String rec_by_video_id = getActivity().getIntent().getStringExtra("rec_by_video_id");

        // Each rec_by_* extra is forwarded only if it is non-empty, so a missing extra adds no key
        // at all.
        if (!StringUtil.isEmpty(rec_by_group_id)) {
            mParams.put("rec_by_group_id", rec_by_group_id);
        }
        if (!StringUtil.isEmpty(rec_by_company_group_id)) {
            mParams.put("rec_by_company_group_id", rec_by_company_group_id);
        }
        if (!StringUtil.isEmpty(rec_by_article_id)) {
            mParams.put("rec_by_article_id", rec_by_article_id);
        }
        if (!StringUtil.isEmpty(rec_by_forum_group_id)) {
            mParams.put("rec_by_forum_group_id", rec_by_forum_group_id);
        }
        if (!StringUtil.isEmpty(rec_by_obs_id)) {
            mParams.put("rec_by_obs_id", rec_by_obs_id);
        }
        if (!StringUtil.isEmpty(rec_by_video_id)) {
            mParams.put("rec_by_video_id", rec_by_video_id);
        }





        ArrayList<String> sortMenus = new ArrayList<>();

        // The menu titles must match the strings used in initCategory, initSort, getHangye and
        // onPopItemClick, because the menu is keyed by these titles.
        if (mCategory == 0) {
            sortMenus.add("类型");
        }

        sortMenus.add("行业");
        sortMenus.add("排序");
        popMenuView.setMenuItemTitle(sortMenus);

        // The industry list arrives asynchronously through getHangye, which fills the "行业"
        // (industry) menu after the titles have been set here.
        mContactPresenter.getHangye();

        if (mCategory == 0) {
            initCategory();
        }
        initSort();
        mContactPresenter.getContactList(mParams);

    }

    /**
     * Fills the "类型" (type) menu with fixed options whose values 0, 1 and 2 are sent as the type
     * parameter.
     */
    private void initCategory() {
        ArrayList<SortItem> data = new ArrayList<>();
        data.add(new SortItem("不限", "0"));
        data.add(new SortItem("行业社群", "1"));
        data.add(new SortItem("同学通讯录", "2"));
        popMenuView.setMenuItemStyle("类型", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemData("类型", data);
    }

    /**
     * Fills the "排序" (sort) menu with fixed options whose values are sent as sort_type.
     */
    private void initSort() {
        ArrayList<SortItem> data = new ArrayList<>();
        data.add(new SortItem("不限", "0"));
        data.add(new SortItem("发布时间", "0"));
        data.add(new SortItem("成员数", "1"));
        data.add(new SortItem("浏览数", "2"));
        popMenuView.setMenuItemStyle("排序", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemData("排序", data);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindGroupDetail(ContactGroupDetailBean data) {
        // A need_join of 0 opens a detail screen, chosen by join_status: 1 opens the joined
        // detail, and any other value opens the joining detail. Any non-zero need_join opens the
        // option-fill screen instead. All three receive the group id as KEY_ID.
        if (data.getNeed_join() == 0) {
            if (data.getJoin_status() == 1) {
                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", data.getId()));
            } else {
                mContext.startActivity(new Intent(mContext, ContactGroupJioningDetailActivity.class).putExtra("KEY_ID", data.getId()));
            }
        } else {
            mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class).putExtra("KEY_ID", data.getId()));
        }
    }

    @Override
    public void bindContactList(ArrayList<ContactGroupBean> data) {
        // Page 1 means a new query, so the old rows are cleared. Later pages are appended.
        if (mCurrentPage == 1) {
            groupAdapter.clear();
        }
        groupAdapter.addData(data);
        // A page shorter than the page size is treated as the last one, which turns load-more off.
        // A full page keeps it on.
        if(data.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE){
            swipeRefreshLayout.setEnableLoadmore(false);
        } else {
            swipeRefreshLayout.setEnableLoadmore(true);
        }
        swipeRefreshLayout.finishRefresh();
        swipeRefreshLayout.finishLoadmore();

    }

    @Override
    public void getHangye(ArrayList<SortItem> data) {
        // Inserts an unrestricted "不限" (any) option with an empty value at the top of the list
        // received, so choosing it sends an empty hangye.
        data.add(0, new SortItem("不限", ""));
        popMenuView.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemData("行业", data);
    }
}
