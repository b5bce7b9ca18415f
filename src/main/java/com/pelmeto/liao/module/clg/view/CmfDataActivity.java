/*
 * Shows a paged, two-column grid of material records that the user can filter and search, and
 * reloads it through CmfDataAcPresenter. Every query goes through the shared mParams map. Refresh,
 * load-more, the search box, the pop-up menu and the advanced-filter result each change some keys
 * and the page index, then call getMaterialList with the whole map. Filters chosen earlier
 * therefore stay in later requests. The presenter answers through the ICmfAcView callbacks:
 * bindCmfData fills or extends the grid, and bindLingyu and bindCaizhi fill the menu lists.
 * mParams and the presenter are created in initData, and the listeners set up in initView and
 * initEvent dereference both when they fire.
 */
package com.pelmeto.liao.module.clg.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.PreferencesUtils;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.presenter.CmfDataAcPresenter;
import com.pelmeto.liao.module.clg.view.iface.ICmfAcView;
import com.pelmeto.liao.module.cmf.view.GaojisaixuanActivity;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.edit.view.EditCMFActivity;
import com.pelmeto.liao.module.home.adapter.HotMaterialAdapter;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ------------- Description -------------
 * 测材料
 */
public class CmfDataActivity extends BaseActivity implements ICmfAcView {


