/*
 * Shows a two-column, paged list of CMF materials with category, scene, sort and advanced filters,
 * a keyword search and a member status header. Every filter, search, refresh and load-more event
 * edits one shared mParams map, resets or advances mCurrentPageindex, and asks CmfDataPresenter
 * for materials. Results return through bindCmfMaters, which uses the current page index to decide
 * between replacing and appending. The listeners set up in initView read mParams and
 * cmfDataPresenter, which initData creates, so they rely on initData having run before any of them
 * fire.
 */
package com.pelmeto.liao.module.cmf.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cmf.adapter.CmfDataStaggeredAdapter;
import com.pelmeto.liao.module.cmf.presenter.CmfDataPresenter;
import com.pelmeto.liao.module.cmf.view.iface.ICmfDataView;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the ICmfDataView for CmfDataPresenter, receiving material pages and the category and
 * scene menu lists through the bind methods.
 */
public class CmfDataFragment extends BaseFragment implements ICmfDataView {



    private SmartRefreshLayout smartRefreshLayout;
    private CmfDataStaggeredAdapter mAdapter;
    private CmfDataPresenter cmfDataPresenter;
    /**
     * One-based index of the last page requested; bindCmfMaters treats 1 as a fresh list.
     */
    private int mCurrentPageindex = 1;
    /**
     * Used for the requested page size, the page counters and end-of-list detection, so all three
     * stay consistent.
     */
    private int pageSize = 20;
    private PopMenuView popMenuView;
    /**
     * Holds every query parameter; keys set by one filter stay in the map when another filter or
     * search changes, so filters combine.
     */
    private HashMap<String, Object> mParams;
    private RecyclerView recyclerView;
    /**
     * One entry per span (two here); only index 0, the first column, drives the page counter.
     */
    private int[] firstVisibleItem;
    private TextView tvCurPage, tvTotalPage;
    private EditText searchEt;
    private RelativeLayout rlToTop;
    private LinearLayout llPageAndToTop, llKaitong;
    private TextView tvName, tvVipInfo, tvStatusTip;
    private RoundedImageView ivHeader;

