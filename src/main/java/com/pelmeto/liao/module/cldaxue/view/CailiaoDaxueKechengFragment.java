/*
 * Fragment that lists the courses of one category, taken from its "id" argument, in pages of 40
 * with pull-to-refresh and load-more. One parameter map is shared by the first load and by both
 * listeners. Each of them sets "pageindex" in that map and calls CoursePresenter, which answers
 * through getHomePageHotCourse. That callback clears the list on page 1, appends the results, and
 * leaves load-more on only when a full page came back. Tapping a course opens its detail screen
 * with the course id.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueHotCourseAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IHomepageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CailiaoDaxueKechengFragment extends BaseFragment implements IHomepageView {
    private CailiaoDaxueHotCourseAdapter hotCourseAdapter;
    private CoursePresenter coursePresenter;
    private HashMap<String, Object> mParams;
    private int mCurrentIndex = 1;
    private SmartRefreshLayout smartRefresh;

    /**
     * Factory that stores the category id in the arguments bundle, where initView reads it back
     * under the same "id" key.
     */
    public static CailiaoDaxueKechengFragment create(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        CailiaoDaxueKechengFragment fragment = new CailiaoDaxueKechengFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_cailiao_daxue_kecheng;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        coursePresenter = new CoursePresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("list_type", 0);
        Bundle bundle = getArguments();
        // Without arguments no category_id is sent at all; if the bundle lacks "id", the value 0
        // is sent.
        if (bundle != null) {
            int id = bundle.getInt("id", 0);
            mParams.put("category_id", id);//课程栏目ID
        }
        mParams.put("pageindex", mCurrentIndex);//当前页数
        // This 40 must match the full-page check in getHomePageHotCourse, which decides whether
        // more pages exist.
        mParams.put("pagesize", 40);//页面大小


        smartRefresh = mView.findViewById(R.id.smartRefresh);
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        hotCourseAdapter = new CailiaoDaxueHotCourseAdapter(mContext, linearLayoutHelper);
        hotCourseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>() {
            @Override
            public void onItemClick(View view, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse data) {
                startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class)
                        .putExtra("KEY_ID", data.getId()));
            }
        });
        delegateAdapter.addAdapter(hotCourseAdapter);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to the first page, so the callback clears the old rows before
                // adding new ones.
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex);
                loadCourses();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more advances the counter before the request, e.g. from 1 to 2, and
                // overwrites the map entry so the next request asks for page 2.
                mCurrentIndex++;
                mParams.put("pageindex", mCurrentIndex);
                loadCourses();
            }
        });

        // The first request runs only after the listeners and adapter are ready, and it asks for
        // pageindex 1.
        loadCourses();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    /**
     * 加载数据
     */
    private void loadCourses() {
        coursePresenter.getHomePageHotCourse(mParams);
    }

    @Override
    public void getHomePageData(CailiaoDaxueHomePageDataBean data) {

    }

    @Override
    public void getHomePageHotCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> hotCourse) {
        // mCurrentIndex still holds the page last requested, so page 1 (initial load or refresh)
        // replaces the list and later pages append to it.
        if (mCurrentIndex == 1) {
            hotCourseAdapter.clear();
        }
        hotCourseAdapter.addData(hotCourse);
        if (hotCourse != null) {
            // A short page ends paging: e.g. 25 items (fewer than 40) turns load-more off, while
            // exactly 40 keeps it on; a null list leaves the setting unchanged.
            if (hotCourse.size() < 40) {
                smartRefresh.setEnableLoadmore(false);
            } else {
                smartRefresh.setEnableLoadmore(true);
            }
        }
        // Both indicators are finished on every response, so neither the refresh nor the load-more
        // spinner stays visible.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public void getHomePageLatestCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> latestCourse) {

    }
}
