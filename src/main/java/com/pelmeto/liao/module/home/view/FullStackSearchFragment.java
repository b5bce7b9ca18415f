/*
 * Shows one category of search results in a paged, pull-to-refresh list, with the category fixed
 * by the integer "KEY_TYPE" argument (0 to 6). initView reads the type and builds the matching
 * adapter, click handlers and layout manager. initData then creates the shared request map and
 * loads page 1. loadList hands that map to a fresh presenter for the type, and the presenter
 * answers through one of the bind callbacks, which fill the adapter and set the status view and
 * load-more state. The request map and the page counter are shared by the pull-refresh, load-more
 * and retry handlers, refresh(keyword) and the callbacks. Those callbacks read mCurrentIndex to
 * decide whether a result replaces the list or extends it.
 */
package com.pelmeto.liao.module.home.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.EData;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.constant.ValueConstants;
import com.pelmeto.liao.module.clg.presenter.CmfDataAcPresenter;
import com.pelmeto.liao.module.clg.presenter.EnterprisePresenter;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.clg.view.iface.ICmfAcView;
import com.pelmeto.liao.module.clg.view.iface.IEnterpriseForSearchView;
import com.pelmeto.liao.module.cmf.adapter.CmfDataStaggeredAdapter;
import com.pelmeto.liao.module.cmf.presenter.CmfDataPresenter;
import com.pelmeto.liao.module.cmf.view.iface.ICmfDataView;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactAddFriend1Adapter;
import com.pelmeto.liao.module.contact.adapter.ContactGroup1Adapter;
import com.pelmeto.liao.module.contact.entity.AddStatusBean;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.ContactGroupJionedDetailActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupJioningDetailActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupOptionFillActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.contact.view.iface.IContactAddView;
import com.pelmeto.liao.module.contact.view.iface.IContactListView;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.pelmeto.liao.module.contact.view.iface.IcontactFriendForSearchView;
import com.pelmeto.liao.module.demandsquare.adapter.SquareDemand1Adapter;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.ISquareDemandView;
import com.pelmeto.liao.module.home.adapter.EnterpriseAdapter;
import com.pelmeto.liao.module.home.adapter.HotMaterialAdapter;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.GridSpacingItemDecoration;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.meeting.adapter.MeetingAdapterNew;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.presenter.MeetingNewPresenter;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingNewView;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements every view interface used by the presenters that loadList and the click handlers
 * create, so each presenter can take this fragment as its view. Callbacks that the search list
 * does not need are left empty.
 */
