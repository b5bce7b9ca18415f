/*
 * Shows a company's YuangongBean entries as a paged list, with pull-to-refresh and load-more, and
 * lets a row be removed after a confirmation dialog. initData reads the company id from the
 * arguments, builds the shared mParams map and asks YuangongManagePresenter for the first page.
 * The presenter answers through getYuangongList, which either replaces or appends rows depending
 * on mCurrentPageindex. The refresh and load-more listeners set up in initView only change
 * pageindex in mParams and call the presenter again, so they rely on initData having built the
 * map. Confirming a removal sends a request, and the removeYuangong callback reloads from page 1
 * and posts an UpdatePageEvent on RxBus.
 */
package com.pelmeto.liao.module.mine.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.mine.adapter.JoinedYuangongAdapter;
import com.pelmeto.liao.module.mine.entity.YuangongBean;
import com.pelmeto.liao.module.mine.presenter.YuangongManagePresenter;
import com.pelmeto.liao.module.mine.view.iface.IYuangongManageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class JoinedMemberFragment extends BaseFragment implements IYuangongManageView {


    private JoinedYuangongAdapter joinedYuangongAdapter;
    /**
     * Stays 0 when the fragment has no arguments or no KEY_ID entry, because Bundle.getInt falls
     * back to 0.
     */
    private int company_id;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Shared by the first load, refresh and load-more; only pageindex is rewritten between
     * requests.
     */
    private HashMap<String, Object> mParams;
    /**
     * Page that the next result belongs to; while it is 1, getYuangongList clears the adapter
     * before adding rows.
     */
    private int mCurrentPageindex = 1;
    /**
     * Reassigned on every tap of a remove button; the dialog's listeners read this field, so they
     * dismiss the dialog created most recently.
     */
    private Dialog dialog;
    private View vDialog;

    private YuangongManagePresenter yuangongManagePresenter;

    private YuangongBean deleteYuangongBean;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_yuangong_manage;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled holders of view type 0 in the pool used by this list.
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        joinedYuangongAdapter = new JoinedYuangongAdapter(mContext);

        joinedYuangongAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<YuangongBean>() {
            @Override
            public void onChildViewClick(View childView, final YuangongBean entity) {


                // Only the tvYichu child opens the confirmation; other child clicks are ignored
                // here.
                if (childView.getId() == R.id.tvYichu) {

                    // Inflated without a parent because the view becomes the dialog's content
                    // below.
                    vDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_yichu_yuangong, null);


                    TextView tvCancel = (TextView) vDialog.findViewById(R.id.tvCancel);
                    TextView tvConfirmYichu = (TextView) vDialog.findViewById(R.id.tvConfirmYichu);
                    ImageView imgClose = (ImageView) vDialog.findViewById(R.id.imgClose);

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    tvConfirmYichu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Separate from mParams so the removal request carries only the
                            // company id and the entry id, without paging keys.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("company_id", company_id);
                            params.put("id", entity.getId());

                            deleteYuangongBean = entity;

                            yuangongManagePresenter.removeYuangong(params);
                            // The dialog closes as soon as the request is sent; the list updates
                            // later, when the presenter calls removeYuangong.
                            dialog.dismiss();
                        }
                    });
                    // A new Dialog is built for each tap, after the listeners above, which only
                    // read dialog once the user clicks.
                    dialog = new Dialog(mContext, R.style.CustomDialog);
                    dialog.setContentView(vDialog);
                    dialog.show();
                }
            }
        });
        delegateAdapter.addAdapter(joinedYuangongAdapter);
        recyclerView.setAdapter(delegateAdapter);


        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Going back to page 1 makes the next getYuangongList call replace the whole list
                // rather than append.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                yuangongManagePresenter.getYuangongList(mParams);
            }
        });


        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index is raised before the request, so after page 1 a load-more asks for
                // pageindex 2 and the result is appended.
                mCurrentPageindex++;

                mParams.put("pageindex", mCurrentPageindex);
                yuangongManagePresenter.getYuangongList(mParams);
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Filled by create(), which stores the id under the same KEY_ID key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            company_id = bundle.getInt("KEY_ID");
        }

        // A new presenter is made on every call, including the reload that removeYuangong
        // triggers.
        yuangongManagePresenter = new YuangongManagePresenter(this, this);


        // Rebuilt on each call; mCurrentPageindex is 1 here on the first load and after a removal.
        mParams = new HashMap<>();
        mParams.put("company_id", company_id);
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        yuangongManagePresenter.getYuangongList(mParams);

    }

    @Override
    protected void onClickEvent(View view) {

    }

    /**
     * Factory that puts the company id into the arguments, where initData later reads it.
     */
    public static JoinedMemberFragment create(int compant_id) {
        JoinedMemberFragment fragment = new JoinedMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ID", compant_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getYuangongList(ArrayList<YuangongBean> list) {
        // On page 1 the old rows are dropped, so a refresh or reload shows only fresh data.
        if (mCurrentPageindex == 1) {
            joinedYuangongAdapter.clear();
        }

        joinedYuangongAdapter.addData(list);
        // A short page means no more data, so load-more is turned off; a full page keeps it on,
        // and if that page was the last, the next load-more returns fewer rows and turns it off
        // then.
        if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both are ended because this callback does not know whether a refresh or a load-more
        // started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void getCheckingMember(ArrayList<YuangongBean> adminUserList) {

    }

    @Override
    public void checkMemberApply(Object adminUserList) {

    }

    @Override
    public void removeYuangong(Object resultList) {
        // Resetting first makes the reload that initData starts clear the adapter instead of
        // appending.
        mCurrentPageindex = 1;
        initData();
        // Lets other subscribers on RxBus know that the list changed.
        RxBus.getDefault().post(new UpdatePageEvent());
    }
}
