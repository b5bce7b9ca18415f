/*
 * Lets the user pick a contact to @-mention and returns the name to the caller. initData loads the
 * user list once, sorts it by the bean's natural order and shows it with sticky letter headers.
 * The side letter bar scrolls to a letter's first entry, and the search box filters by name. mList
 * keeps the full sorted list and changeList the subset on screen. Adapter positions index
 * changeList, so a tap returns the name under KEY_TITLE with code GET_CONTANT_OK.
 */
package com.pelmeto.liao.module.trend.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.bumptech.glide.request.target.Target;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.base.OnRecyclerViewItemClickListener;
import com.pelmeto.liao.module.cldaxue.view.WeiboBaseActivity;
import com.pelmeto.liao.module.trend.adapter.ContactRecyclerAdapter;
import com.pelmeto.liao.module.trend.entity.WeiboContantBean;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.wiget.ClearEditText;
import com.pelmeto.liao.wiget.SideBar;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 选择发布评论@某人
 */

public class WeiboContactActivity extends WeiboBaseActivity {
    /**
     * Custom result code (120) that WeiboCommentEditActivity checks instead of RESULT_OK.
     */
    public static final int GET_CONTANT_OK = 120;// 请求获得联系人
    private ClearEditText mClearEditText;
    private RecyclerView recyclerView;
    private ContactRecyclerAdapter mAdapter;
    private TextView anno;// 标识首字母
    private SideBar sideBar;
    /**
     * Full sorted list; null until the first successful load.
     */
    private ArrayList<WeiboContantBean> mList;
    /**
     * Entries currently shown; item clicks index into it, so it must always match the adapter's
     * contents.
     */
    private ArrayList<WeiboContantBean> changeList;// 过滤数据集合
    private LinearLayoutManager mLayoutManager;// 布局管理器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_contact);
    }

    @Override
    protected void initView() {
        setTitleText("@联系人");
        initRecyclerView();
        initSideBar();
        initSearchEdtit();
    }

    private void initSearchEdtit() {
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Case-sensitive substring match on the name: "an" matches "Jane" but not "ANNA"; empty input
     * restores all entries, null names are skipped, and nothing happens before the list has
     * loaded.
     */
    private void filterData(String filterStr) {
        // 联系人尚未加载完成时无可过滤的数据
        if (mList == null || changeList == null) {
            return;
        }
        // changeList is refilled in place rather than replaced, so the click handler keeps reading
        // the same list the adapter shows.
        changeList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            changeList.addAll(mList);
        } else {
            for (WeiboContantBean friend : mList) {
                if (friend.getName() != null) {
                    if (friend.getName().contains(filterStr)) {
                        changeList.add(friend);
                    }
                }
            }
        }
        mAdapter.clear();
        mAdapter.addData(changeList);
    }

    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.sideBar);
        anno = (TextView) findViewById(R.id.anno);
        // The letter popup is hidden, yet still handed to the SideBar, which expects a TextView.
        anno.setVisibility(View.GONE);//隐藏首字母拖动的框
        sideBar.setTextView(anno);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to its first row, returning -1 when no
                // contact starts with it; the offset 0 puts that row at the top.
                int position = mAdapter.getPositionForSection((s.charAt(0)));
                if (position != -1) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true); // 列表视图大小不会改变
        mAdapter = new ContactRecyclerAdapter(this);
        mAdapter.setOnRecyclerViewListener(new OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(int position) {//点击联系人返回给发布评论页面
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                // position refers to the filtered list, so the name comes from changeList and not
                // mList.
                bundle.putString("KEY_TITLE", changeList.get(position).getName());
                i.putExtras(bundle);
                setResult(GET_CONTANT_OK, i);
                finish();
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The sticky header decoration takes its headers from the adapter, which relies on the
        // sorted order.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        loadContactData();
    }

    /**
     * 请求接口获得微博联系人
     */
    private void loadContactData() {
        HashMap<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("list_type", 3);
        // The list is requested for the logged-in user's weibo_name.
        mParams.put("weibo_name", AppApplication.getInstance().getUserInfoBean().getWeibo_name());
        mParams.put("pagesize", 0);
        mParams.put("pageindex", 0);
        TrendApi service = RetrofitFactory.create(TrendApi.class);
        HttpRxServer.addRequest(service.getUerList(mParams), new HttpRxCallback<ArrayList<WeiboContantBean>>(mContext) {

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onReqSuccess(Response<ArrayList<WeiboContantBean>> ret) {
                if (ret.getStatus() == 1) {
                    mList = ret.getData();
                    // Sorting uses WeiboContantBean's compareTo, which the letter headers and side
                    // bar lookups depend on.
                    Collections.sort(mList);//进行首字母排序
                    // changeList is only created here, together with mList, which is why
                    // filterData checks both for null.
                    changeList = new ArrayList<WeiboContantBean>();
                    changeList.addAll(mList);
                    mAdapter.clear();
                    mAdapter.addData(changeList);
                }
            }
        });
    }


    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

}
