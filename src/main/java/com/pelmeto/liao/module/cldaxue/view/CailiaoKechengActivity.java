/*
 * Shows one course category: a banner and title built from the category's ads, and a list of its
 * courses paged 40 at a time. initView wires pull-to-refresh, load-more and two vlayout
 * sub-adapters. initData creates the presenter and the request map and sends both requests, whose
 * answers come back through bindCategoryAds and bindCategoryCourse. Refresh requests only the ads
 * again, while load-more advances the course page.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoBannerAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCourseKindTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueNewCourseAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCategoryBean;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.ICategoryCourseView;
import com.pelmeto.liao.module.meeting.entity.AutoBannerBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CailiaoKechengActivity extends BaseActivity implements ICategoryCourseView {

    private CailiaoBannerAdapter cailiaoBannerAdapter;

    private DelegateAdapter delegateAdapter;

    private CailiaoDaxueCourseKindTitleAdapter cailiaoDaxueKechengKindTitleAdapter;

    private CailiaoDaxueNewCourseAdapter cailiaoDaxueNewCourseAdapter;

    private CoursePresenter coursePresenter;

    /**
     * Course request parameters. They are created in initData, so the load-more listener relies on
     * initData having run first.
     */
    private HashMap<String, Object> mParams;
    /**
     * Current course page; bindCategoryCourse clears the list only while this is 1.
     */
    private int mCurrentIndex = 1;

    private SmartRefreshLayout smartRefresh;

    /**
     * Category id from the "KEY_ID" extra, or 0 when the extra is absent.
     */
    private int categoryId;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);

        setRightIvResId(R.drawable.icon_search_gray, "搜索");
        setContentResId(R.layout.activity_cailiao_university);
    }

    @Override
    protected void initView() {
        categoryId = getIntent().getIntExtra("KEY_ID", 0);

        smartRefresh = findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads only the banner and title; the course rows and mCurrentIndex
                // stay as they are.
                coursePresenter.getCategoryAds(categoryId);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Increments the page and writes it into the shared map before requesting, so the
                // request asks for the new page. Because the index is now above 1,
                // bindCategoryCourse appends the results.
                mCurrentIndex++;
                mParams.put("pageindex",mCurrentIndex);
                coursePresenter.getCategoryCourseList(mParams);
            }
        });

        RecyclerView rv = findViewById(R.id.recyclerView);
        VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
        rv.setLayoutManager(manager);
        delegateAdapter = new DelegateAdapter(manager, false);

        //banner
        cailiaoBannerAdapter = new CailiaoBannerAdapter(mContext, 1);
        delegateAdapter.addAdapter(cailiaoBannerAdapter);//banner


        // Lays the course rows out vertically with a divider height of 2.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        cailiaoDaxueNewCourseAdapter = new CailiaoDaxueNewCourseAdapter(mContext, 2, linearLayoutHelper);
        cailiaoDaxueNewCourseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>() {
            @Override
            public void onItemClick(View view, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse tuijianCourse) {
                int id = tuijianCourse.getId();
                startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("KEY_ID", id));
            }
        });
        delegateAdapter.addAdapter(cailiaoDaxueNewCourseAdapter);
        rv.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        coursePresenter = new CoursePresenter(this, this);
        coursePresenter.getCategoryAds(categoryId);

        // pagesize 40 matches the threshold that bindCategoryCourse uses to decide whether more
        // pages may exist.
        mParams = new HashMap<>();
        mParams.put("category_id", categoryId);
        mParams.put("pageindex", mCurrentIndex);
        mParams.put("pagesize", 40);
        mParams.put("list_type", 0);
        coursePresenter.getCategoryCourseList(mParams);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        // The view with id rightIv opens course search.
        if (view.getId() == R.id.rightIv) {
            startActivity(new Intent(mContext, CailiaoDaxueCourseSearchActivity.class));
        }
    }

    @Override
    public void bindCategoryAds(CailiaoDaxueCategoryBean categoryBean) {
        // The refresh indicator is stopped before the null check, so it stops even when
        // categoryBean is null.
        smartRefresh.finishRefresh();

        if (categoryBean != null) {
            // Appending "" turns a null title into the text "null" instead of failing.
            // category_info itself is read without a check.
            setTitleText(categoryBean.getCategory_info().getTitle() + "");
            AutoBannerBean autoBannerBean = new AutoBannerBean();

            // The banner is replaced only when ad_list is non-null. An empty ad_list still
            // replaces the banner, with a bean that has no banners.
            if (categoryBean.getAd_list() != null) {
                for (int i = 0; i < categoryBean.getAd_list().size(); i++) {
                    autoBannerBean.addBanner(categoryBean.getAd_list().get(i));
                }
                cailiaoBannerAdapter.changeData(autoBannerBean);
            }
        }
    }

    @Override
    public void bindCategoryCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> list) {
        // On page 1 the existing rows are cleared first; later pages are appended to them.
        if (mCurrentIndex == 1) cailiaoDaxueNewCourseAdapter.clear();
        cailiaoDaxueNewCourseAdapter.addData(list);

        if (list != null) {
            // A full page keeps load-more on: 40 items enable it and 12 disable it. A null list
            // leaves the setting unchanged.
            if (list.size() < 40) {
                smartRefresh.setEnableLoadmore(false);
            } else {
                smartRefresh.setEnableLoadmore(true);
            }
        }

        // Both indicators are finished because this reply can answer either the initial load or a
        // load-more.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

}
