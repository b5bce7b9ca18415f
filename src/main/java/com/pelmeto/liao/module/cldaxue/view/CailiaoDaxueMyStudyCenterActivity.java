/*
 * Builds the personal study-center screen as one RecyclerView made of stacked vlayout
 * sub-adapters: purchased courses, a prompt to pick courses, a reward header and marquee,
 * shared-reward earnings, and a pageable hot-course block. initData creates the CoursePresenter
 * and sends four requests. The presenter answers through the IMyCourseView bind methods, which
 * fill or clear the matching sub-adapters. Pull-to-refresh requests only the purchased courses
 * again, and the "换一批" row steps through hot-course pages. The category list received from the
 * launching intent is used only when the full course catalogue is opened.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueHotCourseRefreshAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueMyCourseAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueMyKechengTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueMyStudyCenterInterestTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueMyStudyCenterShangjinTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueMyStudyCenterShareAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueMyStudyCenterShareNoDataAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueMyStudyCenterShareTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueNewCourseAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueStudyCenterShangjinMarqueeAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueXuankeTip2Adapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueXuankeTipAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseShareBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomeTitleBean;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IMyCourseView;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.meeting.entity.Shangjinger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CailiaoDaxueMyStudyCenterActivity extends BaseActivity implements IMyCourseView {

    /**
     * Category list read from the launching intent. It is null if the extra is absent, and both
     * prompt adapters forward it unchanged to CailiaoDaxueAllKecheng.
     */
    private List<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory> courseList;

    /**
     * Request parameters for purchased courses, kept between calls so that a refresh only has to
     * overwrite "pageindex".
     */
    private HashMap<String, Object> mParams;
    /**
     * Page number for purchased courses; bindMyBuyCourse and bindMyShangjinInfo treat 1 as
     * "replace the rows rather than append".
     */
    private int mCurrentIndex = 1;
    /**
     * Page number for the hot-course block. It is set to 0 after a short page, so the next "换一批"
     * tap increments it back to 1.
     */
    private int mCurrentHotCoursePageindex = 1;

    private CoursePresenter coursePresenter;

    private CailiaoDaxueNewCourseAdapter cailiaoDaxueInterestCourseAdapter;
    private DelegateAdapter delegateAdapter;
    private CailiaoDaxueMyCourseAdapter myCourseAdapter;
    CailiaoDaxueXuankeTipAdapter tipAdapter;
    CailiaoDaxueXuankeTip2Adapter tipAdapter2;
    private CailiaoDaxueStudyCenterShangjinMarqueeAdapter marqueeAdapter;
    private ArrayList<String> meetingShangjinRecord;
    private CailiaoDaxueMyStudyCenterShangjinTitleAdapter shangjinTitleAdapter;
    private CailiaoDaxueMyKechengTitleAdapter myKechengTitleAdapter;
    private CailiaoDaxueMyStudyCenterShareNoDataAdapter shareNoDataAdapter;

    private CailiaoDaxueMyStudyCenterShareAdapter daxueMyStudyCenterShareAdapter;
    private SmartRefreshLayout smartRefresh;



    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("我的学习中心");
        setContentResId(R.layout.activity_cailiao_university);
    }

    @Override
    protected void initView() {
        // Unchecked cast of the serialized extra; a missing extra leaves courseList null.
        courseList = (List<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);


        //我的课程参数
        mParams = new HashMap<>();
        // list_type 3 with pagesize 3 asks for purchased courses three at a time. The map stores
        // the int value rather than the field, so pageindex must be put again whenever
        // mCurrentIndex changes.
        mParams.put("list_type", 3);
        mParams.put("pageindex", mCurrentIndex);
        mParams.put("pagesize", 3);

        smartRefresh = findViewById(R.id.smartRefresh);
        // Refresh resets to page 1, so bindMyBuyCourse clears the old rows before adding the new
        // ones. coursePresenter is created only in initData, so this listener must not fire before
        // then.
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            mCurrentIndex = 1;
            mParams.put("pageindex", mCurrentIndex);
            getMyPurchasedCourse();
        });

        RecyclerView rv = findViewById(R.id.recyclerView);
        VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
        rv.setLayoutManager(manager);
        // DelegateAdapter shows its sub-adapters in the order they are added below, so the add
        // order is the screen order from top to bottom.
        delegateAdapter = new DelegateAdapter(manager, false);


        //我的课程
        myKechengTitleAdapter = new CailiaoDaxueMyKechengTitleAdapter(mContext, 1);
        // A single placeholder item makes the title row render; the row carries no real data.
        myKechengTitleAdapter.addData(new Object());
        //查看更多课程事件
        myKechengTitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object itemData) {
                if (childView.getId() == R.id.queryAllHotCourseTv) {
                    startActivity(new Intent(mContext, CailiaoDaxueMyKechengActivity.class));
                }
            }
        });
        delegateAdapter.addAdapter(myKechengTitleAdapter);


        // Lays the purchased-course rows out vertically with a divider height of 2.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        myCourseAdapter = new CailiaoDaxueMyCourseAdapter(mContext, 2, linearLayoutHelper);
        myCourseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>() {
            @Override
            public void onItemClick(View view, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse tuijianCourse) {
                int id = tuijianCourse.getId();
                startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("KEY_ID", id));
            }
        });
        delegateAdapter.addAdapter(myCourseAdapter);

        //选课中心提示
        tipAdapter = new CailiaoDaxueXuankeTipAdapter(mContext, 3, null);
        tipAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object itemData) {
                if (childView.getId() == R.id.tvXuanke) {
                    Bundle bundle = new Bundle();
                    // courseList is cast to Serializable for the bundle; a null list is put as
                    // null.
                    bundle.putSerializable(KeyConstant.KEY_BEAN, (Serializable) courseList);
                    startActivity(new Intent(mContext, CailiaoDaxueAllKecheng.class).putExtras(bundle));
                }
            }
        });
        delegateAdapter.addAdapter(tipAdapter);

        //赏金
        shangjinTitleAdapter = new CailiaoDaxueMyStudyCenterShangjinTitleAdapter(mContext, 4);
        shangjinTitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object itemData) {
                // Opens the shared web page activity, passing only a title taken from the string
                // resources.
                if (childView.getId() == R.id.queryShangjinMore) {
                    //查看赏金事件
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", mContext.getString(R.string.cailiao_daxue_course_shangjin_page)));
                }
            }
        });
        delegateAdapter.addAdapter(shangjinTitleAdapter);

        marqueeAdapter = new CailiaoDaxueStudyCenterShangjinMarqueeAdapter(mContext, null, 5);
        // One placeholder item creates the marquee row; its lines arrive later through
        // setMarqueeTextView in bindMeetingShangjin.
        marqueeAdapter.addData(new Object());
        delegateAdapter.addAdapter(marqueeAdapter);//最新赏金跑马灯


        //分享列表Title
        CailiaoDaxueMyStudyCenterShareTitleAdapter shareTitleAdapter = new CailiaoDaxueMyStudyCenterShareTitleAdapter(mContext, 6);
        shareTitleAdapter.addData(new Object());
        delegateAdapter.addAdapter(shareTitleAdapter);

        //分享赚取的赏金列表
        daxueMyStudyCenterShareAdapter = new CailiaoDaxueMyStudyCenterShareAdapter(mContext, 7, null);
        delegateAdapter.addAdapter(daxueMyStudyCenterShareAdapter);

        //没有数据提示
        tipAdapter2 = new CailiaoDaxueXuankeTip2Adapter(mContext, 8, null);
        tipAdapter2.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object itemData) {
                if (childView.getId() == R.id.tvXuanke) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(KeyConstant.KEY_BEAN, (Serializable) courseList);
                    startActivity(new Intent(mContext, CailiaoDaxueAllKecheng.class).putExtras(bundle));
                }
            }
        });
        delegateAdapter.addAdapter(tipAdapter2);


        //猜您喜欢Title
        CailiaoDaxueMyStudyCenterInterestTitleAdapter interestTitleAdapter = new CailiaoDaxueMyStudyCenterInterestTitleAdapter(mContext, 9);
        interestTitleAdapter.addData(new Object());
        delegateAdapter.addAdapter(interestTitleAdapter);

        LinearLayoutHelper linearLayoutHelper1 = new LinearLayoutHelper(2);
        cailiaoDaxueInterestCourseAdapter = new CailiaoDaxueNewCourseAdapter(mContext, 10, linearLayoutHelper1);
        cailiaoDaxueInterestCourseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>() {
            @Override
            public void onItemClick(View view, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse tuijianCourse) {
                int id = tuijianCourse.getId();
                startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("KEY_ID", id));
            }
        });
        delegateAdapter.addAdapter(cailiaoDaxueInterestCourseAdapter);


        //换一批
        CailiaoDaxueHotCourseRefreshAdapter refreshAdapter = new CailiaoDaxueHotCourseRefreshAdapter(mContext, 11);
        // Unlike the other header rows, this row gets a title bean instead of a bare placeholder.
        refreshAdapter.addData(new CailiaoDaxueHomeTitleBean("热门往期回顾", "#333333", true));
        refreshAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object itemData) {
                //换一批事件
                if (childView.getId() == R.id.refreshLl) {
                    // Advancing the page and reloading replaces the visible hot courses.
                    // bindMyHotCourse wraps the index when the batches run out.
                    mCurrentHotCoursePageindex++;
                    loadHotCourse();
                }
            }
        });
        delegateAdapter.addAdapter(refreshAdapter);

        rv.setAdapter(delegateAdapter);
    }


    /**
     * Builds a share dialog anchored to the bottom and as wide as the screen. Cancel dismisses it,
     * and the four share entries use this activity as their click listener.
     */
    private void showShareDialog() {
        Dialog dialogShare = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_course_share_hongbao, null);

        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShare.dismiss();
            }
        });
        view.findViewById(R.id.ll_qq_ad).setOnClickListener(this);
        view.findViewById(R.id.ll_weixin).setOnClickListener(this);
        view.findViewById(R.id.ll_wx_moment).setOnClickListener(this);
        view.findViewById(R.id.sina).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.tvShareTitle)).setText("赏金标题");
        ((TextView) view.findViewById(R.id.tvShareContent)).setText("赏金标语");

        dialogShare.setContentView(view);
        dialogShare.setCanceledOnTouchOutside(true);
        Window window = dialogShare.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The changed attributes take effect only once they are set back on the window;
        // wrap-content height lets the sheet size itself to its layout.
        wl.width = ScreenUtils.getScreenWidth(mContext);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        dialogShare.show();

    }


    private void getMeetingShangjinRecord() {
        coursePresenter.getMeetingShangjinJilu();
    }

    @Override
    protected void initData() {
        // The presenter must exist before the four loaders run, because each one calls through it.
        // The requests are independent, and each reply arrives in its own bind method.
        coursePresenter = new CoursePresenter(this, this);
        getMyPurchasedCourse();
        getMeetingShangjinRecord();
        loadHotCourse();
        getRegwardInfo();
    }


    @Override
    protected void initEvent() {

    }

    private void getMyPurchasedCourse() {
        coursePresenter.getMyBuyCourses(mParams);
    }

    private void loadHotCourse() {
        // A new map is built on each call, so hot-course paging never touches mParams. list_type 1
        // with pagesize 3 fetches one batch of three.
        HashMap<String, Object> map = new HashMap<>();
        map.put("list_type", 1);
        map.put("pageindex", mCurrentHotCoursePageindex);
        map.put("pagesize", 3);
        coursePresenter.getMyHotCourses(map);
    }

    private void getRegwardInfo() {
        coursePresenter.getMyShangjinInfo();
    }


    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the marquee when the screen leaves view; marqueeAdapter is created in initView, so
        // this relies on initView having run.
        marqueeAdapter.stopMarqueeView();
    }

    @Override
    public void bindMyBuyCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> list) {
        // On page 1 the old rows are dropped first, so a refresh replaces the list instead of
        // duplicating it.
        if (mCurrentIndex == 1) myCourseAdapter.clear();
        myCourseAdapter.addData(list);

        // Only a non-null empty list shows the prompt. Clearing first keeps it at exactly one
        // placeholder item when this runs more than once.
        if (null != list && list.size() == 0) {
            //显示提示
            tipAdapter.clear();
            tipAdapter.addData(new Object());
        }


        // A page shorter than 40 turns load-more off and 40 or more turns it on; for example, 3
        // items disable it. A null list leaves the setting unchanged.
        if (list != null) {
            if (list.size() < 40) {
                smartRefresh.setEnableLoadmore(false);
            } else {
                smartRefresh.setEnableLoadmore(true);
            }
        }


        // Both finish calls run each time, so whichever gesture started the request has its
        // indicator stopped.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();


    }

    @Override
    public void bindMyHotCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> list) {
        // An empty page after page 1 means the batches have run out. The index wraps to 1 and page
        // 1 is requested again, and the current rows stay until that reply arrives. For example,
        // page 3 comes back empty, the index becomes 1, and the method reloads.
        if (list != null && list.isEmpty() && mCurrentHotCoursePageindex > 1) {
            mCurrentHotCoursePageindex = 1;
            loadHotCourse();
            return;
        }
        cailiaoDaxueInterestCourseAdapter.changeData(list);
        // A short batch marks the last page. If 2 items come back, the index becomes 0, so the
        // next tap increments it to 1 and the batches start over. An empty page 1 also lands here
        // and sets 0.
        if (list != null && list.size() < 3) mCurrentHotCoursePageindex = 0;

    }

    @Override
    public void bindMyShangjinInfo(CailiaoDaxueCourseShareBean data) {
        // Reuses the purchased-course page number to decide whether to replace the share rows
        // rather than append to them.
        if (mCurrentIndex==1)daxueMyStudyCenterShareAdapter.clear();
        // data must be non-null, because getReward_list is read from it without a check.
        if (data.getReward_list() != null && data.getReward_list().size() > 0) {
            daxueMyStudyCenterShareAdapter.addData(data.getReward_list());
        } else {
            // Clearing first keeps the no-data prompt at a single item across repeated calls.
            tipAdapter2.clear();
            tipAdapter2.addData(new Object());
        }

        // The reward header row receives the whole bean as an item.
        shangjinTitleAdapter.addData(data);
    }

    @Override
    public void bindMeetingShangjin(ArrayList<Shangjinger> list) {
        // A new list is built on each call. list must be non-null, because it is iterated
        // directly.
        meetingShangjinRecord = new ArrayList<>();
        for (Shangjinger shangjinger : list) {
            // Each record becomes one marquee line made of the mobile value followed by the
            // amount; for example, an amount of 5 gives a line ending in "已赚了5元".
            meetingShangjinRecord.add(shangjinger.getMobile() + " 已赚了" + shangjinger.getAmount() + "元");
        }
        marqueeAdapter.setMarqueeTextView(meetingShangjinRecord);
    }
}
