/*
 * Shows the current user's own supply posts in a paged list with pull-to-refresh and load-more,
 * and lets the user open, edit or delete each post. initData builds one shared parameter map
 * holding page index, page size and list type, and asks GongyingPresenter for the first page. The
 * refresh and load-more listeners change only the page index in that map and then request again.
 * bindGongying receives each page and either replaces the rows or appends to them, depending on
 * the current page. Edit first fetches the post's detail, and its callback opens the write screen.
 * A confirmed delete reloads the list from page one.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.demandsquare.adapter.GongyingAdapter;
import com.pelmeto.liao.module.demandsquare.bean.GongyingBean;
import com.pelmeto.liao.module.demandsquare.bean.GongyingDetailBean;
import com.pelmeto.liao.module.demandsquare.presenter.GongyingPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.IGongyingView;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFabuGongyingActivity extends BaseActivity implements IGongyingView {
    private TextView dataCreateTv;
    GongyingPresenter gongyingPresenter;

    private TextView tvContent;
    private LinearLayout noDataLl;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * A 1-based page counter shared by all requests. It is reset to 1 on refresh and after a
     * delete, and advanced before each load-more. bindGongying reads it to choose between
     * replacing and appending rows.
     */
    private int mCurrentPageindex = 1;
    /**
     * Created in initData. The listeners below change this same map, so pagesize and list_type
     * stay the same across requests and only pageindex changes.
     */
    private HashMap<String, Object> mParams;

    private GongyingAdapter gongyingAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_my_fabu_demands);
        setTitleText("我发布的供应");
    }

    @Override
    protected void initView() {
        noDataLl = (LinearLayout) findViewById(R.id.noDataLl);
        tvContent = (TextView) findViewById(R.id.tvContent);
        dataCreateTv = (TextView) findViewById(R.id.dataCreateTv);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh restarts at page 1, so bindGongying clears the adapter before adding
        // rows. Like the load-more listener, it needs mParams and gongyingPresenter, which
        // initData creates.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                gongyingPresenter.getGongying(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is advanced before the request. When page 3 arrives,
                // mCurrentPageindex already equals 3, so bindGongying appends rather than clears.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                gongyingPresenter.getGongying(mParams);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no items; rows are filled only through addData in bindGongying.
        gongyingAdapter = new GongyingAdapter(mContext, null);
        gongyingAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<GongyingBean>() {
            @Override
            public void onItemClick(View view, GongyingBean data) {
                // The detail is shown in the shared web view screen. The id is turned into a
                // string by concatenating it with an empty string.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).
                        putExtra("KEY_TITLE", getString(R.string.gongying_detail)).
                        putExtra("KEY_ID", "" + data.getId()));
            }
        });

        // Turns on the edit and delete controls in each row. Clicks on them reach the child-view
        // listener below.
        gongyingAdapter.setIfShowEditDel(true);
        gongyingAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<GongyingBean>() {
            @Override
            public void onChildViewClick(View childView, final GongyingBean data) {
                // Edit does not open the form directly. It asks the presenter for the full detail,
                // and bindGongyingDetail opens the write screen once that detail arrives. Delete
                // first asks for confirmation in an action sheet.
                if (childView.getId() == R.id.tvEdit) {
                    //编辑
                    gongyingPresenter.getGongyingDetail(data.getId());
                } else if (childView.getId() == R.id.tvDelete) {
                    //删除
                    new ActionSheetDialog(mContext)
                            .builder()
                            .setTitle("是否删除该供应")
                            .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    // Only the confirm item triggers deletion.
                                    // deleteGongyingSuccess then reloads the list from the first
                                    // page.
                                    gongyingPresenter.deleteGongying(data.getId());
                                }
                            }).create().show();
                }
            }
        });
        recyclerView.setAdapter(gongyingAdapter);
    }

    @Override
    protected void initEvent() {
        dataCreateTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        gongyingPresenter = new GongyingPresenter(this, this);
        mParams = new HashMap<>();
        // list_type 1 is sent with every list request from this screen. pageindex starts at the
        // field's initial value of 1.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("list_type", 1);
        gongyingPresenter.getGongying(mParams);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void bindGongying(ArrayList<GongyingBean> datas) {
        if (datas != null) {
            // On page 1 (first load, refresh, or reload after a delete) the old rows are dropped
            // so the list matches the reply. Later pages are appended.
            if (mCurrentPageindex == 1) {
                gongyingAdapter.clear();
            }
            gongyingAdapter.addData(datas);
            gongyingAdapter.notifyDataSetChanged();
            // A page shorter than the page size marks the end of the list. With a page size of 10,
            // a reply of 7 items turns load-more off. A full 10 keeps it on, and the next gesture
            // asks for the following page.
            if (datas.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);//返回的数据不满一页就不再加载更多
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
            // Both indicators are finished whichever gesture started the request. On a null list
            // the method returns without touching the adapter or these indicators.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void bindGongyingDetail(GongyingDetailBean data) {
        // Passes the fetched detail to the write screen under KEY_BEAN, so the screen opens with
        // it for editing.
        startActivity(new Intent(mContext, GongyingWriteActivity.class).putExtra(KeyConstant.KEY_BEAN, data));
    }

    @Override
    public void bindGongyingType(ArrayList<SortItem> datas) {

    }

    @Override
    public void submitGongying(String datas) {

    }

    @Override
    public void upLoadPicSuccess(ArrayList<FileBean> datas) {

    }

    @Override
    public void deleteGongyingSuccess(String datas) {
        // After a delete the list is reloaded from page 1 rather than removing the row locally.
        // bindGongying then clears the rows and fills them again.
        mCurrentPageindex = 1;
        mParams.put("pageindex", mCurrentPageindex);
        gongyingPresenter.getGongying(mParams);
    }
}
