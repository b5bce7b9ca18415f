/*
 * Lists the courses the user has bought, 40 per page, with pull-to-refresh, load-more and a search
 * button in the toolbar. initView builds the list from a banner adapter followed by a course
 * adapter and wires the refresh listeners. initData creates the presenter and the shared parameter
 * map, then sends the first request with list_type 3. CoursePresenter answers through
 * bindMyBuyCourse, which replaces or appends rows depending on the page and toggles load-more
 * according to how full the page is.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoBannerAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCourseKindTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueNewCourseAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseShareBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IMyCourseView;
import com.pelmeto.liao.module.meeting.entity.Shangjinger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * 课程-->我的课程
 *
 */

public class CailiaoDaxueMyKechengActivity extends BaseActivity implements IMyCourseView {
    private DelegateAdapter delegateAdapter;
    private CailiaoBannerAdapter cailiaoBannerAdapter;
    private CailiaoDaxueCourseKindTitleAdapter cailiaoDaxueKechengKindTitleAdapter;
    private CailiaoDaxueNewCourseAdapter cailiaoDaxueNewCourseAdapter;
    private CoursePresenter coursePresenter;
    private HashMap<String, Object> mParams;
    private int mCurrentIndex = 1;
    private int categoryId;
    private SmartRefreshLayout smartRefresh;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("我的已购课程");
        setRightIvResId(R.drawable.icon_search_gray, "搜索");
        setContentResId(R.layout.activity_cailiao_university);
    }

    @Override
    protected void initView() {
        // Read from the "KEY_ID" extra, defaulting to 0 when the extra is absent.
        categoryId = getIntent().getIntExtra("KEY_ID", 0);

        smartRefresh = findViewById(R.id.smartRefresh);
        // These listeners use mParams and coursePresenter, which initData creates, so they rely on
        // initData having run before the first refresh or load-more gesture.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex);
                loadCourses();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mCurrentIndex++;
                mParams.put("pageindex", mCurrentIndex);
                loadCourses();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The banner adapter is added first and the course adapter second, so the banner sits
        // above the course rows.
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        cailiaoBannerAdapter = new CailiaoBannerAdapter(mContext, 1);
        delegateAdapter.addAdapter(cailiaoBannerAdapter);

        // The course adapter gets its own vlayout linear helper; the constructor arguments are
        // passed through as given.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        //图加文
        cailiaoDaxueNewCourseAdapter = new CailiaoDaxueNewCourseAdapter(mContext, 2, linearLayoutHelper);
        cailiaoDaxueNewCourseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>() {
            @Override
            public void onItemClick(View view, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse data) {
                // Opens the course detail screen with the tapped course's id under "KEY_ID".
                startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class)
                        .putExtra("KEY_ID", data.getId()));
            }
        });
        delegateAdapter.addAdapter(cailiaoDaxueNewCourseAdapter);

        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        coursePresenter = new CoursePresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentIndex);//当前页数
        mParams.put("pagesize", 40);//页面大小
        mParams.put("list_type", 3);//获取类型：1表示热门课程，2表示最新课程，3表示我的已购课程
        // The first page is requested only once the parameter map is filled.
        loadCourses();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            // The toolbar's right icon, set to the search icon in init, opens course search.
            case R.id.rightIv:
                startActivity(new Intent(mContext, CailiaoDaxueCourseSearchActivity.class));
                break;
        }
    }

    private void loadCourses() {
        coursePresenter.getMyBuyCourses(mParams);
    }

    @Override
    public void bindMyShangjinInfo(CailiaoDaxueCourseShareBean shangjinInfo) {

    }

    @Override
    public void bindMyHotCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> hotCourse) {

    }

    @Override
    public void bindMyBuyCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> buyCourse) {
        // On page 1 the old rows are cleared, so a refresh replaces the list instead of
        // duplicating it.
        if (mCurrentIndex == 1) {
            cailiaoDaxueNewCourseAdapter.clear();
        }
        if (buyCourse != null) {
            // An empty non-null result shows the "暂无已购课程" (no purchased courses) toast on any
            // page, including a load-more page that came back empty.
            if (buyCourse.size() == 0) {
                showToast("暂无已购课程");
            }
        }
        cailiaoDaxueNewCourseAdapter.addData(buyCourse);
        if (buyCourse != null) {
            // Applies the same full-page rule as the pagesize of 40: e.g. 12 rows turns load-more
            // off and 40 rows turns it on, while null leaves it as it was.
            if (buyCourse.size() < 40) {
                smartRefresh.setEnableLoadmore(false);
            } else {
                smartRefresh.setEnableLoadmore(true);
            }
        }
        // Both spinners are closed after every response, whichever gesture started the request.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public void bindMeetingShangjin(ArrayList<Shangjinger> shangjinInfo) {

    }
}
