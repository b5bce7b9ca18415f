/*
 * Shows one category of the current user's own published materials as a paged two-column grid,
 * with edit and delete actions on each item. The type passed to create() is stored in mType and
 * becomes the "mat_category" filter of the query map built in initData, which also starts the
 * first request. Pull-to-refresh, load-more, a bus-delivered UpdatePageEvent and a successful
 * delete all rewrite "pageindex" in that same map and call the presenter again. The presenter
 * answers through bindCmfData, which clears the adapter when the page index is 1 and otherwise
 * appends. The listeners set in initView read mParams, so they can only work once initData has
 * created it.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.edit.view.EditCMFActivity;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.mine.adapter.HotMaterialAdapterForMyFabu;
import com.pelmeto.liao.module.mine.presenter.MineCMFPresenter;
import com.pelmeto.liao.module.mine.view.iface.IMineCMFView;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class MineCMFFragment extends BaseFragment implements IMineCMFView {
    private MineCMFPresenter mineCMFPresenter;
    private HotMaterialAdapterForMyFabu mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Query map reused for every page request; only "pageindex" changes after initData fills it,
     * so the size, ownership and category filters carry over to each later call.
     */
    private HashMap<String, Object> mParams;
    /**
     * 1-based index of the page most recently asked for. bindCmfData reads it to choose between
     * replacing the list (page 1) and appending to it (page 2 and up).
     */
    private int mCurrentPageindex = 1;
    /**
     * Category this tab lists, read from the arguments: 0 or 1 as created by MineFabuActivity. It
     * is sent as "mat_category" and passed on to the editor as KEY_TYPE.
     */
    private int mType = 0;

    /**
     * Factory that stores the category in the arguments Bundle, so initBundleData can read it back
     * when the fragment is built.
     */
    public static MineCMFFragment create(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", type);
        MineCMFFragment fragment = new MineCMFFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a fragment made without create() behaves
            // like category 0.
            mType = bundle.getInt("KEY_TYPE");
        }
    }

    @Override
    protected void initView() {
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Lets the pool keep up to 20 idle holders of view type 0, so scrolling a long grid can
        // reuse cells instead of inflating new ones.
        viewPool.setMaxRecycledViews(0, 20);
        // The true flag tells vlayout that the sub-adapters use consistent item types, so view
        // types are shared as-is rather than remapped per adapter.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        // Two columns with the same 10dp value for the outer margin and both gaps; with
        // auto-expand off, a lone last item keeps single-column width instead of stretching across
        // the row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        int margin = ScreenUtils.dpToPxInt(mContext, 10);
        gridLayoutHelper.setMargin(margin, margin, margin, margin);
        gridLayoutHelper.setVGap(margin);
        gridLayoutHelper.setHGap(margin);
        mAdapter = new HotMaterialAdapterForMyFabu(mContext, gridLayoutHelper);
        // Puts the adapter in edit mode, which is what exposes the editTv child view handled
        // below.
        mAdapter.setEditType(true);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean>() {
            @Override
            public void onItemClick(View view, MaterialBean entity) {
                // A plain tap opens the detail page in the shared web view, passing the material
                // id as KEY_ID.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE",
                        getString(R.string.detail_material_clg)).putExtra("KEY_ID", entity.getId()));
            }
        });
        mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<MaterialBean>() {
            @Override
            public void onChildViewClick(View childView, final MaterialBean entity) {
                // Only editTv is acted on; clicks on any other child view fall through and do
                // nothing.
                switch (childView.getId()) {
                    case R.id.editTv:
                        new ActionSheetDialog(mContext)
                                .builder()
                                .setTitle("选择操作")
                                .addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Black,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {

                                                // Opens the editor for this item, carrying both the
                                                // tab's category and the item id.
                                                startActivity(new Intent(mContext, EditCMFActivity.class).putExtra("KEY_TYPE", mType).putExtra("KEY_ID", entity.getId()));
                                            }
                                        })
                                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // Deletes on the server; when the presenter reports
                                                // success, deleteCMFSuccess reloads page 1.
                                                mineCMFPresenter.deleteCMF(entity.getId());
                                            }
                                        }).create().show();
                        break;
                }

            }
        });
        // A long press on an item offers the same edit and delete sheet as the editTv button.
        mAdapter.setOnItemLongClickListener(new BaseDelegateAdapter.OnItemLongClickListener<MaterialBean>() {
            @Override
            public void onItemLongClick(View view, final MaterialBean entity) {
                new ActionSheetDialog(mContext)
                        .builder()
                        .setTitle("选择操作")
                        .addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        startActivity(new Intent(mContext, EditCMFActivity.class).putExtra("KEY_TYPE", mType).putExtra("KEY_ID", entity.getId()));
                                    }
                                })
                        .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        mineCMFPresenter.deleteCMF(entity.getId());
                                    }
                                }).create().show();
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, so bindCmfData will clear the old list before
                // adding the new results.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                mineCMFPresenter.getMaterialList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page, e.g. 1 becomes 2, and bindCmfData then appends
                // because the index is no longer 1.
                mCurrentPageindex = mCurrentPageindex + 1;
                mParams.put("pageindex", mCurrentPageindex);
                mineCMFPresenter.getMaterialList(mParams);
            }
        });
    }

    @Override
    protected void initEvent() {
        // Reloads page 1 whenever an UpdatePageEvent is posted, for example after an edit made
        // elsewhere; the subscription is handed to add().
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                mineCMFPresenter.getMaterialList(mParams);
            }
        }));
    }


    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initData() {
        // The presenter and the map must exist before any refresh, load-more, bus event or delete
        // can run, since each of them calls into both.
        mineCMFPresenter = new MineCMFPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // Together with "mat_category", this restricts the list to the user's own items in this
        // tab's category.
        mParams.put("my_type", 1);
        mParams.put("mat_category", mType);

        mineCMFPresenter.getMaterialList(mParams);
    }

    @Override
    public void bindCmfData(ArrayList<MaterialBean> cmfs) {
        // Page 1 replaces the list; any later page is appended to the items already shown.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(cmfs);
        // A page shorter than the page size means there is nothing further to fetch. Say the size
        // is 10: a reply of 7 items turns load-more off, while 10 items keeps it on.
        if (cmfs.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both indicators are stopped whichever gesture started the request, since finishing one
        // that is not running does nothing visible.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void deleteCMFSuccess() {
        // After a delete the list goes back to page 1, so items from later pages drop out until
        // the user loads more again.
        mCurrentPageindex = 1;
        mParams.put("pageindex", mCurrentPageindex);
        mineCMFPresenter.getMaterialList(mParams);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_mine_cmf;
    }
}
