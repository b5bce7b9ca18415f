/*
 * Shows posters in a three-column grid, loading them 40 at a time through the presenter. The
 * posters are filtered by a meeting id, or by a category id when no meeting id is given. initData
 * builds the shared mParams map and sends the first request. Pull-to-refresh resets pageindex to 1
 * and load-more increments it, and both reuse that same map, so they depend on initData having
 * created it. bindPosters clears the grid only for page 1, appends the new data, and turns
 * load-more off when a page comes back short.
 */
package com.pelmeto.liao.module.meeting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.meeting.adapter.PosterAdapter;
import com.pelmeto.liao.module.meeting.entity.PosterBean;
import com.pelmeto.liao.module.meeting.entity.TipsBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingDetailPresenter;
import com.pelmeto.liao.module.meeting.view.iface.IPosterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PosterFragment extends BaseFragment implements IPosterView {

    MeetingDetailPresenter meetingDetailPresenter;
    private SmartRefreshLayout smartRefresh;
    private PosterAdapter posterAdapter;
    private HashMap<String, Object> mParams;
    /**
     * The 1-based page number sent as pageindex; bindPosters also checks it to decide whether to
     * clear the grid first.
     */
    private int mCurrentPageindex = 1;

    /**
     * Both ids go into the arguments; initData uses the meeting id when it is non-empty and falls
     * back to the category id.
     */
    public static Fragment create(String id, String meetingId) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", id);
        bundle.putString("KEY_MEETING_ID", meetingId);
        PosterFragment fragment = new PosterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_my_meeting;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        posterAdapter = new PosterAdapter(mContext);
        recyclerView.setAdapter(posterAdapter);
        smartRefresh = (SmartRefreshLayout) mView.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                loadPoster();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after the first page, load-more sends pageindex 2 with the same
                // pagesize and filter.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                loadPoster();
            }
        });

    }

    @Override
    protected void initData() {
        meetingDetailPresenter = new MeetingDetailPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        // The 40 here must match the threshold in bindPosters, which treats a shorter page as the
        // end of the list.
        mParams.put("pagesize", 40);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("KEY_MEETING_ID"))) {
                mParams.put("activity_id", bundle.getString("KEY_MEETING_ID"));
            } else {
                mParams.put("category_id", bundle.getString("KEY_ID"));
            }

        }
        loadPoster();
    }

    private void loadPoster() {
        meetingDetailPresenter.getPosters(mParams);
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    public void bindPosters(ArrayList<PosterBean> data) {
        if (mCurrentPageindex == 1) {
            posterAdapter.clear();
        }
        posterAdapter.addData(data);
        // Example: 40 items keep load-more on; 25 items mark the last page, so load-more stays off
        // until a refresh brings back a full page.
        if (data.size() < 40) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }
        // Both indicators are stopped because this one callback answers refresh and load-more
        // alike.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public void bindShareTip(TipsBean shareTip) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
