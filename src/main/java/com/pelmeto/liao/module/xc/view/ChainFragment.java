/*
 * Shows a paged, searchable and filterable list of chain enterprises; tapping one opens a detail
 * web page with its id. Every request goes through the shared mParams map, which initData creates
 * and the search box, filter menus and load-more listener then edit before calling getChainList
 * again. Any new search or filter resets the page to 1, and bindList uses that page number to
 * decide whether to replace or append rows. The two filter menus are filled later by bindField,
 * after the getField(1) and getField(2) requests answer.
 */
package com.pelmeto.liao.module.xc.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.KeyboardUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.xc.adapter.ChainEnterpriseAdapter;
import com.pelmeto.liao.module.xc.entity.ChainEnterpriseBean;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;
import com.pelmeto.liao.module.xc.presenter.ChainPresenter;
import com.pelmeto.liao.module.xc.view.iface.IChainView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;

//产业链-企业

public class ChainFragment extends BaseFragment implements IChainView {
    /**
     * The page last requested. bindList reads it to tell a fresh first page from an appended one,
     * so it must be set before each request.
     */
    private int mCurrentPageindex = 1;  // 当前分页

    private PopMenuView popLayout;
    private TextView countTv;
    private RecyclerView recyclerView;
    private EditText searchEt;
    private SmartRefreshLayout smartRefreshLayout;
    private ChainEnterpriseAdapter mAdapter;

    private ChainPresenter chainPresenter;
    /**
     * Request parameters shared by all loads, so the keyword, category and page size stay in force
     * across later requests until replaced. It is null until initData runs, and the listeners set
     * up in initView and initEvent depend on it.
     */
    private HashMap<String, Object> mParams;

    private TreeNodeBean treeNodeBean;

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            treeNodeBean = (TreeNodeBean) bundle.getSerializable(KeyConstant.KEY_BEAN);
        }
    }

    @Override
    protected void initView() {
        popLayout = (PopMenuView) mView.findViewById(R.id.popLayout);
        countTv = (TextView) mView.findViewById(R.id.countTv);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter = new ChainEnterpriseAdapter(mContext);
        // Opens the shared web view activity, passing only a title string and the tapped
        // enterprise's id.
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<ChainEnterpriseBean>() {
            @Override
            public void onItemClick(View view, ChainEnterpriseBean bean) {
                //进入详情
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_chain_enterprise))
                        .putExtra("KEY_ID", bean.getId()));
            }
        });
        recyclerView.setAdapter(mAdapter);
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the next page with the current keyword and filters unchanged; bindList
                // appends the result because the page is no longer 1.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                chainPresenter.getChainList(mParams);
            }
        });
        searchEt = (EditText) mView.findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box triggers a reload, which clears the keyword and goes back to
                // page 1; typing text alone sends nothing until Enter is pressed.
                if (StringUtil.isEmpty(s.toString())) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", "");
                    chainPresenter.getChainList(mParams);
                }
            }
        });
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts a new search from page 1 with the trimmed text, hides the keyword,
                // and consumes the key so the field does not get it as input.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    chainPresenter.getChainList(mParams);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem item) {
                // The menu title picks the parameter: "分类" sets category, and any other title sets
                // hangye_category. The chosen item's tag is sent, and picking "不限" sends the tag
                // of the item that bindField adds.
                if ("分类".equals(title)) {
                    mParams.put("category", item.getTag());
                } else {
                    mParams.put("hangye_category", item.getTag());
                }
                // A filter change starts again from page 1, so bindList clears the old rows
                // instead of appending.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                chainPresenter.getChainList(mParams);
            }
        });
        // Fires when a menu is opened before bindField has supplied its data.
        popLayout.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View v, String title) {
                showToast("请稍等！正在获取信息");
            }
        });
    }

    @Override
    protected void initData() {
        chainPresenter = new ChainPresenter(this, this);
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("分类");
        titleList.add("行业");
        popLayout.setMenuItemTitle(titleList);

        //请求数据
        mParams = new HashMap<>();
        // Adds the first page and the fixed page size; keyword and filters are missing from this
        // first request, so it loads the unfiltered list.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        chainPresenter.getChainList(mParams);

        // Requests the data for both filter menus; bindField maps reply 2 to "分类" and any other id
        // to "行业".
        chainPresenter.getField(1);
        chainPresenter.getField(2);
    }

    public ChainFragment create(TreeNodeBean treeNodeBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KeyConstant.KEY_BEAN, treeNodeBean);
        ChainFragment fragment = new ChainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindList(int allcount, ArrayList<ChainEnterpriseBean> datas) {
        // The total comes from the server reply, not from the number of rows loaded so far.
        countTv.setText("共" + allcount + "家企业");

        // Page 1 means a new search, filter or first load, so old rows are dropped; later pages
        // are added under them.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(datas);
        // A short page is taken as the last one and turns load-more off. For example, a reply
        // smaller than KEY_COMMONE_PAGE_SIZE disables it, and a full page keeps it on.
        if (datas.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Ends the load-more spinner after every reply, including first-page loads.
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindField(int fieldID, ArrayList<SortItem> data) {
        // Puts a "不限" choice with tag 0 at the top of the list passed in by the presenter, before
        // the menu gets it.
        data.add(0, new SortItem(0, "不限"));
        if (fieldID == 2) {
            popLayout.setMenuItemStyle("分类", PopMenuView.MenuItemStyle.LIST);
            popLayout.setMenuItemData("分类", data);
        } else {
            popLayout.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
            popLayout.setMenuItemData("行业", data);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_chain;
    }

    @Override
    protected void onClickEvent(View view) {

    }
}
