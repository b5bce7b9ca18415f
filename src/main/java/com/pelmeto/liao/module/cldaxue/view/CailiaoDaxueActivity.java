/*
 * Builds the materials-university home screen as one RecyclerView whose vlayout DelegateAdapter
 * stacks nine sub-adapters: banner, profile entry, categories, hot-course title, hot courses, a
 * change-batch row, latest-course title, latest courses and a second change-batch row. initData
 * and pull-to-refresh both ask BannerPresenter and CoursePresenter for data. Their callbacks
 * bindBanner and getHomePageData refill the sections and end the refresh. The two change-batch
 * rows page through hot and latest courses three at a time and wrap back to page 1. A floating
 * watch-history bar shows the last played course and shifts the list's bottom margin to make room
 * for itself.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoBannerAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCourseAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueHotCourseAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueHotCourseRefreshAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueHotCourseTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueNewCourseAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueNewCourseTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueProfileAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueWatchHistoryAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomeTitleBean;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IHomepageView;
import com.pelmeto.liao.module.meeting.entity.AutoBannerBean;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.MarqueeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements IBannerView and IHomepageView so the presenters can deliver their results through the
 * callback methods at the end of the class.
 */
public class CailiaoDaxueActivity extends BaseActivity implements IBannerView, IHomepageView {

    private SmartRefreshLayout smartRefresh;
    /**
     * Root adapter; each addAdapter call appends one section, so the order of calls in initView is
     * the order on screen.
     */
    private DelegateAdapter delegateAdapter;
    private CailiaoBannerAdapter cailiaoBannerAdapter;
    private CailiaoDaxueProfileAdapter cailiaoDaxueProfileAdapter;
    private CailiaoDaxueCourseAdapter cailiaoDaxueCourseAdapter;
    private CailiaoDaxueHotCourseTitleAdapter cailiaoDaxueHotCourseTitleAdapter;
    private CailiaoDaxueNewCourseTitleAdapter cailiaoDaxueNewCourseTitleAdapter;
    private CailiaoDaxueHotCourseAdapter cailiaoDaxueHotCourseAdapter;
    private CailiaoDaxueNewCourseAdapter cailiaoDaxueNewCourseAdapter;
    private CailiaoDaxueWatchHistoryAdapter cailiaoDaxueWatchHistoryAdapter;

    private BannerPresenter bannerPresenter;
    private CoursePresenter coursePresenter;
    private LinearLayout llHistory;
    private ImageView imgClose;
    private ImageView imgCover;
    private MarqueeTextView tvTitle;


    private int recormend_course_cur_page = 1; // 推荐课程

