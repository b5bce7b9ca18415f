/*
 * Shows a demand square screen. It has a paged list of demands that can be filtered and searched,
 * with banner rows mixed in. It also has a two-column grid of zones, top banner images, a middle
 * carousel, and publish, help and share actions. initData builds mParams and sends the first
 * requests through SquareDemandPresenter and BannerPresenter, and the results come back through
 * the ISquareDemandView and IBannerView callbacks. Refresh, load more, search and the filter menu
 * all reuse mParams and mCurrentPageindex, writing pageindex before each getDemand call.
 * bindBanner keeps the place-34 banners, which bindSquareDemands later puts at the head of each
 * page after the first.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;
import cn.bramemex.mvp.rx.util.StatusBarUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.MzDefaultHolderCreator;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.demandsquare.adapter.FunctionZhuanquAdapter;
import com.pelmeto.liao.module.demandsquare.adapter.SquareDemandAdapter;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.ISquareDemandView;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.GridSpacingItemDecoration2;
import com.pelmeto.liao.wiget.PopMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.HashMap;

public class SquareDemandFragment extends BaseFragment implements ISquareDemandView, IBannerView {
    private RecyclerView recyclerViewZhuanqu;
    private ImageView imgBack;
    private PopMenuView popLayout;
    private Button btnPublish;
    private SquareDemandAdapter squareDemandAdapter;
    private FunctionZhuanquAdapter functionZhuanquAdapter;

    /**
     * Page number of the most recent demand request. bindSquareDemands reads it when a response
     * arrives, so it decides whether to clear the list and which list banner to insert.
     */
    private int mCurrentPageindex = 1;

    /**
     * Query sent with every getDemand call. Filter values, keyword and pagesize stay in it across
     * requests, and only the changed keys are overwritten. It is created in initData, and every
     * listener except afterTextChanged dereferences it without a null check.
     */
    private HashMap<String, Object> mParams;
    private SquareDemandBlurDialogFragment demandBlurDialogFragment;
    private SmartRefreshLayout smartRefreshLayout;
    private SquareDemandPresenter demandPresenter;
    private EditText searchEt;
    private RelativeLayout rlTop;
    private AppBarLayout appBarLayout;
    /**
     * Demand types from the type-7 sort request, with the "不限" entry removed. A publish click
     * opens the dialog only when this holds at least one entry.
     */
    private ArrayList<SortItem> demandTypes;
    private BannerPresenter bannerPresenter;
    /**
     * Banners with place 34, in response order. Index n-2 is shown at the top of page n.
     */
    private ArrayList<BannerBean> listBanner;

    @Override
    protected void initBundleData() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_demand_square;
    }

    @Override
    protected void initView() {
        // Pads the top bar by the status bar height and switches the status bar to dark mode
        // before the views are looked up.
        StatusBarUtil.setPaddingSmart(getActivity(),mView.findViewById(R.id.rlTop));
        StatusBarUtil.darkMode(getActivity(), true);
        appBarLayout=(AppBarLayout) mView.findViewById(R.id.appBarLayout);
        rlTop=(RelativeLayout) mView.findViewById(R.id.rlTop);
        imgBack=(ImageView)mView.findViewById(R.id.imgBack);
        smartRefreshLayout=(SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        btnPublish=(Button) mView.findViewById(R.id.btnPublish);
        popLayout = (PopMenuView) mView.findViewById(R.id.popLayout);
        searchEt=(EditText) mView.findViewById(R.id.searchEt);

        mView.findViewById(R.id.llHelp).setOnClickListener(this);
        mView.findViewById(R.id.llShare).setOnClickListener(this);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 but keeps filters and keyword in mParams; it
                // re-requests banners for places 30, 34 and 53.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
                bannerPresenter.getBanner("30,34,53");
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load more moves to the next page but keeps every other key in mParams. The
                // filter state therefore carries over to later pages.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
            }
        });
        final RecyclerView recyclerView=(RecyclerView)mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in this list's own pool.
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        final LinearLayoutHelper linearLayoutHelper12 = new LinearLayoutHelper();
        linearLayoutHelper12.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10.f));
        squareDemandAdapter = new SquareDemandAdapter(mContext, 1);
        squareDemandAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SquareDemandBean>() {
            @Override
            public void onItemClick(View view, SquareDemandBean item) {
                // List type 0 is a real demand and opens its detail page with the demand id as a
                // string. Any other type is a banner row added by bindSquareDemands and is routed
                // by its banner.
                if(item.getListType()==0) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.square_demand_detail))
                            .putExtra("KEY_ID", item.getDemand_id()+""));
                }else{
                    RouterUtil.getInstance().doPageRouter(mContext, item.getBanner());
                }
            }
        });
        delegateAdapter.addAdapter(squareDemandAdapter);
        recyclerView.setAdapter(delegateAdapter);

        recyclerViewZhuanqu= (RecyclerView) mView.findViewById(R.id.recyclerViewZhuanqu);

        // The zone grid has two columns with 15/15 spacing. It stays empty until
        // bindSquareZhuanqus supplies data and makes it visible.
        recyclerViewZhuanqu.setLayoutManager(new GridLayoutManager(mContext,2));
        recyclerViewZhuanqu.addItemDecoration(new GridSpacingItemDecoration2(mContext,15,15));
        functionZhuanquAdapter=new FunctionZhuanquAdapter(mContext,2,null);
        functionZhuanquAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ZhuanquBean>() {
            @Override
            public void onItemClick(View view, ZhuanquBean item) {
                startActivity(new Intent(mContext, SquareDemandZhuanquActivity.class)
                        .putExtra(KeyConstant.KEY_BEAN,item));
            }
        });
        recyclerViewZhuanqu.setAdapter(functionZhuanquAdapter);


        btnPublish.setOnClickListener(this);


        //添加搜索
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box re-runs the query from page 1 with an empty keyword.
                // Typed text triggers nothing here; a search runs only on Enter.
                if(StringUtil.isEmpty(s.toString())) {
                    mCurrentPageindex=1;
                    if(mParams==null){
                        mParams=new HashMap<>();
                    }
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", "");
                    demandPresenter.getDemand(mParams);
                }
            }
        });
        //条件查询
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Both the key down and key up events of Enter are consumed, but only the down
                // event runs the search. This gives one request per key press and keeps Enter away
                // from other handlers.
                if(keyCode==KeyEvent.KEYCODE_ENTER){
                    if(keyEvent.getAction()!=KeyEvent.ACTION_DOWN) return true;
                    mCurrentPageindex=1;
                    mParams.put("pageindex", mCurrentPageindex);
                    mParams.put("keyword", searchEt.getText().toString().trim());
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    demandPresenter.getDemand(mParams);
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
                // The titles must match those registered in initData. Each choice stores the
                // SortItem id under its own key, so the type, industry, status and sort filters
                // add up until they are changed again.
                if("类型".equals(title)){
                    mParams.put("leibie",item.getId());
                }else if("行业".equals(title)){
                    mParams.put("hangye",item.getId());
                }else if("状态".equals(title)){
                    mParams.put("handle_status",item.getId());
                }else if("排序".equals(title)){
                    mParams.put("sort_type",item.getId());
                }

                // Any filter change restarts at page 1, so bindSquareDemands clears the old
                // results.
                mCurrentPageindex=1;
                mParams.put("pageindex",mCurrentPageindex);
                demandPresenter.getDemand(mParams);
            }
        });

        imgBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The four filter menus are keyed by these title strings. initEvent compares against the
        // same strings to decide which mParams key a choice sets.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("类型");
        titles.add("行业");
        titles.add("状态");
        titles.add("排序");

        popLayout.setMenuItemTitle(titles);
        popLayout.setMenuItemStyle("类型", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("状态", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("排序", PopMenuView.MenuItemStyle.LIST);
        ArrayList<SortItem> sortItems = new ArrayList<>();
        // Status and sort choices are fixed here, each with "不限" id 0 first. Type and industry
        // lists come from the server through bindHangyeField.
        sortItems.add(new SortItem(0, "不限"));
        sortItems.add(new SortItem(2, "已结束"));
        sortItems.add(new SortItem(13, "进行中"));
        popLayout.setMenuItemData("状态", sortItems);
        ArrayList<SortItem> timeSortItems = new ArrayList<>();
        timeSortItems.add(new SortItem(0, "不限"));
        timeSortItems.add(new SortItem(2, "接单最多"));
        timeSortItems.add(new SortItem(3, "浏览最多"));
        popLayout.setMenuItemData("排序", timeSortItems);

        demandPresenter=new SquareDemandPresenter(this,this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        demandPresenter.getDemand(mParams);

        //类型字段
        demandPresenter.getDemandSquareSortType(7,false);
        //行业字段
        demandPresenter.getDemandSquareSortType(6,false);

        //获取专区名称
        demandPresenter.getZhuanqu();

        bannerPresenter=new BannerPresenter(this,this);
        bannerPresenter.getBanner("30,34,53");
    }


    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                RxBus.getDefault().post(new UpdatePageEvent());
                break;
            case R.id.btnPublish:
                // Publishing requires login. If the demand types have not arrived yet, they are
                // requested again with true, and bindHangyeField then opens the dialog once the
                // data is bound.
                if(AppApplication.getInstance().checkLogin(getActivity())) {
                    if(demandTypes !=null && demandTypes.size()>0) {
                        showDemandPublishDialog();
                    }else if(demandTypes==null || demandTypes.size()==0){//重新获取
                        demandPresenter.getDemandSquareSortType(7,true);
                    }
                }
                break;
            case R.id.llHelp:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.demand_square_bangzhu)));
                break;
            case R.id.llShare:
                HashMap<String,Object> shareParams=new HashMap<>();
                // The share request carries only a type value of 32, and ShareUtils builds the
                // rest.
                shareParams.put("type",32);
                ShareUtils.getInstance().share(mContext,shareParams);
                break;
        }
    }

    private void showDemandPublishDialog() {
        // A new non-cancelable dialog is created on each call. It receives the current demandTypes
        // list and is shown through the activity's FragmentManager.
        demandBlurDialogFragment=new SquareDemandBlurDialogFragment();
        demandBlurDialogFragment.setData(demandTypes);
        demandBlurDialogFragment.setCancelable(false);
        demandBlurDialogFragment.show(getActivity().getFragmentManager(), "");
    }

    @Override
    public void upLoadLOGOSuccess(ArrayList<FileBean> logoList) {

    }

    @Override
    public void upLoadCMFPicSuccess(ArrayList<FileBean> logoList) {

    }

    @Override
    public void bindSquareDemands(ArrayList<SquareDemandBean> assets) {
        if(assets!=null){
            // Page 1 replaces the list; later pages append. A null list leaves the adapter and the
            // refresh and load-more indicators unchanged.
            if(mCurrentPageindex==1){
                squareDemandAdapter.clear();
            }
            if(mCurrentPageindex>1){
                // A banner row goes first on each page after the first, using listBanner[page-2].
                // For example, page 2 gets listBanner[0] and page 3 gets listBanner[1]. Once the
                // pages outnumber the banners by more than one, nothing is inserted.
                if(listBanner!=null && listBanner.size()>(mCurrentPageindex-2)){
                    BannerBean bannerBean= listBanner.get(mCurrentPageindex-2);
                    SquareDemandBean squareDemandBean=new SquareDemandBean();
                    squareDemandBean.setListType(1);
                    squareDemandBean.setBanner(bannerBean);
                    assets.add(0,squareDemandBean);
                }
            }
            squareDemandAdapter.addData(assets);
            // Load more stays enabled only while a page is full. The count includes any banner row
            // inserted above: with a page size of 10, nine demands plus a banner count as full.
            if(assets.size()<KeyConstant.KEY_COMMONE_PAGE_SIZE){
                smartRefreshLayout.setEnableLoadmore(false);
            }else{
                smartRefreshLayout.setEnableLoadmore(true);
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void bindSquareDemandDetail(SquareDemandDetailBean item) {

    }

    @Override
    public void submitDemand(String id) {

    }

    @Override
    public void bindHangyeField(ArrayList<SortItem> items,boolean showPublish,int type) {
        //行业字段
        if(type==6) {
            // Both server lists get a "不限" entry with id 0 at the front, like the fixed status and
            // sort lists. Type 6 fills the industry menu and type 7 fills the type menu.
            items.add(0, new SortItem(0, "不限"));
            popLayout.setMenuItemData("行业", items);
        }else if(type==7){
            // demandTypes is the same list object as items. The remove(0) below therefore drops
            // the "不限" entry from the list that was just inserted at index 0. This removal runs
            // after the dialog may have been shown with that list.
            demandTypes=items;
            items.add(0, new SortItem(0, "不限"));
            popLayout.setMenuItemData("类型", items);
            if(showPublish){
                showDemandPublishDialog();
            }
            demandTypes.remove(0);
        }
    }

    @Override
    public void bindSquareZhuanqus(ArrayList<ZhuanquBean> beans) {
        recyclerViewZhuanqu.setVisibility(View.VISIBLE);
        functionZhuanquAdapter.changeData(beans);
    }


    @Override
    public void deleteDemandSuccess(String id) {

    }

    @Override
    public void bindBanner(ArrayList<BannerBean> data) {
        // An empty or null response leaves the current banners and the previous listBanner in
        // place. Otherwise listBanner is rebuilt from scratch.
        if(data!=null && data.size()>0) {
            final ArrayList<BannerBean> middleBanners = new ArrayList<>();
            final ArrayList<BannerBean> topBanner = new ArrayList<>();
            listBanner = new ArrayList<>();
            for (BannerBean item : data) {
                // Banners are sorted by place: 30 goes to the top images, 34 to the in-list rows,
                // and 53 to the middle carousel. Other places are ignored.
                if (item.getPlace() == 30) {
                    topBanner.add(item);
                } else if (item.getPlace() == 34) {
                    listBanner.add(item);
                } else if (item.getPlace() == 53) {
                    middleBanners.add(item);
                    MZBannerView bannerMiddleView = (MZBannerView) mView.findViewById(R.id.bannerMiddleView);
                    // The carousel is set up again each time a place-53 banner is added, using the
                    // list so far. The final setup holds every place-53 banner in order. The
                    // indicator and autoplay start only with two or more pages.
                    if (middleBanners.size() > 0) {
                        bannerMiddleView.setVisibility(View.VISIBLE);
                        bannerMiddleView.setIndicatorVisible(false);
                        bannerMiddleView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                            @Override
                            public void onPageClick(View view, int i) {
                                RouterUtil.getInstance().doPageRouter(mContext, middleBanners.get(i));
                            }
                        });
                        bannerMiddleView.setPages(middleBanners, new MzDefaultHolderCreator());
                        if (middleBanners.size() > 1) {
                            bannerMiddleView.setIndicatorVisible(true);
                            bannerMiddleView.start();
                        }
                    } else {
                        bannerMiddleView.setVisibility(View.GONE);
                    }
                }
            }
            // Top images depend on the count. One banner fills the left image. Two fill left and
            // right. Three fill left, center (index 1) and right (index 2). The click handlers
            // read the same final topBanner list.
            if(topBanner.size()>0) {
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(topBanner.get(0).getImg_url())).into((ImageView) mView.findViewById(R.id.bannerLeft));
                mView.findViewById(R.id.bannerLeft).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouterUtil.getInstance().doPageRouter(mContext, topBanner.get(0));
                    }
                });
                if (topBanner.size() == 2) {
                    Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(topBanner.get(1).getImg_url())).into((ImageView) mView.findViewById(R.id.bannerRight));
                    mView.findViewById(R.id.bannerRight).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouterUtil.getInstance().doPageRouter(mContext, topBanner.get(1));
                        }
                    });
                }
                if(topBanner.size()==3) {
                    Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(topBanner.get(1).getImg_url())).into((ImageView) mView.findViewById(R.id.bannerCenter));
                    mView.findViewById(R.id.bannerCenter).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouterUtil.getInstance().doPageRouter(mContext, topBanner.get(1));
                        }
                    });
                    Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(topBanner.get(2).getImg_url())).into((ImageView) mView.findViewById(R.id.bannerRight));
                    mView.findViewById(R.id.bannerRight).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouterUtil.getInstance().doPageRouter(mContext, topBanner.get(2));
                        }
                    });
                }
            }
        }
    }
}
