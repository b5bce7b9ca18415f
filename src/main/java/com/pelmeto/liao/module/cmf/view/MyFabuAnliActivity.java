/*
 * Shows the user's published cases as a paged two-column grid with pull-to-refresh and load-more,
 * and opens the detail web view when a card is tapped. One shared parameter map holds the page
 * index, page size and changjing_id. initData creates that map and the presenter, then requests
 * page one. The refresh and load-more listeners rewrite pageindex in the map before asking
 * AnliPresenter again. Results come back through bindAnli, which replaces or appends grid data
 * depending on the current page.
 */
package com.pelmeto.liao.module.cmf.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cmf.adapter.AnliAdapter;
import com.pelmeto.liao.module.cmf.presenter.AnliPresenter;
import com.pelmeto.liao.module.cmf.view.iface.IAnliView;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.demandsquare.bean.AnliBean;
import com.pelmeto.liao.module.demandsquare.bean.GongyingBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我发布的案例
 */
public class MyFabuAnliActivity extends BaseActivity implements IAnliView {

    private SmartRefreshLayout smartRefreshLayout;
    private AnliAdapter anliAdapter;
    AnliPresenter anliPresenter;
    private HashMap<String,Object> mParams;
    /**
     * Starts at 1; refresh resets it to 1, and each load-more adds one before the request is sent.
     */
    private int mCurrentPageindex =1;//当前页
    private int changjingId;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_my_fabu_demands);
        setTitleText("我发布的案例");
    }

    @Override
    protected void initView() {

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // These listeners use mParams and anliPresenter, which only exist once initData has run.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex",mCurrentPageindex);
                anliPresenter.getAnli(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentPageindex++;
                mParams.put("pageindex",mCurrentPageindex);
                anliPresenter.getAnli(mParams);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);
        recyclerView.setLayoutManager(layoutManager);
        anliAdapter = new AnliAdapter(mContext);
        anliAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<AnliBean>() {
            @Override
            public void onItemClick(View view, AnliBean bean) {
                // The case id is passed as a string extra so the detail page knows which case to
                // load.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE",getString(R.string.anli_detail))
                        .putExtra("KEY_ID",""+bean.getId())
                );
            }
        });
        recyclerView.setAdapter(anliAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        anliPresenter = new AnliPresenter(this,this);
        // The same map is reused for every request; after this point only pageindex changes.
        mParams = new HashMap<>();
        mParams.put("pageindex",mCurrentPageindex);
        mParams.put("pagesize",KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("changjing_id",changjingId);
        anliPresenter.getAnli(mParams);
    }

    @Override
    protected void onClickEvent(View view) {
        view.getId();
    }

    /**
     * Page 1 replaces the grid contents, while later pages append. A page shorter than
     * KEY_COMMONE_PAGE_SIZE turns load-more off because no further page is expected, and a full
     * page keeps it on. Both the refresh and load-more indicators are then stopped, whichever
     * gesture started the request.
     */
    @Override
    public void bindAnli(ArrayList<AnliBean> list,int total) {
        if(list != null){
            if (mCurrentPageindex == 1) {
                anliAdapter.clear();
            }
            anliAdapter.addData(list);
            anliAdapter.notifyDataSetChanged();
            if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            }else{
                smartRefreshLayout.setEnableLoadmore(true);
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void submitAnli(String id) {

    }

    @Override
    public void upLoadPicSuccess(ArrayList<FileBean> list) {

    }
}
