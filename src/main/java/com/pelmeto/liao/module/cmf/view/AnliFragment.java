/*
 * Shows a paged list of cases with one industry filter, a keyword search and a page counter.
 * Refresh, load-more, search and filter handlers write paging and filter keys into the shared
 * mParams map and call AnliPresenter.getAnli. The result comes back through bindAnli, which clears
 * the list only when the page index is 1. mParams is created in initData, so every handler except
 * afterTextChanged expects initData to have run first. An EData object received over RxBus is held
 * until the user scrolls past the third item, and then it is shown once in a dialog.
 */
package com.pelmeto.liao.module.cmf.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.ButtonBean;
import cn.bramemex.mvp.rx.entity.EData;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.DialogShowEvent;
import com.pelmeto.liao.module.cmf.adapter.AnliAdapter;
import com.pelmeto.liao.module.cmf.adapter.AnliAdsAdapter;
import com.pelmeto.liao.module.cmf.presenter.AnliPresenter;
import com.pelmeto.liao.module.cmf.presenter.CmfDataPresenter;
import com.pelmeto.liao.module.cmf.view.iface.IAnliHangyeView;
import com.pelmeto.liao.module.cmf.view.iface.IAnliView;
import com.pelmeto.liao.module.cmf.view.iface.ICmfDataView;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.demandsquare.bean.AnliBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class AnliFragment extends BaseFragment implements IAnliView, ICmfDataView, IAnliHangyeView {

    private PopMenuView popMenuView;
    private RecyclerView recyclerView;
    /**
     * The 1-based page index of the last request. Handlers reset it to 1 for a new query and
     * bindAnli checks it to decide whether to clear the list.
     */
    private int mCurrentPageindex = 1;
    private int firstVisibleItem;
    private LinearLayout llPageAndToTop;
    private TextView tvCurPage;
    private TextView tvTotalPage;
    private RelativeLayout rlToTop;
    private SmartRefreshLayout smartRefreshLayout;
    private EditText searchEt;
    private AnliPresenter anliPresenter;
    private CmfDataPresenter cmfDataPresenter;
    /**
     * The query sent with every getAnli call. Keys written here are pagesize, pageindex, keyword
     * and anli_hangye, and each one stays until it is overwritten.
     */
    private HashMap<String, Object> mParams;
    private DelegateAdapter delegateAdapter;
    private AnliAdapter mAdapter;
    private AnliAdsAdapter anliAdsAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;

    private Dialog mDialog;
    /**
     * The last EData delivered by a DialogShowEvent. It stays null until such an event arrives.
     */
    private EData eData;
    /**
     * Set once the dialog has been shown from the scroll listener, so scrolling shows it at most
     * once per fragment instance.
     */
    private boolean ifHasShowBuyDialog;
    @Override
    protected void initView() {
        popMenuView = mView.findViewById(R.id.popLayout);
        tvCurPage = mView.findViewById(R.id.tvCurPage);
        tvTotalPage = mView.findViewById(R.id.tvTotalPage);
        rlToTop = mView.findViewById(R.id.rlToTop);
        llPageAndToTop = mView.findViewById(R.id.llPageAndToTop);
        rlToTop.setOnClickListener(this);

        recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        //设置回收复用池大小，（如果一个界面有多个同样的布局，需要设置这个,否则滑动时会重新创建viewholder）
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // With no recycled views kept for view type 0, holders of that type are created anew
        // instead of reused.
        viewPool.setMaxRecycledViews(0, 0);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        mAdapter = new AnliAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<AnliBean>() {
            @Override
            public void onItemClick(View view, AnliBean anliBean) {
                // The detail page is opened by passing the case id as a string extra to the shared
                // web view activity.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.anli_detail)).putExtra("KEY_ID", "" + anliBean.getId()));
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        anliAdsAdapter = new AnliAdsAdapter(mContext,null,0);
        // The ads adapter gets one placeholder item so it renders exactly one row below the case
        // list. bindAnli removes it in some cases.
        Object placeholder = new Object();
        anliAdsAdapter.addData(placeholder);
        delegateAdapter.addAdapter(anliAdsAdapter);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                VirtualLayoutManager vlm = (VirtualLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = vlm.findFirstVisibleItemPosition();
                // Shows the 1-based page number of the first visible item. Example with a page size
                // of 10: position 25 shows 3, and position 0 shows 1.
                double resault = firstVisibleItem / (double) KeyConstant.KEY_COMMONE_PAGE_SIZE;
                if (StringUtil.isInteger(resault + "")) {
                    tvCurPage.setText(((firstVisibleItem / KeyConstant.KEY_COMMONE_PAGE_SIZE) + 1) + "");
                } else {
                    tvCurPage.setText(((firstVisibleItem / KeyConstant.KEY_COMMONE_PAGE_SIZE) + 1) + "");
                }
                Log.i("TAG", "---------pos:" + firstVisibleItem);

                // This requires both a scroll past position 2 and an EData already received. If
                // the event arrives later, the next scroll event triggers the dialog.
                if (firstVisibleItem > 2 && eData != null&&!ifHasShowBuyDialog) {
                    showDialog(eData);
                    ifHasShowBuyDialog = true;
                }
            }
        });
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes bindAnli clear the list before adding the fresh
                // results.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                anliPresenter.getAnli(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The index advances before the request. bindAnli then appends the results because
                // the index is no longer 1.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                anliPresenter.getAnli(mParams);
            }
        });
        searchEt = mView.findViewById(R.id.searchEt);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only clearing the field triggers a reload here. It resets to page 1 with an
                // empty keyword, and typing text does nothing until the search action.
                if (StringUtil.isEmpty(editable.toString())) {
                    mCurrentPageindex = 1;
                    if (mParams == null) {
                        mParams = new HashMap<>();
                    }
                    mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", "");
                    anliPresenter.getAnli(mParams);
                }
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    // The trimmed text becomes the keyword. Returning true consumes the search
                    // action after the keyboard is hidden.
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    anliPresenter.getAnli(mParams);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        mView.findViewById(R.id.rlToTop).setOnClickListener(this);
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem item) {
                if ("行业".equals(title)) {
                    // The "不限" item that bindAnliHangyeFields inserts clears the industry filter
                    // by sending an empty string.
                    if (item.getValue().equals("不限")) {
                        mParams.put("anli_hangye", "");
                    } else {
                        mParams.put("anli_hangye", item.getValue());
                    }
                }
                // Any item click restarts from page 1. A title other than "行业" reloads with the
                // filter keys unchanged.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                anliPresenter.getAnli(mParams);
            }

        });
        popMenuView.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View view, String s) {
                if ("行业".equals(s)) {
                    // Tapping the menu while it has no data fetches the industry list again, and
                    // the result arrives in bindAnliHangyeFields.
                    anliPresenter.getAnliHangyeFields();
                }
            }
        });

        add(RxBus.getDefault().register(DialogShowEvent.class, new Consumer<DialogShowEvent>() {
            @Override
            public void accept(DialogShowEvent o) throws Exception {
                // Only the payload is stored. The scroll listener decides when to show it.
                eData = o.geteData();
            }
        }));

    }

    @Override
    protected void initData() {
        anliPresenter = new AnliPresenter(this, this);
        // The map and presenter must exist before the first getAnli, because every later handler
        // writes into this same map.
        mParams = new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentPageindex);
        anliPresenter.getAnli(mParams);
        cmfDataPresenter = new CmfDataPresenter(this, this);
        ArrayList<String> popupMenuItemTitle = new ArrayList<>();
        popupMenuItemTitle.add("行业");
        popMenuView.setMenuItemTitle(popupMenuItemTitle);
        popMenuView.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        // The menu title and style are set before the items, which arrive later through
        // bindAnliHangyeFields.
        anliPresenter.getAnliHangyeFields();
    }


    @Override
    public void bindCmfMaters(ArrayList<MaterialBean> data, int totalCount) {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_anli;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    public boolean setLazyMode() {
        return true;
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rlToTop:
                // This jumps to the top without animation. The page counter then updates through
                // the scroll listener.
                recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void submitAnli(String msg) {

    }

    @Override
    public void upLoadPicSuccess(ArrayList<FileBean> data) {

    }

    @Override
    public void bindAnli(ArrayList<AnliBean> data, int totaalCount) {
        if (mCurrentPageindex == 1) {
            mAdapter.clear();
            // The total page count is worked out only on the first page, from totaalCount. In the
            // else branch one is added, so 25 items at a page size of 10 give 25 / 10 + 1 = 3.
            double resault = totaalCount / (double) KeyConstant.KEY_COMMONE_PAGE_SIZE;
            if (StringUtil.isInteger(resault + "")) {
                tvTotalPage.setText((totaalCount / KeyConstant.KEY_COMMONE_PAGE_SIZE) + "");
            } else {
                tvTotalPage.setText(((totaalCount / KeyConstant.KEY_COMMONE_PAGE_SIZE) + 1) + "");
            }
        }
        mAdapter.addData(data);
        // When the VIP switch equals 1, a user with a VIP level above 0 gets load-more and loses
        // the ad row. Any other user keeps the ad row below the list and cannot load further
        // pages.
        if(AppApplication.getInstance().getCmf_vip_switch()==1){
            if(AppApplication.getInstance().getUserInfoBean().getCmf_vip_level()>0){
                smartRefreshLayout.setEnableLoadmore(true);
                delegateAdapter.removeAdapter(anliAdsAdapter);
            }else{
                smartRefreshLayout.setEnableLoadmore(false);
            }
        }else{
            // With the switch off, the ad row is always removed. Load-more stays enabled only
            // while pages come back full, so 7 items at a page size of 10 turn it off.
            delegateAdapter.removeAdapter(anliAdsAdapter);
            if(data.size()<KeyConstant.KEY_COMMONE_PAGE_SIZE){
                smartRefreshLayout.setEnableLoadmore(false);
            }else{
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }

        // Both finish calls are made because this method answers refresh and load-more requests
        // alike, and only one of them is in progress.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    /**
     * Builds a view whose button opens the web view with the VIP introduction title and no KEY_ID
     * extra, unlike the case item click.
     */
    public View initBottomView() {
        View kaitongView = LayoutInflater.from(mContext).inflate(R.layout.include_kaitong_cmf_vip, null);
        kaitongView.findViewById(R.id.cmfBtnIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.cmf_vip_introduce)));
            }
        });
        return kaitongView;
    }

    @Override
    public void bindLingyu(ArrayList<SortItem> data) {

    }

    @Override
    public void bindSence(ArrayList<SortItem> data) {

    }

    @Override
    public void bindAnliHangyeFields(ArrayList<SortItem> lingyus) {
        // This changes the received list in place, putting the "不限" entry at the top so the user
        // can clear the filter.
        lingyus.add(0, new SortItem("不限", "不限"));
        popMenuView.setMenuItemData("行业", lingyus);
    }

    private synchronized void showDialog(EData eData) {
        // The dialog is built once and reused. Its width is the screen width minus 40dp, its
        // height wraps the content, and only closeIv or a button closes it, not a touch outside.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.CustomAlertDialog);
            mDialog.setContentView(R.layout.dialog_global_error);
            mDialog.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setAttributes(lp);
        }
        // Content and buttons are filled only when the dialog is not already visible, so a call
        // while it is showing changes nothing.
        if (!mDialog.isShowing()) {
            TextView contentTv = mDialog.findViewById(R.id.contentTv);
            contentTv.setText(eData.getContent());
            if (eData.getBtn_list() != null && eData.getBtn_list().size() > 0) {
                TextView btnOneTv = mDialog.findViewById(R.id.btnOneTv);
                TextView btnTwoTv = mDialog.findViewById(R.id.btnTwoTv);
                TextView btnThreeTv = mDialog.findViewById(R.id.btnThreeTv);
                // One or two buttons hide the unused text views. Three fill them all. A null or
                // empty list hides the whole button row instead.
                switch (eData.getBtn_list().size()) {
                    case 1:
                        btnTwoTv.setVisibility(View.GONE);
                        btnThreeTv.setVisibility(View.GONE);
                        initButton(mDialog, btnOneTv, eData.getBtn_list().get(0));
                        break;
                    case 2:
                        btnThreeTv.setVisibility(View.GONE);
                        initButton(mDialog, btnOneTv, eData.getBtn_list().get(0));
                        initButton(mDialog, btnTwoTv, eData.getBtn_list().get(1));
                        break;
                    case 3:
                        initButton(mDialog, btnOneTv, eData.getBtn_list().get(0));
                        initButton(mDialog, btnTwoTv, eData.getBtn_list().get(1));
                        initButton(mDialog, btnThreeTv, eData.getBtn_list().get(2));
                }
            } else {
                mDialog.findViewById(R.id.btnLl).setVisibility(View.GONE);
            }
            mDialog.show();
        }
    }

    private void initButton(Dialog dialog, TextView tv, ButtonBean buttonBean) {
        tv.setText(buttonBean.getBtn_text());
        // btn_color must be a string that Color.parseColor accepts, such as "#RRGGBB". Otherwise
        // it throws IllegalArgumentException while the dialog is being set up.
        tv.setTextColor(Color.parseColor(buttonBean.getBtn_color()));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 only closes the dialog. Any other type closes it and then routes by the
                // button's jump data.
                if (buttonBean.getBtn_type() == 0) {
                    dialog.dismiss();
                } else {

                    dialog.dismiss();
                    RouterUtil.getInstance().doPageRouter(mContext, buttonBean.getJumpDic());
                }
            }
        });
    }
}