public class FullStackSearchFragment extends BaseFragment implements IGroupDetailView,
        IcontactFriendForSearchView, IEnterpriseForSearchView, ISquareDemandView,ICmfAcView,
        IMeetingNewView,IContactListView,IContactAddView,ICmfDataView {


    private SmartRefreshLayout smartRefreshLayout;
    private MultipleStatusView multipleStatusView;
    private RecyclerView recyclerView;
    /**
     * Page number of the last request, starting at 1. Callbacks clear the adapter only while it is
     * 1, so it must be updated before loadList is called.
     */
    private int mCurrentIndex = 1;
    /**
     * Category index from the arguments. It selects the adapter in initRecyclerView and the
     * presenter call in loadList, and the two switches must agree.
     */
    private int mType;
    private String mUrl;

    /**
     * Category-specific adapter held through the common base type. Each callback casts nothing and
     * only calls clear, addData or setKeyWord on it.
     */
    private BaseDelegateAdapter recycleBaseAdapter;
    /**
     * Row whose add button was tapped last. addFriend updates this row when the request result
     * comes back.
     */
    private GroupMemberBean mGroupMemberBean;
    /**
     * Wraps recycleBaseAdapter and is the adapter actually set on the RecyclerView. Only its
     * footer slot is used here, for the VIP prompt.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    /**
     * Request parameters reused for every page. A key put once stays for later calls, for example
     * "mat_category" and "list_type".
     */
    private HashMap<String, Object> mParams;
    private String keyword;
    /**
     * Used by the Response-based callbacks to turn the untyped data into typed lists.
     */
    private Gson mGson;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_full_stack_search;
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected void initView() {
        // With no arguments, mType keeps its default of 0, so the demand search is shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("KEY_TYPE", 0);
        }
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        multipleStatusView = (MultipleStatusView) mView.findViewById(R.id.multipleStatusView);
        // Both helpers use smartRefreshLayout and recyclerView, so the views must be found first.
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void initEvent() {

        // Retry restarts from page 1 using the map built in initData.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex + "");
                loadList();
            }
        });

    }

    @Override
    protected void initData() {

        // mParams is created here rather than in initView, so the retry, refresh and load-more
        // handlers depend on this having run before they fire.
        mParams = new HashMap<>();
        mParams.put("pagesize", ValueConstants.COMMON_PAGESIZE);
        // The page starts as the integer 1. The load-more, refresh and retry handlers later
        // overwrite it with its text form, such as "2".
        mParams.put("pageindex", mCurrentIndex);
        mParams.put("keyword", keyword + "");
        // Relies on initRecyclerView having already built recycleBaseAdapter. The adapter gets the
        // same keyword that is sent in the request.
        recycleBaseAdapter.setKeyWord(keyword);
        mGson = new Gson();
        loadList();

    }

    @Override
    protected void onClickEvent(View v) {
    }

    /**
     * Builds the adapter and click handlers for mType, then picks the layout manager. Any mType
     * outside 0 to 6 leaves recycleBaseAdapter null.
     */
    public void initRecyclerView() {

        switch (mType) {
            case 0:
                //找需求
                recycleBaseAdapter = new SquareDemand1Adapter(mContext, 0);
                recycleBaseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SquareDemandBean>() {
                    @Override
                    public void onItemClick(View view, SquareDemandBean bean) {
                        // A list type of 0 is a demand and opens the web detail page with its id.
                        // Any other value is routed through the bean's banner.
                        if (bean.getListType() == 0) {
                            startActivity(new Intent(mContext, CommonWebViewActivity.class).
                                    putExtra("KEY_TITLE", getString(R.string.square_demand_detail)).
                                    putExtra("KEY_ID", bean.getDemand_id() + ""));
                        } else {
                            RouterUtil.getInstance().doPageRouter(mContext, bean.getBanner());
                        }
                    }
                });
                break;
            case 1:
                //热门材料
                recycleBaseAdapter = new HotMaterialAdapter(mContext, null);
                recycleBaseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean>() {
                    @Override
                    public void onItemClick(View view, MaterialBean bean) {
                        startActivity(new Intent(mContext, CommonWebViewActivity.class).
                                putExtra("KEY_TITLE", getString(R.string.detail_material_clg)).
                                putExtra("KEY_ID", bean.getId()));
                    }
                });
                break;
            case 2:
                //cmf
                recycleBaseAdapter=new CmfDataStaggeredAdapter(mContext);
                // The cmf cards open the same material web detail page as case 1, keyed by the
                // material id.
                recycleBaseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean>() {
                    @Override
                    public void onItemClick(View view, MaterialBean bean) {
                        startActivity(new Intent(mContext, CommonWebViewActivity.class).
                                putExtra("KEY_TITLE", getString(R.string.detail_material_clg)).
                                putExtra("KEY_ID", bean.getId()));
                    }
                });
                break;
            case 3:
                //会议
                recycleBaseAdapter = new MeetingAdapterNew(mContext, new LinearLayoutHelper(1));
                recycleBaseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
                    @Override
                    public void onItemClick(View view, InvestmentMeeting item) {
                        // The click is ignored when no meeting item is bound to the row.
                        if (item != null) {
                            Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                            intent.putExtra("id", item.getId() + "");
                            startActivity(intent);
                        }
                    }
                });
                break;

            case 4:
                //人脉
                ContactPresenter mContactFindRenPresenter=new ContactPresenter(this,this);
                recycleBaseAdapter = new ContactAddFriend1Adapter(mContext);
                ((ContactAddFriend1Adapter) recycleBaseAdapter).setListType(2);
                recycleBaseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<GroupMemberBean>() {
                    @Override
                    public void onItemClick(View view, GroupMemberBean bean) {

                        // Passes the member id with KEY_FROM_TYPE 1 to the member detail page.
                        mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).
                                putExtra("KEY_ID", bean.getId()).putExtra("KEY_FROM_TYPE", 1));
                    }
                });

                recycleBaseAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<GroupMemberBean>() {
                    @Override
                    public void onChildViewClick(View view, GroupMemberBean bean) {
                        // The tapped bean is saved before the request is made, so the asynchronous
                        // addFriend callback knows which row to mark.
                        mGroupMemberBean=bean;
                        // Only the tv_add child sends an add-friend request with the member id.
                        // Other child clicks just record the bean.
                        if (view.getId()==R.id.tv_add){
                            HashMap<String,Object> maps=new HashMap<>();
                            maps.put("id",bean.getId());
                            mContactFindRenPresenter.addFriend(maps);
                        }
                    }
                });

                break;
            case 5:
                //企业
                recycleBaseAdapter = new EnterpriseAdapter(mContext, new LinearLayoutHelper(1));
                recycleBaseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<EnterpriseBean>() {
                    @Override
                    public void onItemClick(View view, EnterpriseBean bean) {
                        startActivity(new Intent(mContext, EnterpriseDetailActivity.class).
                                putExtra("KEY_ID", bean.getCompany_id()));
                    }
                });


                break;
            case 6:
                //圈子
                ContactPresenter mContactPresenter=new ContactPresenter(this,this);
                recycleBaseAdapter = new ContactGroup1Adapter(mContext,ContactGroup1Adapter.LAYOUT_SEARCH_LIST);
                recycleBaseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ContactGroupBean>() {
                    @Override
                    public void onItemClick(View view, ContactGroupBean item) {
                        // Nothing happens unless checkLogin passes. A group flagged pop_vip 1
                        // opens the VIP purchase dialog at position 8 instead of loading its
                        // detail.
                        if(AppApplication.getInstance().checkLogin(mContext)){
                            if (item.getPop_vip()==1){
                                mContext.startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION,8));
                            }else {
                                mContactPresenter.getGroupDetail(item.getId());
                            }
                        }
                    }
                });

                break;
        }
        // Materials use a two-column grid with 10 dp spacing and a 5 dp top margin. The cast of
        // the layout params requires the RecyclerView's parent to be a LinearLayout.
        if (mType == 1) {
            mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(recycleBaseAdapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dpToPxInt(mContext, 10), true));
            recyclerView.setLayoutManager(gridLayoutManager);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            linearParams.topMargin = ScreenUtils.dpToPxInt(mContext, 5);
            recyclerView.setLayoutParams(linearParams);
            recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        } else if (mType == 2) {
            mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(recycleBaseAdapter);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        }
        else {
            mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(recycleBaseAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.addItemDecoration(new RecycleViewDivider(mContext,
                    LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        }

        // Load-more is registered here, while pull-refresh is registered in initRefreshLayout.
        // Both reuse mParams, so only the page key changes between requests.
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, after page 1 the counter becomes 2 and "pageindex" is set to "2".
                // The callback then appends because mCurrentIndex is no longer 1.
                mCurrentIndex++;
                mParams.put("pageindex", mCurrentIndex + "");
                loadList();
            }
        });

    }

    private void initRefreshLayout() {
        // A pull-refresh resets to page 1, so the next callback clears the adapter before it adds
        // rows.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex + "");
                loadList();
            }
        });
    }

    /**
     * Creates a new presenter on each call and sends the current mParams to it. The result comes
     * back asynchronously through the bind or get callback for that type.
     */
    private void loadList() {

        switch (mType) {
            case 0:
                //找需求
                new SquareDemandPresenter(this, this).getDemand(mParams);
                break;
            case 1:
                //材料
                new CmfDataAcPresenter(this, this).getMaterialList(mParams);
                break;
            case 2:
                //cmf
                CmfDataPresenter presenter = new CmfDataPresenter(this, this);
                // mat_category 1 is put again on every cmf load. Because it stays in mParams,
                // every page request carries it.
                mParams.put("mat_category", 1);
                presenter.getCmfMaterials(mParams);
                break;
            case 3:
                //会议
                new MeetingNewPresenter(this, this).getMeetingNew(mParams);
                break;
            case 4:
                //人脉
                mParams.put("list_type",3);
                new ContactPresenter(this,this).loadGroupFriendForSearch(mParams);
                break;
            case 5:
                //企业
                new EnterprisePresenter(this, this).getEnterpriseListForSearch(mParams);
                break;
            case 6:
            //圈子
                new ContactPresenter(this,this).getContactList(mParams);
                break;

        }
    }


    /**
     * Called by the owner to run a new search. It stores the keyword, resets to page 1, updates
     * the adapter's keyword and reloads. Any exception thrown on the way is caught and printed, so
     * no search is made for that call.
     */
    public void refresh(String keyword) {

        this.keyword = keyword;
        try {
            // A non-null mParams means initData has run, so the adapter and map are ready.
            if (mParams != null) {
                mParams.put("keyword", keyword);
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex);
                recycleBaseAdapter.setKeyWord(keyword);
                loadList();
            } else if (mView != null) {
                mParams.put("keyword", keyword);
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex);
                recycleBaseAdapter.setKeyWord(keyword);
                loadList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean setLazyMode() {
        return true;
    }

    @Override
    public void getGroupFriend(Response response) {
        if (mCurrentIndex == 1) {
            // Page 1 replaces the list, and later pages append to it.
            recycleBaseAdapter.clear();
        }
        String result = mGson.toJson(response.getData());
        ArrayList<GroupMemberBean> members = mGson.fromJson(result, new TypeToken<ArrayList<GroupMemberBean>>() {
        }.getType());
        recycleBaseAdapter.addData(members);
        // Removes the footer left by an earlier page before this page decides whether to add one.
        initHeaderAndFooterView();
        if (members.size() == 0 && mCurrentIndex == 1) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
        }
        // An edata code of 3 adds a VIP prompt footer built from that edata. Any other code, or no
        // edata, leaves the list without a footer.
        if (response.getEdata() != null&&response.getEdata().getCode()==3) {
            mHeaderAndFooterRecyclerViewAdapter.addFooterView(initBottomView(response.getEdata()));
        }
        // The wrapper is notified because its footer may have changed as well as the rows.
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        // Load-more stays on only after a full page. For example, if the constant were 10, a page
        // of 10 rows keeps it on and a page of 9 turns it off.
        if (members.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both finish calls run on every result, because the callback cannot tell whether a
        // pull-refresh or a load-more started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();


    }

    private void initHeaderAndFooterView() {
        mHeaderAndFooterRecyclerViewAdapter.removeFooterView(mHeaderAndFooterRecyclerViewAdapter.getFooterView());

    }

    @Override
    public void bindGroupDetail(ContactGroupDetailBean bean) {
        if (bean.getNeed_join()==0){
            if (bean.getJoin_status()==1){
                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).
                        putExtra("KEY_ID", bean.getId()));
            }else {
                mContext.startActivity(new Intent(mContext, ContactGroupJioningDetailActivity.class).
                        putExtra("KEY_ID", bean.getId()));
            }

        }else {
            mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class).
                    putExtra("KEY_ID", bean.getId()));
        }
    }

    /**
     * Builds the VIP prompt footer with no parent. The first text is the edata content underlined
     * with a suffix, and the second is the plain content. Both open the VIP dialog at the edata's
     * place, but only after checkLogin passes.
     */
    public View initBottomView(EData eData){
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_kaitong_vip  , null);
        TextView tvKaitongVip1=(TextView) view.findViewById(R.id.tvKaitongVip1);
        TextView tvKaitongVip2=(TextView) view.findViewById(R.id.tvKaitongVip2);
        tvKaitongVip1.setText(Html.fromHtml("<u>"+eData.getContent()+"即可查看></u>"));
        tvKaitongVip2.setText(eData.getContent());
        view.findViewById(R.id.tvKaitongVip1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppApplication.getInstance().checkLogin(mContext)){
                    startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION,eData.getPlace()));
                }
            }
        });
        view.findViewById(R.id.tvKaitongVip2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppApplication.getInstance().checkLogin(mContext)){
                    startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION,eData.getPlace()));
                }
            }
        });
        return view;
    }

    /**
     * Inflates the empty-search layout without a parent view.
     */
    public View initEmptyView(){
        return  LayoutInflater.from(mContext).inflate(R.layout.include_empty_search, null);
    }

    /**
     * The filter and category callbacks from here on have nothing to show in a search list, so
     * they do nothing.
     */
    @Override
    public void bindCaizhi(ArrayList<SortItem> msgs) {

    }

    @Override
    public void bindGongneng(ArrayList<SortItem> msgs) {

    }

    @Override
    public void bindLingyu(ArrayList<SortItem> msgs) {

    }

    @Override
    public void bindSence(ArrayList<SortItem> msgs) {

    }

    @Override
    public void bindHangyeField(ArrayList<SortItem> msgs, boolean flag, int index) {

    }

    @Override
    public void bindHangyePop(ArrayList<SortItem> msgs) {

    }

    @Override
    public void bindSquareZhuanqus(ArrayList<ZhuanquBean> list) {

    }

    /**
     * On page 1 the list is cleared first. The empty status is shown only for an empty page 1, and
     * the load-more switch depends only on the size of this page.
     */
    @Override
    public void bindSquareDemands(ArrayList<SquareDemandBean> list) {
        if (mCurrentIndex == 1) {
            recycleBaseAdapter.clear();
        }
        recycleBaseAdapter.addData(list);
        if (list.size() == 0 && mCurrentIndex == 1) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
        }
        if(list.size()<KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        }else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindSquareDemandDetail(SquareDemandDetailBean info) {

    }

    @Override
    public void submitDemand(String s) {

    }

    @Override
    public void deleteDemandSuccess(String demandId) {

    }

    @Override
    public void bindCategoryPop(ArrayList<SortItem> list) {

    }

    /**
     * Follows the same page-1-clear, empty-status and full-page rule as bindSquareDemands.
     */
    @Override
    public void bindCmfData(ArrayList<MaterialBean> list) {
        if (mCurrentIndex == 1) {
            recycleBaseAdapter.clear();
        }
        recycleBaseAdapter.addData(list);
        if (list.size() == 0 && mCurrentIndex == 1) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
        }
        if(list.size()<KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        }else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindCmfMaters(ArrayList<MaterialBean> data, int page) {
        if (mCurrentIndex == 1) {
            recycleBaseAdapter.clear();
        }
        recycleBaseAdapter.addData(data);
        if (data.size() == 0 && mCurrentIndex == 1) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
        }
        if(data.size()<KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        }else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    /**
     * Upload callbacks come with ICmfDataView and have no role in search.
     */
    @Override
    public void upLoadCMFPicSuccess(ArrayList<FileBean> bean) {

    }

    @Override
    public void upLoadLOGOSuccess(ArrayList<FileBean> bean) {

    }

    @Override
    public void bindMeetingNew(ArrayList<InvestmentMeeting> list) {
        if (mCurrentIndex == 1) {
            recycleBaseAdapter.clear();
        }
        recycleBaseAdapter.addData(list);
        if (list.size() == 0 && mCurrentIndex == 1) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
        }
        // This is the pagesize that initData puts in mParams, so a shorter page is the last one.
        if(list.size()< ValueConstants.COMMON_PAGESIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        }else {
            smartRefreshLayout.setEnableLoadmore(true);
        }

        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindTimePop(ArrayList<SortItem> list) {

    }

    @Override
    public void bindContactList(ArrayList<ContactGroupBean> list) {
        if (mCurrentIndex == 1) {
            recycleBaseAdapter.clear();
        }
        recycleBaseAdapter.addData(list);
        if (list.size() == 0 && mCurrentIndex == 1) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
        }

        if(list.size()< KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        }else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();

    }

    @Override
    public void bindEnterpriseList(Response response) {
        if (mCurrentIndex == 1) {
            recycleBaseAdapter.clear();
        }
        String result = mGson.toJson(response.getData());
        ArrayList<EnterpriseBean> enterprises = mGson.fromJson(result, new TypeToken<ArrayList<EnterpriseBean>>() {
        }.getType());
        recycleBaseAdapter.addData(enterprises);

        initHeaderAndFooterView();
        if (enterprises.size() == 0 && mCurrentIndex == 1) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
        }
        if (response.getEdata() != null&&response.getEdata().getCode()==3) {
            mHeaderAndFooterRecyclerViewAdapter.addFooterView(initBottomView(response.getEdata()));
        }
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        if(enterprises.size()<KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        }else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();


    }
    @Override
    public void addFriend(AddStatusBean bean) {
        if (bean != null) {
            if (bean.getSuccess() == 0) {
                if (bean.getIs_vip() == 1) {
                    showVipDialog();
                } else {
                    showDialog();
                }

            } else {
                mGroupMemberBean.setSwitch_status(1);
                recycleBaseAdapter.notifyDataSetChanged();
            }
        } else {
            mGroupMemberBean.setSwitch_status(1);
            recycleBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dialog shown to a VIP user whose add was refused. It offers only sharing with type 40 and a
     * close button, and a tap outside also dismisses it.
     */
    private void showVipDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);
        TextView yaoqingTv = ((TextView) view.findViewById(R.id.yaoqingTv));
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HashMap<String, Object> shareParams = new HashMap<>();
                shareParams.put("type", 40);
                ShareUtils.getInstance().share(mContext, shareParams);
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Dialog for a non-VIP user. kaitongTv opens the VIP purchase screen, yaoqingTv shares with
     * type 40, and imgClose only dismisses. Each action closes the dialog first.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);
        TextView yaoqingTv = ((TextView) view.findViewById(R.id.yaoqingTv));
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.kaitongTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
            }
        });
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HashMap<String, Object> shareParams = new HashMap<>();
                shareParams.put("type", 40);
                ShareUtils.getInstance().share(mContext, shareParams);
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

}
