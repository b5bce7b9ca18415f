/*
 * Runs the contact home screen, which shows four sections loaded at start: a short check-in
 * ("daka") group list, a paged list of recommended groups, a rotating feed of join records, and a
 * two-slot banner. Each request goes through a presenter, and its result comes back through one of
 * the bind callbacks, which fills the section or hides it when the result is empty. Clicks on
 * recommended groups, daka entries and feed titles all call getGroupDetail, and bindGroupDetail
 * then opens one of three group screens. The recommended list shares one parameter map and one
 * page counter between pull-to-refresh, the refresh button and bindContactList.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactGroupAdapter;
import com.pelmeto.liao.module.contact.adapter.DakaAdapter;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.entity.GroupJiluBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactJiluView;
import com.pelmeto.liao.module.contact.view.iface.IContactListView;
import com.pelmeto.liao.module.contact.view.iface.IDakaView;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ContactHomeFragment extends BaseFragment implements IBannerView, IContactJiluView, IGroupDetailView, IDakaView, IContactListView {

    private ImageView refreshIv;
    private Animation refreshAnimal;
    /**
     * Used both as the list_type query value and as the display mode passed to
     * ContactGroupAdapter, so the two always agree.
     */
    private final int TYPE_RECOMMENT = 3;//智能推荐查询条件
    private SmartRefreshLayout smartRefresh;
    private ContactPresenter mContactPresenter;
    /**
     * Holds the current feed ticker subscription, so a later call to initSwitcher can cancel the
     * old timer before it starts a new one.
     */
    private Disposable mDisposable;
    private RelativeLayout titleIRecommendRl, titleIRecommendR0;
    private RecyclerView recyclerView_recomment, recyclerView_daka;
    private TextSwitcher switcherUser, switcherGroup;
    private DakaAdapter adapter_daka;
    private ContactGroupAdapter adapter_recomment;
    private HashMap<String, Object> mParams;
    /**
     * Starts at 1. bindContactList sets it to 0 when a page comes back short, so the next
     * refresh-button increment asks for page 1 again.
     */
    private int currentPageIndex = 1;//当前列表页码，分页查询


    @Override
    protected int getContentResId() {
        return R.layout.fragment_contact_home;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        smartRefresh = mView.findViewById(R.id.smartRefresh);
        refreshIv = mView.findViewById(R.id.refreshIv);
        refreshAnimal = AnimationUtils.loadAnimation(mContext, R.anim.rerota_restart);
        recyclerView_recomment = mView.findViewById(R.id.recyclerView_recomment);
        recyclerView_daka = mView.findViewById(R.id.recyclerView_daka);
        titleIRecommendRl = mView.findViewById(R.id.titleIRecommendRl);
        titleIRecommendR0 = mView.findViewById(R.id.titleIRecommendR0);
        switcherUser = mView.findViewById(R.id.switcherUser);
        switcherGroup = mView.findViewById(R.id.switcherGroup);

        // A single divider instance is shared by both lists, giving each the same 1-unit line in
        // the main background colour.
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayout.VERTICAL, 1, R.color.bg_main);
        recyclerView_recomment.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView_daka.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        recyclerView_recomment.addItemDecoration(divider);
        recyclerView_daka.addItemDecoration(divider);

        adapter_recomment = new ContactGroupAdapter(mContext, TYPE_RECOMMENT);
        adapter_recomment.setOnItemClickListener(new BaseAdapter.OnItemClickListener<ContactGroupBean>() {
            @Override
            public void onItemClick(View view, ContactGroupBean data) {
                // If checkLogin returns false, this handler does nothing further. A group flagged
                // pop_vip == 1 opens the VIP purchase dialog with position 8 instead of loading
                // details.
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    if (data.getPop_vip() == 1) {//需要VIP
                        mContext.startActivity(new Intent(mContext, VipBuyDialogActivity.class)
                                .putExtra(KeyConstant.KEY_POSITION, 8));
                    } else {
                        // The detail arrives later through bindGroupDetail, which picks the screen
                        // to open.
                        mContactPresenter.getGroupDetail(data.getId());
                    }

                }

            }
        });

        // Sets a 5 dp gap between daka items plus a 5 dp top margin, both converted to pixels for
        // the current screen.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 5));
        linearLayoutHelper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 5));
        adapter_daka = new DakaAdapter(mContext, linearLayoutHelper);
        adapter_daka.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean data) {
                // The numeric group id is turned into a string by concatenation. Unlike the
                // recommended list, this path has no login or VIP check.
                mContactPresenter.getGroupDetail("" + data.getGroup_id());
            }
        });


        recyclerView_recomment.setAdapter(adapter_recomment);
        recyclerView_daka.setAdapter(adapter_daka);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always goes back to the first page and reuses mParams, so
                // list_type and pagesize stay as set in initData.
                currentPageIndex = 1;
                mParams.put("pageindex", currentPageIndex);
                mContactPresenter.getContactList(mParams);

            }
        });
    }

    @Override
    protected void initEvent() {

        // Each of these views passes the fragment itself as the listener, and onClickEvent tells
        // them apart by view id.
        mView.findViewById(R.id.tv_search).setOnClickListener(this);
        mView.findViewById(R.id.recommend_more_btn).setOnClickListener(this);
        mView.findViewById(R.id.daka_more_btn).setOnClickListener(this);
        mView.findViewById(R.id.createRl).setOnClickListener(this);
        mView.findViewById(R.id.refreshRl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        // mParams is kept for the whole fragment lifetime because both refresh paths update its
        // pageindex and send it again.
        mParams = new HashMap<>();
        mParams.put("list_type", TYPE_RECOMMENT);//智能推荐
        mParams.put("pagesize", 10);
        mParams.put("pageindex", currentPageIndex);
        // The daka list uses its own map: first page, three items. Paging the recommended list
        // therefore never changes this request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pagesize", 3);
        params.put("pageindex", 1);
        mContactPresenter.getDakaList(params);//加载打卡群组信息
        mContactPresenter.getContactList(mParams);//加载智能推荐群组信息
        mContactPresenter.loadRuqunJilu();//加载入群记录
        // The banner presenter is not stored. Its single result is delivered to bindBanner with
        // the placement value "23".
        new BannerPresenter(this, this).getBanner("23");//加载banner
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // KEY_TYPE 0 opens the list screen in search mode. The "more" button below passes
                // 3, the same value as TYPE_RECOMMENT.
                startActivity(new Intent(mContext, ContactListActivity.class)
                        .putExtra("KEY_TYPE", 0));
                break;
            case R.id.recommend_more_btn:
                startActivity(new Intent(mContext, ContactListActivity.class)
                        .putExtra("KEY_TYPE", 3));
                break;
            case R.id.daka_more_btn:
                startActivity(new Intent(mContext, DakaAllActivity.class));
                break;
            case R.id.createRl:
                if (AppApplication.getInstance().checkLogin(mContext))
                    startActivity(new Intent(mContext, ContactCreateTypeActivity.class)
                            .putExtra("KEY_TYPE", 0));

                break;
            case R.id.refreshRl:
                // Steps to the next recommended page and replaces the shown items. Example with
                // page size 10: pages 1 and 2 are full, page 3 returns 4 items, bindContactList
                // sets the index to 0, and the next click requests page 1.
                currentPageIndex++;
                mParams.put("pageindex", currentPageIndex);
                mContactPresenter.getContactList(mParams);
                break;
        }

    }

    @Override
    public void bindGroupDetail(ContactGroupDetailBean data) {
        // Three routes: the fill-in form when need_join is nonzero, otherwise the joined or
        // not-yet-joined detail screen, chosen by join_status == 1. Each receives the group id as
        // KEY_ID.
        if (data.getNeed_join() == 0) {//0无需填写报名信息
            if (data.getJoin_status() == 1) {//已加入
                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class)
                        .putExtra("KEY_ID", data.getId()));
            } else {//未加入
                mContext.startActivity(new Intent(mContext, ContactGroupJioningDetailActivity.class)
                        .putExtra("KEY_ID", data.getId()));
            }
        } else {//需填写信息
            mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class)
                    .putExtra("KEY_ID", data.getId()));
        }

    }

    @Override
    public void bindDaka(ArrayList<GroupMemberBean> data) {
        // clear followed by addData replaces the daka contents rather than appending. A null or
        // empty result hides both the title row and the list.
        if (data != null && data.size() > 0) {
            recyclerView_daka.setVisibility(View.VISIBLE);
            titleIRecommendR0.setVisibility(View.VISIBLE);
            adapter_daka.clear();
            adapter_daka.addData(data);
        } else {
            titleIRecommendR0.setVisibility(View.GONE);
            recyclerView_daka.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindContactList(ArrayList<ContactGroupBean> data) {
        // Stops the pull-to-refresh indicator for every result, including ones started by the
        // refresh button, where it is not running.
        smartRefresh.finishRefresh();
        // data is dereferenced here, so this callback expects a non-null list. A result smaller
        // than the page size of 10 marks the last page.
        if (data.size() < 10) {
            currentPageIndex = 0;
        }
        // changeData shows only the current page. Earlier pages are not kept on screen.
        adapter_recomment.changeData(data);
        // Only an empty result hides the section, so the title and list reappear as soon as a
        // later page has items.
        if (data != null && data.size() == 0) {
            titleIRecommendRl.setVisibility(View.GONE);
            recyclerView_recomment.setVisibility(View.GONE);
        } else {
            titleIRecommendRl.setVisibility(View.VISIBLE);
            recyclerView_recomment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindContactJiluList(ArrayList<GroupJiluBean> data) {
        if (data != null && data.size() > 0) {
            initSwitcher(data);
        } else {
            // Hides the whole feed row, user and group switchers together, when there are no join
            // records.
            mView.findViewById(R.id.switcherLL).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化TextSwitcher
     */
    private void initSwitcher(final ArrayList<GroupJiluBean> data) {

        // A TextSwitcher asks this factory for the views it alternates between. Each is a
        // single-line, 40 dp wide, right-aligned name label.
        switcherUser.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {

                final TextView textView = new TextView(mContext);
                textView.setLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(12);
                textView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.dpToPxInt(mContext, 40), ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.parseColor("#238CFF"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data != null && data.size() > 0) {
                            // Finds the record whose name equals the visible text and opens that
                            // member's detail with KEY_FROM_TYPE 1. If names repeat, the first
                            // match wins because of the break.
                            String nameStr = textView.getText().toString();
                            for (GroupJiluBean bean : data
                            ) {
                                if (nameStr != null && nameStr.equals(bean.getName())) {
                                    startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                                            .putExtra("KEY_ID", bean.getUser_id() + "")
                                            .putExtra("KEY_FROM_TYPE", 1));
                                    break;
                                }
                            }
                        }
                    }
                });

                return textView;
            }

        });
        // The group label is sized to its content. A click matches the visible title to the first
        // record with that title and requests its group detail, which ends in bindGroupDetail.
        switcherGroup.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {

                final TextView textView = new TextView(mContext);
                textView.setLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                textView.setTextSize(12);
                textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.parseColor("#238CFF"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data != null && data.size() > 0) {
                            String groupStr = textView.getText().toString();
                            for (GroupJiluBean bean : data
                            ) {
                                if (groupStr != null && groupStr.equals(bean.getTitle())) {
                                    mContactPresenter.getGroupDetail(bean.getGroup_id() + "");
                                    break;
                                }
                            }
                        }
                    }
                });

                return textView;
            }

        });
        // The same in and out Animation objects are given to both switchers, so the name and the
        // title slide together.
        Animation in = AnimationUtils.loadAnimation(mContext, R.anim.tou_tiao_bottom_in);
        Animation out = AnimationUtils.loadAnimation(mContext, R.anim.tou_tiao_top_out);
        switcherUser.setInAnimation(in);
        switcherUser.setOutAnimation(out);
        switcherGroup.setInAnimation(in);
        switcherGroup.setOutAnimation(out);

        // Cancels any earlier ticker, so binding a new record list never leaves two timers writing
        // into the switchers.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (data != null && data.size() > 1) {
            // The interval emits 0, 1, 2 and so on, the first after 3 seconds, and the switchers
            // stay empty until then. Each value modulo the list size picks a record. With 3
            // records, ticks 0 to 4 show records 0, 1, 2, 0, 1.
            Observable.interval(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                            // The subscription is kept in mDisposable for cancelling on rebind and
                            // is also passed to add.
                            add(mDisposable);
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (switcherUser != null) {
                                // Both switchers use the same computed index, so the shown name
                                // and group title always come from one record.
                                switcherUser.setText(data.get((int) (aLong % data.size())).getName());
                                switcherGroup.setText(data.get((int) (aLong % data.size())).getTitle());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                            }
                        }
                    });
        } else if (data != null && data.size() == 1) {
            // With exactly one record there is no timer. setCurrentText shows the text at once
            // without animation.
            switcherUser.setCurrentText(data.get(0).getName());
            switcherGroup.setCurrentText(data.get(0).getTitle());
        }
    }


    @Override
    public void bindBanner(final ArrayList<BannerBean> data) {
        // Only the first two banners are used, first on the left and second on the right. Any
        // beyond that are ignored.
        if (data != null && data.size() > 0) {
            mView.findViewById(R.id.bannerLl).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(data.get(0).getImg_url())).into((ImageView) mView.findViewById(R.id.bannerLeft));
            mView.findViewById(R.id.bannerLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click hands the whole banner bean to RouterUtil, which chooses the
                    // destination page.
                    RouterUtil.getInstance().doPageRouter(mContext, data.get(0));
                }
            });
            // With a single banner, the right image and its click listener are left as they were.
            if (data.size() > 1) {
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(data.get(1).getImg_url())).into((ImageView) mView.findViewById(R.id.bannerRight));
                mView.findViewById(R.id.bannerRight).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterUtil.getInstance().doPageRouter(mContext, data.get(1));
                    }
                });
            }


        } else {
            // Hides the banner row when no banners come back.
            mView.findViewById(R.id.bannerLl).setVisibility(View.GONE);
        }
    }


}