    /**
     * Grid adapter; bindCmfData clears it when page 1 arrives and appends otherwise.
     */
    private HotMaterialAdapter mAdapter;
    /**
     * 1-based page number shared by every reload path; each filter or search change resets it to 1
     * before requesting.
     */
    private int mCurrentPageindex=1;
    private PopMenuView popMenuView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Request parameters kept for the life of the screen; keys are only overwritten, never
     * removed, so filters accumulate across requests.
     */
    private HashMap<String, Object> mParams;
    private CmfDataAcPresenter cmfDataAcPresenter;
    /**
     * Request code for the advanced-filter screen, matched in onActivityResult.
     */
    private final int GAOJI_RESULT=10;//高级筛选

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_cmf);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        popMenuView=findViewById(R.id.popLayout);
        // vlayout's manager drives the DelegateAdapter below; the shared pool keeps up to 20
        // recycled views of view type 0.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        // 主区域adapter
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        // Two columns with a 10dp outer margin and a 10dp gap in both directions; both values come
        // from the single margin value.
        gridLayoutHelper.setAutoExpand(false);//是否自动填充空白区域
        int margin = ScreenUtils.dpToPxInt(mContext, 10);
        gridLayoutHelper.setMargin(margin,margin,margin,margin);
        gridLayoutHelper.setVGap(margin);
        gridLayoutHelper.setHGap(margin);
        mAdapter = new HotMaterialAdapter(mContext, gridLayoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean>() {
            @Override
            public void onItemClick(View view, final MaterialBean data) {
                // Detail opens only when checkLogin passes; the item id travels as KEY_ID together
                // with a fixed title string.
                if(AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.detail_material_clg))
                            .putExtra("KEY_ID", data.getId())
                    );
                }
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 so that bindCmfData replaces the list instead
                // of appending to it.
                mCurrentPageindex = 1;
                mParams.put("pageindex",mCurrentPageindex);
                cmfDataAcPresenter.getMaterialList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more advances the page before requesting, so bindCmfData sees a page above
                // 1 and appends.
                mCurrentPageindex++;
                mParams.put("pageindex",mCurrentPageindex);
                cmfDataAcPresenter.getMaterialList(mParams);
            }
        });
        final EditText  searchEt=findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box triggers a reload here, with a blank keyword, so clearing
                // the text restores the unfiltered list; typing alone does not search.
                String text = s.toString();
                if (StringUtil.isEmpty(text)) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", "");
                    cmfDataAcPresenter.getMaterialList(mParams);
                }
            }
        });
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Search runs on the Enter key's down event only, so one key press makes one
                // request; the trimmed text is sent and also given to the adapter.
                if (((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    mAdapter.setKeyWord(searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    cmfDataAcPresenter.getMaterialList(mParams);
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.getInstance().clearTempPage();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backIconIv).setOnClickListener(this);
        findViewById(R.id.publishTv).setOnClickListener(this);
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem data) {
                // The menu title picks which parameter key the chosen item's id is stored under;
                // the item id is written as is, so choosing "不限" stores id 0.
                if ("领域".equals(title)){
                    mParams.put("lingyu_id",data.getId());
                }
                else if ("材质".equals(title)){
                    mParams.put("caizhi_id",data.getId());
                }else if ("功能".equals(title)){
                    mParams.put("gongneng_id",data.getId());
                }else if ("排序".equals(title)){
                    mParams.put("sort_type",data.getId());
                }
                // Each menu choice restarts at page 1 with every other filter kept from mParams.
                mCurrentPageindex = 1;
                mParams.put("pageindex",mCurrentPageindex);
                cmfDataAcPresenter.getMaterialList(mParams);
            }
        });
        popMenuView.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View view, String title) {
                // Only the "高级筛选" title reacts here, and only for a logged-in user; its result
                // returns through onActivityResult with GAOJI_RESULT.
                if ("高级筛选".equals(title)){
                    if(AppApplication.getInstance().checkLogin(mContext)) {
                        startActivityForResult(new Intent(mContext, GaojisaixuanActivity.class), GAOJI_RESULT);
                        ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored, leaving mParams unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case GAOJI_RESULT://工艺筛选
                    // Both lists are read from the same result intent, and each is handled the
                    // same way: join the ids, store them, then copy them into mParams.
                    ArrayList<SortItem> itemsGongyi = (ArrayList<SortItem>)data.getSerializableExtra(KeyConstant.KEY_LIST_GONGYI);
                    if(itemsGongyi != null && itemsGongyi.size()>0) {
                        String ids = "";
                        String sorts = "";
                        for(SortItem beans:itemsGongyi){
                            ids = ids + beans.getId() + ",";
                            sorts = sorts + beans.getTitle() + ",";
                        }
                        // The loop leaves a trailing comma, which this strips; for ids 3 and 7 the
                        // string "3,7," becomes "3,7". The titles string is only logged.
                        ids = ids.endsWith(",") ? ids.substring(0, ids.length() - 1) : ids;
                        sorts = sorts.endsWith(",") ? sorts.substring(0, sorts.length() - 1) : sorts;
                        // Written when the list is non-empty; an empty list clears the stored ids.
                        PreferencesUtils.putString(mContext,"gongyiSelect",ids);
                        Logger.e("工艺==》"+sorts);

                    } else {
                        PreferencesUtils.putString(mContext,"gongyiSelect","");
                    }
                    // Function items are stored under "gongnengSelect" and later sent as
                    // gongneng_ids.
                    ArrayList<SortItem> itemsGongneng = (ArrayList<SortItem>)data.getSerializableExtra(KeyConstant.KEY_LIST_GONGNENG);
                    if(itemsGongneng != null && itemsGongneng.size()>0) {
                        String ids = "";
                        String sorts = "";
                        for(SortItem beans:itemsGongneng){
                            ids = ids + beans.getId() + ",";
                            sorts = sorts + beans.getTitle() + ",";
                        }
                        ids = ids.endsWith(",") ? ids.substring(0, ids.length() - 1) : ids;
                        sorts = sorts.endsWith(",") ? sorts.substring(0, sorts.length() - 1) : sorts;
                        PreferencesUtils.putString(mContext,"gongnengSelect",ids);
                        Logger.e("功能==》"+sorts);
                    } else {
                        PreferencesUtils.putString(mContext,"gongnengSelect","");
                    }

                    // Both id lists are read back from preferences, as written just above.
                    mParams.put("craft_ids", PreferencesUtils.getString(mContext,"gongyiSelect",""));
                    mParams.put("gongneng_ids", PreferencesUtils.getString(mContext,"gongnengSelect",""));
                    // After new advanced filters, the list reloads from page 1 together with every
                    // filter already in mParams.
                    mCurrentPageindex = 1;
                    mParams.put("pageindex",mCurrentPageindex);
                    cmfDataAcPresenter.getMaterialList(mParams);
                    break;
            }
        }

        // The base class sees every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void initData() {
        // The presenter must exist before any request below; initData is also where mParams is
        // created.
        cmfDataAcPresenter=new CmfDataAcPresenter(this,this);
        ArrayList<String> types=new ArrayList<>();
        types.add("领域");
        types.add("材质");
        types.add("排序");
        types.add("高级筛选");
        // Four menu titles are registered, but only three get the LIST style. "高级筛选" gets no style
        // or data here, and initEvent handles its title in the data-empty listener.
        popMenuView.setMenuItemTitle(types);
        popMenuView.setMenuItemStyle("领域",PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("材质", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("排序", PopMenuView.MenuItemStyle.LIST);
        // Sort options are fixed locally, and their ids go to sort_type: 0 for "不限", 1 for most
        // viewed, 2 for most collected.
        ArrayList<SortItem> paixu=new ArrayList<>();
        paixu.add(new SortItem(0,"不限"));
        paixu.add(new SortItem(1,"浏览最多"));
        paixu.add(new SortItem(2,"收藏最多"));
        popMenuView.setMenuItemData("排序",paixu);

        // The first request carries only the page and the page size; filter keys appear once the
        // user picks them.
        mParams=new HashMap<>();
        mParams.put("pageindex",mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // Material list, domain list and material-type list are requested together; bindCmfData,
        // bindLingyu and bindCaizhi receive the replies.
        cmfDataAcPresenter.getMaterialList(mParams);
        cmfDataAcPresenter.getLingyu();
        cmfDataAcPresenter.caiZhi();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.backIconIv:
                finish();
                break;
            case R.id.publishTv:
                // Publishing requires login and opens the editor with KEY_TYPE 0.
                if(AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, EditCMFActivity.class)
                                    .putExtra("KEY_TYPE", 0)
                    );
                }
                break;
        }

    }

    @Override
    public void bindLingyu(ArrayList<SortItem> datas) {
        SortItem buxian=new SortItem(0,"不限");
        // A "不限" item with id 0 is put first in the presenter's list before it is handed to the
        // menu; bindCaizhi does the same for material types.
        datas.add(0,buxian);
        popMenuView.setMenuItemData("领域",datas);
    }

    @Override
    public void bindCaizhi(ArrayList<SortItem> datas) {
        SortItem buxian=new SortItem(0,"不限");
        datas.add(0,buxian);
        popMenuView.setMenuItemData("材质",datas);
    }

    @Override
    public void bindGongneng(ArrayList<SortItem> datas) {
    }

    @Override
    public void bindCmfData(ArrayList<MaterialBean> datas) {
        // Page 1 means a fresh query (first load, refresh, search or filter change), so old items
        // are dropped before adding.
        if (mCurrentPageindex==1) {
            mAdapter.clear();
        }
        mAdapter.addData(datas);
        // A short page is taken as the last one. With a page size of 10, for example, a reply of 7
        // items turns load-more off, and a full 10 keeps it on.
        if (datas.size()<KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        }else{
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both finish calls run whichever gesture started the request, so refresh and load-more
        // indicators are both stopped.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