    @Override
    protected void initView() {
        ivHeader = (RoundedImageView) mView.findViewById(R.id.ivHeader);
        tvName = (TextView) mView.findViewById(R.id.tvName);
        tvVipInfo = (TextView) mView.findViewById(R.id.tvVipInfo);
        tvStatusTip = (TextView) mView.findViewById(R.id.tvStatusTip);
        llKaitong = (LinearLayout) mView.findViewById(R.id.llKaitong);

        rlToTop = (RelativeLayout) mView.findViewById(R.id.rlToTop);
        llPageAndToTop = (LinearLayout) mView.findViewById(R.id.llPageAndToTop);

        tvCurPage = (TextView) mView.findViewById(R.id.tvCurPage);
        tvTotalPage = (TextView) mView.findViewById(R.id.tvTotalPage);
        popMenuView = (PopMenuView) mView.findViewById(R.id.popLayout);
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh restarts at page 1 with the current filters and also reloads the member
        // header.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                cmfDataPresenter.getCmfMaterials(mParams);

                getUserCmfVipInfo();
            }
        });
        // The index is advanced before the request, so bindCmfMaters sees a value above 1 and
        // appends instead of clearing.
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                //加载更多
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);

                cmfDataPresenter.getCmfMaterials(mParams);
            }
        });

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // Staggered grid with 2 vertical spans, so items of different heights pack into two
        // columns.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        mAdapter = new CmfDataStaggeredAdapter(mContext);
        // Passes the material id so the web page can show that item's detail.
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean>() {
            @Override
            public void onItemClick(View view, MaterialBean bean) {
                //跳转到详情页面
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_material_clg))
                        .putExtra("KEY_ID", bean.getId()));
            }
        });
        recyclerView.setAdapter(mAdapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = null;
                // Passing null makes StaggeredGridLayoutManager allocate a new array sized to the
                // span count.
                firstVisibleItem = layoutManager.findFirstVisibleItemPositions(firstVisibleItem);

                // Page shown is the first span's position divided by pageSize, plus one. For
                // example, position 45 with pageSize 20 gives 45/20 = 2, so page 3, and position
                // 0 gives page 1.
                double div = ((double) firstVisibleItem[0]) / pageSize;
                if (StringUtil.isInteger(div + "")) {
                    tvCurPage.setText(firstVisibleItem[0] / pageSize + 1 + "");
                } else {
                    tvCurPage.setText(((firstVisibleItem[0] / pageSize) + 1) + "");
                }

                Log.i("TAG", "---------pos:" + firstVisibleItem[0]);
            }
        });

        searchEt = (EditText) mView.findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box triggers a reload; typing text does not search until the IME
                // search action.
                if (StringUtil.isEmpty(s.toString())){
                    // 清空关键字后重新加载
                    mCurrentPageindex = 1;
                    mParams.put("pageindex",mCurrentPageindex);
                    mParams.put("keyword","");
                    cmfDataPresenter.getCmfMaterials(mParams);
                }
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {

                // Other IME actions return false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // 搜索
                    mCurrentPageindex = 1;
                    mParams.put("pageindex",mCurrentPageindex);
                    mParams.put("keyword",searchEt.getText().toString().trim());

                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    cmfDataPresenter.getCmfMaterials(mParams);
                    return true;
                }
                return false;
            }
        });

        rlToTop.setOnClickListener(this);
        llKaitong.setOnClickListener(this);

        // Fills the header once when the view is built; refresh calls it again.
        getUserCmfVipInfo();
    }

    /**
     * Does nothing when checkLogin fails, so the header keeps whatever the layout or an earlier
     * call put there.
     */
    private void getUserCmfVipInfo() {
        if (AppApplication.getInstance().checkLogin(mContext)) {
            //登陆的状态
            UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
            Glide.with(mContext)
                    .load(StringUtil.addPrestrIf(userInfoBean.getAvatar()))
                    .placeholder(R.drawable.my_default_head)
                    .into(ivHeader);
            tvName.setText(userInfoBean.getReal_name() + "");
            // A level above 0 counts as a member and shows the expiry time with a renew prompt; 0
            // or less shows the join prompt.
            if (userInfoBean.getCmf_vip_level() > 0) {
                //是会员，显示续费
                tvVipInfo.setText("有效期：" + userInfoBean.getCmf_vip_expire_time());
                tvStatusTip.setText("立即续费");
            } else {
                //不是会员，显示开通
                tvVipInfo.setText("您还不是CMF会员");
                tvStatusTip.setText("立即开通");
            }
        }
    }

    //高级筛选
    private final int GAOJI_RESULT = 10;

    @Override
    protected void initEvent() {
        // The chosen item's id goes under the key for that menu; the "不限" entries carry id 0. The
        // list then reloads from page 1.
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String menuTitle, SortItem item) {
                if ("领域".equals(menuTitle)) {
                    mParams.put("lingyu_id", item.getId());
                } else if ("场景".equals(menuTitle)) {
                    mParams.put("changjing_id", item.getId());
                } else if ("排序".equals(menuTitle)) {
                    mParams.put("sort_type", item.getId());
                }

                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                cmfDataPresenter.getCmfMaterials(mParams);
            }
        });

        // Called when a menu has no data yet: category and scene are fetched again, sort does
        // nothing since its items are set in initData, and advanced filter opens its screen.
        popMenuView.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View v, String menuTitle) {
                if ("领域".equals(menuTitle)) {
                    cmfDataPresenter.getLingyu();
                } else if ("场景".equals(menuTitle)) {
                    cmfDataPresenter.getSence();
                } else if ("排序".equals(menuTitle)) {
                } else if ("高级筛选".equals(menuTitle)) {
                    // Logged-out users get no advanced filter screen; checkLogin decides this.
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivityForResult(new Intent(mContext, GaojisaixuanActivity.class), GAOJI_RESULT);
                        ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result from the advanced filter screen is handled; anything else falls
        // through to super.
        if (resultCode == Activity.RESULT_OK && requestCode == GAOJI_RESULT) {
            if (data != null) {
                /**
                 * @key KEY_LIST_GONGYI
                 * @key KEY_LIST_GONGNENG
                 */

                ArrayList<SortItem> gongyiList = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST_GONGYI);
                if (gongyiList!=null && gongyiList.size()>0){
                    // Builds comma-joined ids; for ids 3 and 7 the loop gives "3,7," and the trim
                    // below leaves "3,7".
                    String gongyiIds = "";
                    String gongyiTitles = "";
                    for (SortItem gongyi : gongyiList) {
                        gongyiIds = gongyiIds+gongyi.getId()+",";
                        gongyiTitles = gongyiTitles+gongyi.getTitle()+",";
                    }
                    if (gongyiIds.endsWith(",")){
                        gongyiIds = gongyiIds.substring(0,gongyiIds.length()-1);
                    }
                    if (gongyiTitles.endsWith(",")){
                        gongyiTitles = gongyiTitles.substring(0,gongyiTitles.length()-1);
                    }
                    // Saved to preferences so the selection outlives this result; the titles are
                    // only logged.
                    PreferencesUtils.putString(mContext,"gongyiSelect",gongyiIds);
                    Logger.e("工艺==》" + gongyiTitles);
                } else {
                    PreferencesUtils.putString(mContext,"gongyiSelect","");
                }

                ArrayList<SortItem> gongnengList = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST_GONGNENG);
                if (gongnengList!=null && gongnengList.size()>0){
                    String gongnengIds = "";
                    String gongnengTitles = "";
                    for (SortItem gongneng : gongnengList) {
                        gongnengIds = gongnengIds+gongneng.getId()+",";
                        gongnengTitles = gongnengTitles+gongneng.getTitle()+",";
                    }
                    if (gongnengIds.endsWith(",")){
                        gongnengIds = gongnengIds.substring(0,gongnengIds.length()-1);
                    }
                    if (gongnengTitles.endsWith(",")){
                        gongnengTitles = gongnengTitles.substring(0,gongnengTitles.length()-1);
                    }
                    PreferencesUtils.putString(mContext,"gongnengSelect",gongnengIds);
                    Logger.e("功能==》" + gongnengTitles);
                } else {
                    PreferencesUtils.putString(mContext,"gongnengSelect","");
                }

                // Both ids are read back from preferences rather than from the lists just built.
                // A null or empty list clears the saved selection above.
                mParams.put("craft_ids", PreferencesUtils.getString(mContext,"gongyiSelect",""));
                mParams.put("gongneng_ids", PreferencesUtils.getString(mContext,"gongnengSelect",""));
                mCurrentPageindex=1;
                mParams.put("pageindex",mCurrentPageindex);
                cmfDataPresenter.getCmfMaterials(mParams);
            }
        }
        // Runs for every result, handled or not, so the base class still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        // The fragment is passed twice, presumably as view and as lifecycle owner; the presenter
        // calls back into the bind methods.
        cmfDataPresenter = new CmfDataPresenter(this, this);
        ArrayList<String> menuTitles = new ArrayList<>();
        menuTitles.add("领域");
        menuTitles.add("场景");
        menuTitles.add("排序");
        menuTitles.add("高级筛选");
        popMenuView.setMenuItemTitle(menuTitles);  //设置菜单标题
        popMenuView.setMenuItemStyle("领域", PopMenuView.MenuItemStyle.LIST);  //可以单独设置某个menu显示的样式
        popMenuView.setMenuItemStyle("场景", PopMenuView.MenuItemStyle.LIST);  //可以单独设置某个menu显示的样式
        popMenuView.setMenuItemStyle("排序", PopMenuView.MenuItemStyle.LIST);  //可以单独设置某个menu显示的样式
        // Sort options are fixed here with ids 0, 1 and 2, which are sent as sort_type.
        ArrayList<SortItem> paixuList = new ArrayList<>();
        paixuList.add(new SortItem(0,"不限"));
        paixuList.add(new SortItem(1,"浏览最多"));
        paixuList.add(new SortItem(2,"收藏最多"));
        popMenuView.setMenuItemData("排序",paixuList);


        // Base query: page 1, 20 per page, and material category fixed at 1.
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", pageSize);
        mParams.put("mat_category", 1);

        // Starts the first material page and both menu lists; their results arrive in
        // bindCmfMaters, bindLingyu and bindSence.
        cmfDataPresenter.getCmfMaterials(mParams);
        cmfDataPresenter.getLingyu();
        cmfDataPresenter.getSence();

    }


    @Override
    protected void initBundleData() {

    }

    @Override
    protected void onClickEvent(View v) {
        // The top button jumps to position 0; both member ids open the introduction page without
        // an item id.
        switch (v.getId()) {
            case R.id.rlToTop:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.cmfBtnIv:
            case R.id.llKaitong:
                // 跳转到会员介绍页面
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.cmf_vip_introduce)));
                break;
        }
    }

    /**
     * Receives one page of materials and the total item count across all pages.
     */
    @Override
    public void bindCmfMaters(ArrayList<MaterialBean> monthRecord, int total) {
        // Only on page 1 is the adapter cleared and the total page count set, so a refresh or new
        // filter replaces the list.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();

            // For total 45 with pageSize 20 the quotient is 2.25, so the else branch shows 45/20 +
            // 1 = 3; the first branch shows the plain quotient when isInteger accepts it.
            double div = ((double) total) / pageSize;
            if (StringUtil.isInteger(div + "")) {
                tvTotalPage.setText(total / pageSize + "");
            } else {
                tvTotalPage.setText(((total / pageSize) + 1) + "");
            }
        }
        mAdapter.addData(monthRecord);

        // A short page means the end was reached; for example 13 items under pageSize 20 turns
        // load-more off, and a full page of 20 keeps it on.
        if (monthRecord.size() < pageSize) {
            //没有更多
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both are finished because this one callback serves refresh and load-more alike.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindLingyu(ArrayList<SortItem> lingyus) {
        // Prepends a "不限" entry with id 0 to the list passed in, so picking it sends lingyu_id 0.
        lingyus.add(0,new SortItem(0,"不限"));
        popMenuView.setMenuItemData("领域", lingyus);
    }

    @Override
    public void bindSence(ArrayList<SortItem> sences) {
        // Same as the category list: a "不限" entry with id 0 goes first and is sent as
        // changjing_id.
        sences.add(0,new SortItem(0,"不限"));
        popMenuView.setMenuItemData("场景", sences);
    }


    @Override
    protected int getContentResId() {
        // Layout inflated by BaseFragment; all the view ids looked up in initView come from it.
        return R.layout.fragment_cmf_database;
    }


}
