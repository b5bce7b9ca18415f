/*
 * Runs a keyword search over the members of one group and shows the results as a paged list. The
 * starting keyword and group id come from the launching Intent, and initData sends the first
 * request. The request parameters live in mParams, and mCurrentPageIndex tracks the page. Pressing
 * Enter, pulling down to refresh, and pulling up to load more each rewrite those two values and
 * ask ContactPresenter again. Each reply comes back through bindMemberListForSearch, which fills
 * the adapter, may attach a VIP footer, and decides whether loading more stays on.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.EData;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.util.KeyboardUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactMemberAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberListBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IMemberListViewForSearch;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactMemberSearchResultActivity extends BaseActivity implements IMemberListViewForSearch {

    private EditText searchEt;
    private RecyclerView recyclerView;
    private ContactPresenter mContactPresenter;
    private SmartRefreshLayout smartRefresh;

    /**
     * Shared request parameters: pagesize, pageindex, keyword, is_admin and group_id. Every later
     * request reuses this same map and changes only the page index or keyword, so the other keys
     * persist.
     */
    private HashMap<String, Object> mParams;
    /**
     * A page index of 1 means the next reply replaces the list. Any higher value means the reply
     * is appended.
     */
    private int mCurrentPageIndex = 1;
    private ContactMemberAdapter contactMemberAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private GroupMemberBean mGroupMemberBean;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE,R.color.white);
        setContentResId(R.layout.activity_contact_search_result);
    }

    @Override
    protected void initView() {
        searchEt = (EditText) findViewById(R.id.searchEt);
        // Uses the same Intent extra that initData sends as the first keyword, so the box shows
        // the term behind the first results.
        searchEt.setText(getIntent().getStringExtra("KEY_TITLE"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        contactMemberAdapter = new ContactMemberAdapter(this);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(contactMemberAdapter);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);

        smartRefresh = (SmartRefreshLayout)findViewById(R.id.smartRefreshLayout);

        // 下拉刷新数据操作
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so bindMemberListForSearch clears the old rows
                // before adding the new ones.
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.getMemberListForSearch(mParams);
            }
        });
        // 上拉加载更多
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The index is raised before the request is sent. For example, going from page 1
                // to page 2 means the reply is appended to the rows already shown.
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.getMemberListForSearch(mParams);
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field only hides the list. The adapter data and mParams stay as
                // they were until the next search.
                if (StringUtil.isEmpty(s.toString()))
                    recyclerView.setVisibility(View.INVISIBLE);
            }
        });

        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking for ACTION_DOWN limits this to one request per Enter press instead of
                // one for the down event and one for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A blank or whitespace-only keyword sends nothing and leaves the list hidden
                    // or unchanged.
                    if (!TextUtils.isEmpty(searchEt.getText().toString().trim())){
                        recyclerView.setVisibility(View.VISIBLE);
                        mCurrentPageIndex = 1;
                        // A new keyword always starts from page 1, so results from the previous
                        // term are cleared when the reply arrives.
                        mParams.put("pageindex", mCurrentPageIndex);
                        mParams.put("keyword", searchEt.getText().toString().trim());
                        KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                        mContactPresenter.getMemberListForSearch(mParams);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it in the normal way.
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this,this);

        // mParams is created here, and the listeners set up in initView write into it. Those
        // listeners assume this method has already run before any refresh or key press.
        mParams = new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentPageIndex);
        // The first request uses the Intent keyword exactly as passed, without the trim applied to
        // keywords typed later.
        mParams.put("keyword", getIntent().getStringExtra("KEY_TITLE"));
        mParams.put("is_admin", 0);
        mParams.put("group_id", getIntent().getStringExtra("KEY_GROUP_ID"));

        mContactPresenter.getMemberListForSearch(mParams);


    }


    /**
     * Builds the footer view from the EData prompt. The first text shows the content underlined
     * with an extra suffix, and the second shows it plain. After a login check, both texts open
     * VipBuyDialogActivity, passing eData.getPlace() as the position.
     */
    public View initBottomView( final EData eData) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.include_kaitong_vip, null);
        final TextView tvKaitongVip1 = inflate.findViewById(R.id.tvKaitongVip1);
        final TextView tvKaitongVip2 = inflate.findViewById(R.id.tvKaitongVip2);
        tvKaitongVip1.setText(Html.fromHtml("<u>" + eData.getContent() + "即可查看></u>"));
        tvKaitongVip2.setText(eData.getContent());
        inflate.findViewById(R.id.tvKaitongVip1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, eData.getPlace()));
                }
            }
        });
        inflate.findViewById(R.id.tvKaitongVip2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, eData.getPlace()));
                }
            }
        });

        return inflate;
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            //返回
            case R.id.rlBack:
            case R.id.tvCancel:
                finish();
                break;

        }

    }

    @Override
    public void bindMemberListForSearch(Response response) {
        Gson gson = new Gson();
        // Page 1 means a new search or a refresh, so the old rows are dropped. Later pages keep
        // them.
        if (mCurrentPageIndex == 1) {
            contactMemberAdapter.clear();
        }
        // getData() is an untyped object. Serializing it back to JSON and parsing that as
        // GroupMemberListBean produces typed fields.
        GroupMemberListBean groupMemberListBean = gson.fromJson(gson.toJson(response.getData()), new TypeToken<GroupMemberListBean>() {
        }.getType());
        ArrayList<GroupMemberBean> ds = groupMemberListBean.getDs();
        contactMemberAdapter.addData(ds);

        // Removing any existing footer before the check below keeps at most one VIP footer, and
        // removes it when the newest reply carries no code 3.
        headerAndFooterRecyclerViewAdapter.removeFooterView(headerAndFooterRecyclerViewAdapter.getFooterView());
        if (response.getEdata() != null && response.getEdata().getCode() == 3) {
            headerAndFooterRecyclerViewAdapter.addFooterView(initBottomView(response.getEdata()));
        }

        headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();

        // A short page is treated as the last one. For example, with a page size of 10, a reply of
        // 7 rows turns off load-more, and a reply of exactly 10 keeps it on.
        if (ds.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }

        // Both are finished because the reply may have come from either gesture, or from a search
        // that started neither.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();

    }



}
