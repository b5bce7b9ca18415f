/*
 * Shows a searchable, paged list of courses. One shared parameter map holds the query.
 * Pull-to-refresh, load-more and the keyboard's send or Enter action each adjust its pageindex,
 * and the search also sets keyword, before calling loadCourses, which passes the map to
 * CoursePresenter.getMyBuyCourses. Results return in bindMyBuyCourse, which replaces the list on
 * page 1 and appends on later pages, and allows load-more only after a full page of 40. Tapping a
 * course opens the detail activity with its id.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueHotCourseAdapter;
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

public class CailiaoDaxueCourseSearchActivity extends BaseActivity implements IMyCourseView {

    private SmartRefreshLayout smartRefresh;
    private CoursePresenter coursePresenter;
    /**
     * This is shared, mutable request state. Once a keyword is put here it stays for later
     * refreshes and load-mores, so paging continues the last search.
     */
    private HashMap<String, Object> mParams;
    /**
     * Holds the current page, starting at 1. bindMyBuyCourse reads it to decide between clearing
     * and appending, so every trigger updates it before sending the request.
     */
    private int mCurrentIndex = 1;
    private CailiaoDaxueHotCourseAdapter hotCourseAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("课程");
        setContentResId(R.layout.activity_cailiao_daxue_course_search);
    }

    @Override
    protected void initView() {
        coursePresenter = new CoursePresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("list_type", 0);
        mParams.put("category_id", 0);
        mParams.put("pageindex", mCurrentIndex);
        // The page size of 40 must match the full-page threshold in bindMyBuyCourse.
        mParams.put("pagesize", 40);
        smartRefresh = findViewById(R.id.smartRefresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        DelegateAdapter adapter = new DelegateAdapter(manager, true);
        recyclerView.setAdapter(adapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        hotCourseAdapter = new CailiaoDaxueHotCourseAdapter(mContext, linearLayoutHelper);
        hotCourseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>() {
            @Override
            public void onItemClick(View v,CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse tuijianCourse) {
                startActivity(new Intent(mContext,CailiaoDaxueCourseDetailActivity.class).putExtra("KEY_ID",tuijianCourse.getId()));
            }
        });
        adapter.addAdapter(hotCourseAdapter);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the response replace the list instead of extending
                // it.
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex);
                loadCourses();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // After a first page of 40 results, this requests pageindex 2, and bindMyBuyCourse
                // appends that page to the list.
                mCurrentIndex++;
                mParams.put("pageindex", mCurrentIndex);
                loadCourses();
            }
        });
        EditText searchEt = findViewById(R.id.searchEt);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for pure IME actions, hence the null check. Returning true
                // consumes the action; any other action returns false so default handling
                // continues.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String search = v.getText().toString();
                    // A new search restarts at page 1, so results of the previous keyword are
                    // cleared when the reply arrives.
                    mCurrentIndex = 1;
                    mParams.put("pageindex", mCurrentIndex);
                    mParams.put("keyword", search);
                    loadCourses();
                    return true;
                }
                return false;
            }
        });
        // Initial load: page 1 with no keyword.
        loadCourses();
    }

    private void loadCourses() {
        coursePresenter.getMyBuyCourses(mParams);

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

    @Override
    public void bindMeetingShangjin(ArrayList<Shangjinger> shangjingers) {

    }

    @Override
    public void bindMyBuyCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> tuijianCourses) {
        // Page 1 clears the list before adding, while later pages append.
        if (mCurrentIndex == 1) {
            hotCourseAdapter.clear();
        }
        hotCourseAdapter.addData(tuijianCourses);

        // A short page means nothing more to fetch: 25 results disable load-more, while 40 keep it
        // on. A null list leaves the load-more state unchanged.
        if (tuijianCourses != null) {
            if (tuijianCourses.size() < 40) {
                smartRefresh.setEnableLoadmore(false);
            } else {
                smartRefresh.setEnableLoadmore(true);
            }
        }
        // Both are called because this callback cannot tell whether a refresh or a load-more is
        // pending, and either indicator must stop.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public void bindMyShangjinInfo(CailiaoDaxueCourseShareBean courseShareBean) {

    }

    @Override
    public void bindMyHotCourse(ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> tuijianCourses) {

    }


}