    @Override
    protected void initView() {

        // All these lookups rely on the content layout set by setContentResId in init already
        // being inflated.
        llHistory = (LinearLayout) findViewById(R.id.llHistory);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        imgCover = (ImageView) findViewById(R.id.imgCover);
        tvTitle = (MarqueeTextView) findViewById(R.id.tvTitle);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // A pull reloads the banner and the home data together, and both callbacks call
        // finishRefresh, so the indicator stops on whichever answer arrives first. The
        // change-batch page counters are not reset here, so the next tap continues from the last
        // page reached.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initBanner();
                getHomePageData();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The false argument tells vlayout that the sub-adapters do not share one consistent set
        // of item view types.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
// 0. 滚动广告
        cailiaoBannerAdapter = new CailiaoBannerAdapter(mContext, 1);
        delegateAdapter.addAdapter(cailiaoBannerAdapter);
//1. 引导页
        cailiaoDaxueProfileAdapter = new CailiaoDaxueProfileAdapter(mContext, 2);
        // A single placeholder item makes this fixed section render once; the item itself carries
        // no data.
        cailiaoDaxueProfileAdapter.addData(new Object());
        cailiaoDaxueProfileAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View view, Object bean) {
                if (view.getId() == R.id.llMyStudyCenter) {
                    // The study center opens only when checkLogin returns true.
                    if (!AppApplication.getInstance().checkLogin(mContext))
                        return;
                    Bundle bundle = new Bundle();
                    // Passes the category list currently held by the categories section. The cast
                    // requires getDatas() to return a Serializable list, otherwise it throws
                    // ClassCastException.
                    bundle.putSerializable(KeyConstant.KEY_BEAN, (Serializable) cailiaoDaxueCourseAdapter.getDatas());
                    startActivity(new Intent(mContext, CailiaoDaxueMyStudyCenterActivity.class).putExtras(bundle));
                }
            }
        });
        delegateAdapter.addAdapter(cailiaoDaxueProfileAdapter);
        // 2. 全部课程
        cailiaoDaxueCourseAdapter = new CailiaoDaxueCourseAdapter(mContext, 3);
        cailiaoDaxueCourseAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>() {
            @Override
            public void onChildViewClick(View view, CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory category) {
                if (view.getId() == R.id.rlKecheng) {
                    // Categories with a course_count of 0 or less show a toast instead of opening
                    // the course list.
                    if (category.getCourse_count() > 0)
                        startActivity(new Intent(mContext, CailiaoKechengActivity.class).putExtra("KEY_ID", category.getId()));
                    else
                        showToast("暂无课程");
                }
            }
        });
        delegateAdapter.addAdapter(cailiaoDaxueCourseAdapter);
        // 3. 热门课程
        cailiaoDaxueHotCourseTitleAdapter = new CailiaoDaxueHotCourseTitleAdapter(mContext, 4);
        // Placeholder item, as for the profile section, so the title row renders once.
        cailiaoDaxueHotCourseTitleAdapter.addData(new Object());
        cailiaoDaxueHotCourseTitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View view, Object bean) {
                if (view.getId() == R.id.queryAllHotCourseTv) {
                    Bundle bundle = new Bundle();
                    // Same category list the study center receives; CailiaoDaxueAllKecheng
                    // prepends its own "all" tab to it.
                    bundle.putSerializable(KeyConstant.KEY_BEAN, (Serializable) cailiaoDaxueCourseAdapter.getDatas());
                    startActivity(new Intent(mContext, CailiaoDaxueAllKecheng.class).putExtras(bundle));
                }
            }
        });
        delegateAdapter.addAdapter(cailiaoDaxueHotCourseTitleAdapter);

        // Lays the hot courses out as a vertical list, and the 2 is vlayout's divider height. The
        // latest-course section below gets its own helper because a LayoutHelper instance serves
        // only one sub-adapter.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        // 4. 热门推荐
        cailiaoDaxueHotCourseAdapter = new CailiaoDaxueHotCourseAdapter(mContext, 5, linearLayoutHelper);
        cailiaoDaxueHotCourseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>() {
            @Override
            public void onItemClick(View view, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse course) {
                startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("KEY_ID", course.getId()));
            }
        });
        delegateAdapter.addAdapter(cailiaoDaxueHotCourseAdapter);
        // 5. 换一批
        CailiaoDaxueHotCourseRefreshAdapter cailiaoDaxueHotCourseRefreshAdapter = new CailiaoDaxueHotCourseRefreshAdapter(mContext, 6);
        // One row holding the change-batch button for the hot-course section.
        cailiaoDaxueHotCourseRefreshAdapter.addData(new CailiaoDaxueHomeTitleBean("热门往期回顾", "#333333", true));
        cailiaoDaxueHotCourseRefreshAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View view, Object bean) {
                if (view.getId() == R.id.refreshLl) {
                    // Advances to the next page before loading. getHomePageHotCourse resets or
                    // wraps the counter when the server runs out of items.
                    mCurrentHotCoursePageindex++;
                    loadHotCourse();
                }
            }
        });
        delegateAdapter.addAdapter(cailiaoDaxueHotCourseRefreshAdapter);
        // 6. 往期回顾
        cailiaoDaxueNewCourseTitleAdapter = new CailiaoDaxueNewCourseTitleAdapter(mContext, 7);
        cailiaoDaxueNewCourseTitleAdapter.addData(new Object());
        delegateAdapter.addAdapter(cailiaoDaxueNewCourseTitleAdapter);
        LinearLayoutHelper linearLayoutHelper2 = new LinearLayoutHelper(2);
        // 7. 往期回顾内容
        cailiaoDaxueNewCourseAdapter = new CailiaoDaxueNewCourseAdapter(mContext, 8, linearLayoutHelper2);
        cailiaoDaxueNewCourseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>() {
            @Override
            public void onItemClick(View view, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse course) {
                startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("KEY_ID", course.getId()));
            }
        });
        delegateAdapter.addAdapter(cailiaoDaxueNewCourseAdapter);
        // 8. 往期回顾换一批
        CailiaoDaxueHotCourseRefreshAdapter cailiaoDaxueHotCourseRefreshAdapter2 = new CailiaoDaxueHotCourseRefreshAdapter(mContext, 9);
        // This second change-batch row drives the latest-course section through its own counter.
        cailiaoDaxueHotCourseRefreshAdapter2.addData(new CailiaoDaxueHomeTitleBean("热门往期回顾", "#333333", true));
        cailiaoDaxueHotCourseRefreshAdapter2.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View view, Object bean) {
                if (view.getId() == R.id.refreshLl) {
                    mCurrentLatestCoursePageindex++;
                    loadLatestCourse();
                }
            }
        });
        delegateAdapter.addAdapter(cailiaoDaxueHotCourseRefreshAdapter2);

        // Attached only after every section has been added.
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("材料大学");
        // The right toolbar icon leads to course search, handled in onClickEvent.
        setRightIvResId(R.drawable.icon_search_gray, "搜索");
        setContentResId(R.layout.activity_cailiao_daxue_mainpage);
    }

    @Override
    protected void initData() {
        // getHomePageData also creates coursePresenter, which loadHotCourse and loadLatestCourse
        // use, so the change-batch buttons depend on this having run.
        initBanner();
        getHomePageData();
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        // Opens course search when R.id.rightIv is tapped.
        if (view.getId() == R.id.rightIv) {
            startActivity(new Intent(mContext, CailiaoDaxueCourseSearchActivity.class));
        }
    }

    private void initBanner() {
        // A new presenter is made on every call, including each pull-to-refresh; the answer
        // arrives in bindBanner.
        bannerPresenter = new BannerPresenter(this, this);
        bannerPresenter.getBanner("36");
    }

    private void getHomePageData() {
        // Replaces coursePresenter each time. Its results arrive in getHomePageData(bean),
        // getHomePageHotCourse and getHomePageLatestCourse.
        coursePresenter = new CoursePresenter(this, this);
        coursePresenter.getHomePageData();
    }

    /**
     * Holds the last home-page payload and the most recently played course from it.
     * latestPlayCourse is read again when the history bar is tapped.
     */
    CailiaoDaxueHomePageDataBean daxueHomePageDataBean;
    CailiaoDaxueHomePageDataBean.LatestPlayCourse latestPlayCourse;

    /**
     * Shows or hides the watch-history bar: it is visible only when a last-played course exists,
     * its course_id is above 0 and the app-wide show flag is still true. Every call re-attaches
     * both click listeners, replacing the earlier ones, and ends by adjusting the list's bottom
     * margin.
     */
    private void initLatestPlayCourseJilu() {
        if (latestPlayCourse != null) {
            // Glide needs a context, so the cover image is skipped when mContext is null.
            if (mContext != null)
                Glide.with(mContext).load(StringUtil.addPrestrIf(latestPlayCourse.getImg_url())).into(imgCover);
            tvTitle.setText(latestPlayCourse.getTitle()+"");
        }
        if (latestPlayCourse == null) {
            llHistory.setVisibility(View.GONE);
            changeRefreshLayoutManage();
        } else {
            if (latestPlayCourse.getCourse_id() > 0) {
                if (AppApplication.getInstance().isIfShowCailiaoDaxueGuankanJilu()) {
                    llHistory.setVisibility(View.VISIBLE);
                } else {
                    llHistory.setVisibility(View.GONE);
                }
            } else {
                llHistory.setVisibility(View.GONE);
            }
            changeRefreshLayoutManage();
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag on AppApplication keeps the bar hidden on later home-data
                // loads too, not only now.
                AppApplication.getInstance().setIfShowCailiaoDaxueGuankanJilu(false);
                llHistory.setVisibility(View.GONE);
                changeRefreshLayoutManage();
            }
        });
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads latestPlayCourse at tap time, so it opens whatever course the last
                // home-data load supplied.
                startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("KEY_ID", latestPlayCourse.getCourse_id()));
            }
        });
    }

    /**
     * Keeps the list clear of the history bar: 65 dp of bottom margin while the bar is VISIBLE and
     * 0 while it is GONE. An INVISIBLE bar leaves the margin unchanged. The cast assumes
     * smartRefresh sits inside a FrameLayout.
     */
    private void changeRefreshLayoutManage() {
        // 改变刷新布局的底部边距，给观看记录留出位置
        if (llHistory.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams params;
            params = (FrameLayout.LayoutParams) smartRefresh.getLayoutParams();
            params.bottomMargin = ScreenUtils.dpToPxInt(mContext, 65);
            smartRefresh.setLayoutParams(params);
        } else if (llHistory.getVisibility() == View.GONE) {
            FrameLayout.LayoutParams params;
            params = (FrameLayout.LayoutParams) smartRefresh.getLayoutParams();
            params.bottomMargin = 0;
            smartRefresh.setLayoutParams(params);
        }
    }

    /**
     * Page counters for the two change-batch rows. They start at 1 and are incremented before each
     * load. They are set to 0 after a short page, so the next increment returns to page 1.
     */
    private int mCurrentHotCoursePageindex = 1;
    private int mCurrentLatestCoursePageindex = 1;
    private HashMap<String, Object> mParamsHot;
    private HashMap<String, Object> mParamsLatest;

    private void loadHotCourse() {
        // Requests one page of hot courses with list_type 1 and three items per page; the map is
        // rebuilt on each call.
        mParamsHot = new HashMap<>();
        mParamsHot.put("list_type", 1);
        mParamsHot.put("pageindex", mCurrentHotCoursePageindex);
        mParamsHot.put("pagesize", 3);
        coursePresenter.getHomePageHotCourse(mParamsHot);
    }

    private void loadLatestCourse() {
        mParamsLatest = new HashMap<>();
        // Same request shape, with list_type 2, for the latest courses.
        mParamsLatest.put("list_type", 2);
        mParamsLatest.put("pageindex", mCurrentLatestCoursePageindex);
        mParamsLatest.put("pagesize", 3);
        coursePresenter.getHomePageLatestCourse(mParamsLatest);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void bindBanner(final ArrayList<BannerBean> datas) {
        // Ends the pull-to-refresh animation even when no banners come back. A null or empty list
        // keeps the banner already shown.
        smartRefresh.finishRefresh();
        if (datas != null && datas.size() > 0) {
            cailiaoBannerAdapter.changeData(new AutoBannerBean(datas));
        }
    }

    @Override
    public void getHomePageData(CailiaoDaxueHomePageDataBean bean) {
        // Also ends the refresh animation, since either callback may arrive last.
        smartRefresh.finishRefresh();
        daxueHomePageDataBean = bean;
        // A null payload leaves every section and the history bar as they were.
        if (daxueHomePageDataBean != null) {
            // clear followed by addData replaces the items rather than appending them, so repeated
            // refreshes do not duplicate categories or courses.
            cailiaoDaxueCourseAdapter.clear();
            cailiaoDaxueCourseAdapter.addData(daxueHomePageDataBean.getCategory_info());
            // 热门推荐
            cailiaoDaxueHotCourseAdapter.clear();
            cailiaoDaxueHotCourseAdapter.addData(daxueHomePageDataBean.getRecormend_course());
            cailiaoDaxueNewCourseAdapter.clear();
            // 最新推荐
            cailiaoDaxueNewCourseAdapter.addData(daxueHomePageDataBean.getLatested_course());
            // 观看记录
            latestPlayCourse=daxueHomePageDataBean.getLatested_play_course();
            // latestPlayCourse may become null here, which hides the history bar.
            initLatestPlayCourseJilu();
        }
    }

    @Override
    public void getHomePageHotCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> daxueTuijianCourses) {
        // Worked example with pages of three: pages 1 and 2 are full, so the counter reaches 3. If
        // page 3 returns two items, they are shown and the counter drops to 0, so the next tap
        // loads page 1. If page 3 returns nothing, the counter is reset to 1 and page 1 is
        // requested at once, and the old items stay on screen until it arrives. If page 1 itself
        // is empty, no reload happens, the empty list is shown and the counter becomes 0.
        if (daxueTuijianCourses.isEmpty() && mCurrentHotCoursePageindex > 1) {
            mCurrentHotCoursePageindex = 1;
            loadHotCourse();
            return;
        }
        // changeData swaps the whole section for this page.
        cailiaoDaxueHotCourseAdapter.changeData(daxueTuijianCourses);
        if (daxueTuijianCourses.size()<3){
            mCurrentHotCoursePageindex=0;
        }
    }

    @Override
    public void getHomePageLatestCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> daxueTuijianCourses) {
        // Same wrap-around rules as getHomePageHotCourse, using the latest-course counter.
        if (daxueTuijianCourses.isEmpty() && mCurrentLatestCoursePageindex > 1) {
            mCurrentLatestCoursePageindex = 1;
            loadLatestCourse();
            return;
        }
        cailiaoDaxueNewCourseAdapter.changeData(daxueTuijianCourses);
        if (daxueTuijianCourses.size()<3){
            mCurrentLatestCoursePageindex=0;
        }
    }
}
