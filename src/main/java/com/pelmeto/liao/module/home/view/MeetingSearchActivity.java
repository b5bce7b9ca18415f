/*
 * Lets the user search meetings or trainings by keyword and page through the results. initData
 * builds one parameter map (page index, page size, and activity_type from the intent's KEY_TYPE)
 * and requests the first page. A search, a pull-to-refresh and a load-more each change that same
 * map and call the presenter again, which answers through bindMeetingList. mCurrentPageindex is
 * the shared state that tells bindMeetingList whether to replace the rows or append to them.
 * Tapping a result opens the meeting detail screen for that item's id.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.KeyboardUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.adapter.MeetingAdapter;
import com.pelmeto.liao.module.home.entity.MeetingBean;
import com.pelmeto.liao.module.home.presenter.MeetingPresenter;
import com.pelmeto.liao.module.home.view.iface.IMeetingListView;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingSearchActivity extends BaseActivity implements IMeetingListView {


    /**
     * Pull-to-refresh container; bindMeetingList switches its load-more on or off and ends both
     * its refresh and load-more animations.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private EditText searchEt;

    private MeetingAdapter mAdapter;

    private MeetingPresenter meetingPresenter;

    /**
     * Request parameters shared by every list call: pageindex, pagesize and activity_type, plus
     * keyword once a search has run; the keyword stays in the map, so later refresh and load-more
     * calls keep filtering by it.
     */
    private HashMap<String, Object> mParams;
    /**
     * Page index starting at 1; while it is 1, the next response replaces the list instead of
     * extending it.
     */
    private int mCurrentPageindex = 1;
    private PopMenuView popMenuView;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_meeting_search);
    }

    @Override
    protected void initView() {

        // A KEY_TYPE of 1, which is also the default when the extra is missing, selects the
        // meeting title; any other value selects the training title. initData sends the same value
        // as activity_type.
        int activity_type = getIntent().getIntExtra("KEY_TYPE", 1);
        if (activity_type == 1) {
            setTitleText("找会议");
        } else {
            setTitleText("找培训");
        }
        searchEt = findViewById(R.id.searchEt);
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter produces both ACTION_DOWN and ACTION_UP, so checking for ACTION_DOWN runs
                // the search once per press; returning false leaves the key to its default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    searchMeeting();
                }
                return false;
            }
        });
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes back to page 1 so bindMeetingList clears the adapter before adding
                // rows; the current keyword stays in mParams.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                meetingPresenter.getMeetingList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index is advanced before the request, so after pages 1 and 2 the next
                // load-more sends pageindex 3 and bindMeetingList appends those rows.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                meetingPresenter.getMeetingList(mParams);
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));

        mAdapter = new MeetingAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MeetingBean>() {
            @Override
            public void onItemClick(View view, MeetingBean data) {
                Intent i = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                // The numeric id is concatenated with an empty string so that it is passed as a
                // String extra under "id".
                i.putExtra("id", data.getId() + "");
                startActivity(i);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void searchMeeting() {
        String keyWord = searchEt.getText().toString().trim();
        // The adapter receives the same trimmed keyword that is sent to the server.
        mAdapter.setKeyWord(keyWord);

        // Every new search starts at page 1 so the old results are cleared when the response
        // arrives.
        mCurrentPageindex = 1;
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("keyword", keyWord);
        meetingPresenter.getMeetingList(mParams);
    }

    @Override
    protected void initEvent() {
        // Clicks on the search button go to this activity's listener and on to onClickEvent.
        findViewById(R.id.searchBtnTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        meetingPresenter = new MeetingPresenter(this, this);

        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        // The same page size serves as the threshold in bindMeetingList for deciding whether more
        // pages exist.
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        int activity_type = getIntent().getIntExtra("KEY_TYPE", 1);
        mParams.put("activity_type", activity_type);

        // Loads the first page with no keyword.
        meetingPresenter.getMeetingList(mParams);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.searchBtnTv:
                searchMeeting();
                break;
        }
    }

    @Override
    public void bindMeetingList(ArrayList<MeetingBean> list) {
        if(list != null){
            if(mCurrentPageindex == 1){
                mAdapter.clear();
            }
            mAdapter.addData(list);

            if(list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE){
                smartRefreshLayout.setEnableLoadmore(false);
            }else{
                smartRefreshLayout.setEnableLoadmore(true);
            }

            // Both finish calls are made because the response may answer either a refresh or a
            // load-more.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After super.finish, the default exit transition is replaced with the fade-in and
        // fade-out animations.
        overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);

    }
}
