/*
 * Shows a paged, filterable list of contact groups. initData builds one shared query map holding
 * page size, page index and list type, then requests the first page. Pull-to-refresh, load-more,
 * the search box and the three pop-menu filters all change that same map and call getContactList
 * again. The presenter answers through bindContactList, which either replaces or appends rows
 * depending on mCurrentPage. Tapping a row checks login, then either opens the VIP purchase screen
 * or fetches the group detail, and bindGroupDetail opens one of three screens from that result.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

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
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactListActivity extends BaseActivity implements IContactHangyeView ,IContactListView, IGroupDetailView {
    private ContactPresenter mContactPresenter;

    /**
     * One-based page index. bindContactList reads it to choose between clearing and appending, so
     * it must be set before the request whose result is bound.
     */
    private int mCurrentPage = 1;

    private TextView tvTotal;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private EditText et_search;
    private PopMenuView popMenuView;

    private ContactGroupAdapter groupAdapter;

    /**
     * Single query map reused by every request, so filters and keyword persist across refresh and
     * paging. A chosen "type" stays in effect until another type is picked.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_list);
        setTitleText("通讯录");

    }

    @Override
    protected void initView() {

        tvTotal = findViewById(R.id.tv_total);
        smartRefreshLayout = findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes bindContactList clear the adapter before adding rows.
                mCurrentPage = 1;
                mParams.put("pageindex",mCurrentPage);
                mContactPresenter.getContactList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index is advanced before the request. For example, page 2 becomes 3, and the
                // rows that come back are appended.
                mCurrentPage=mCurrentPage+1;
                mParams.put("pageindex",mCurrentPage);
                mContactPresenter.getContactList(mParams);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        groupAdapter=new ContactGroupAdapter(this,ContactGroupAdapter.LAYOUT_SEARCH_LIST);
        groupAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<ContactGroupBean>() {
            @Override
            public void onItemClick(View view, ContactGroupBean item) {
                // Taps do nothing until the user is logged in.
                if(!AppApplication.getInstance().checkLogin(mContext)){
                    return;
                }
                // A group flagged pop_vip == 1 opens the VIP purchase dialog with position 8
                // instead of loading detail. Any other value fetches detail, which arrives in
                // bindGroupDetail.
                if(item.getPop_vip()==1){
                    mContext.startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION,8));

                }else{
                    mContactPresenter.getGroupDetail(item.getId());
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        RecycleViewDivider divider=new RecycleViewDivider(this,LinearLayoutManager.VERTICAL,1,R.color.bg_main);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(groupAdapter);

        popMenuView = findViewById(R.id.popLayout);
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change restarts at page 1 with the new keyword, so each keystroke
                // sends a request. Cleared text sends an empty keyword rather than removing the
                // key.
                mCurrentPage = 1;
                mParams.put("pageindex",mCurrentPage);
                mParams.put("keyword",s.toString());
                mContactPresenter.getContactList(mParams);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On the Enter key-down only, this hides the keyboard and repeats the search with
                // the current text. Returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//判断是否是“回车键”
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mCurrentPage = 1;
                    mParams.put("pageindex",mCurrentPage);
                    mParams.put("keyword",et_search.getText().toString());
                    mContactPresenter.getContactList(mParams);
                }
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem extra) {
                // The menu title picks which map key receives the chosen item's value. The other
                // filter keys keep their earlier values, and paging restarts at 1.
                mCurrentPage = 1;
                mParams.put("pageindex",mCurrentPage);
                if("类型".equals(title)){
                    mParams.put("type",extra.getValue());
                }else if("行业".equals(title)){
                    mParams.put("hangye",extra.getValue());
                }else if("排序".equals(title)){
                    mParams.put("sort_type",extra.getValue());
                }
                mContactPresenter.getContactList(mParams);
            }
        });
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        mParams=new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex",mCurrentPage);
        // list_type comes from the launching intent's KEY_TYPE extra and defaults to 0.
        mParams.put("list_type",getIntent().getIntExtra("KEY_TYPE",0));
        ArrayList<String> menuTitles=new ArrayList<>();
        menuTitles.add("类型");
        menuTitles.add("行业");
        menuTitles.add("排序");

        popMenuView.setMenuItemTitle(menuTitles);
        // Category and sort menus are filled right here. The industry menu is filled later, when
        // the presenter calls getHangye.
        initCategory();
        initHangye();
        initSort();

        mContactPresenter.getContactList(mParams);
    }

    /**
     * Fills the "类型" menu. Each SortItem's value string is what onPopItemClick stores under
     * "type".
     */
    private void initCategory(){
        ArrayList<SortItem>categories=new ArrayList<>();
        categories.add(new SortItem("不限","0"));
        categories.add(new SortItem("行业社群","1"));
        categories.add(new SortItem("同学通讯录","2"));
        popMenuView.setMenuItemStyle("类型", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemData("类型",categories);
    }

    /**
     * Fills the "排序" menu. Each SortItem's value is sent as "sort_type" when picked.
     */
    private void initSort(){
        ArrayList<SortItem>categories=new ArrayList<>();
        categories.add(new SortItem("不限","0"));
        categories.add(new SortItem("发布时间","0"));
        categories.add(new SortItem("成员数","1"));
        categories.add(new SortItem("浏览数","2"));
        popMenuView.setMenuItemStyle("排序", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemData("排序",categories);
    }

    private void initHangye() {
        mContactPresenter.getHangye();
    }

    @Override
    public void bindContactList(ArrayList<ContactGroupBean> result) {
        // A null result leaves the current rows untouched, but the refresh and load-more
        // indicators are still stopped below.
        if(result!=null){
            if(mCurrentPage==1){
                groupAdapter.clear();
            }
            groupAdapter.addData(result);
            // A short page means there is nothing more to load. For instance, with a page size of
            // 10, a reply of 7 rows disables load-more, while a full 10 re-enables it.
            if(result.size()<KeyConstant.KEY_COMMONE_PAGE_SIZE){
                smartRefreshLayout.setEnableLoadmore(false);
            }else{
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Both indicators are finished whichever action started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindGroupDetail(ContactGroupDetailBean detailBean) {
        // With need_join 0, join_status 1 opens the joined-group screen and any other status opens
        // the joining screen. A nonzero need_join opens the option-fill form. Every branch passes
        // the group id as KEY_ID.
        if(detailBean.getNeed_join()==0){
            if(detailBean.getJoin_status()==1){
                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("KEY_ID",detailBean.getId()));
            }else{
                mContext.startActivity(new Intent(mContext, ContactGroupJioningDetailActivity.class).putExtra("KEY_ID",detailBean.getId()));
            }

        }else{
            mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class).putExtra("KEY_ID",detailBean.getId()));
        }
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    public void getHangye(ArrayList<SortItem> result) {
        // Puts "不限" with an empty value at the front of the received list, so picking it sends an
        // empty "hangye". The list passed in is changed in place.
        SortItem all = new SortItem("不限", "");
        result.add(0, all);
        popMenuView.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemData("行业", result);
    }
}
