/*
 * Shows a list of videos passed in through the fragment arguments, and hands the file URL of a
 * tapped video to the hosting MeetingLivingActivity for playback. initView reads the serialized
 * list, builds the adapter with its click listener, and then attaches a VirtualLayoutManager and
 * DelegateAdapter to the RecyclerView in the layout from getContentResId. The other lifecycle
 * hooks are left empty.
 */
package com.pelmeto.liao.module.home.view;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.adapter.LivingVideoListAdapter;
import com.pelmeto.liao.module.home.entity.MeetingLivingBean;

import java.util.ArrayList;

public class LivingVideoListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LivingVideoListAdapter mAdapter;

    @Override
    protected void initView() {
        // The creator must put an ArrayList of Videos under KEY_BEAN in the arguments, because
        // this cast fails on any other Serializable type.
        ArrayList<MeetingLivingBean.Videos> list = (ArrayList<MeetingLivingBean.Videos>) getArguments().getSerializable(KeyConstant.KEY_BEAN);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(2);
        mAdapter = new LivingVideoListAdapter(mContext, layoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MeetingLivingBean.Videos>() {
            @Override
            public void onItemClick(View view, MeetingLivingBean.Videos data) {
                // The host activity is cast to MeetingLivingActivity, so this fragment only works
                // inside that activity. The toast appears before the video path is switched.
                Toast.makeText(getActivity().getApplicationContext(), "正在加载视频", Toast.LENGTH_SHORT).show();
                ((MeetingLivingActivity) getActivity()).changeVideoPath(data.getFile_url());
            }
        });
        // The data is loaded into the adapter before the adapter is attached, so the first layout
        // pass already shows the full list.
        mAdapter.addDataOnly(list);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The DelegateAdapter shares the same VirtualLayoutManager that the RecyclerView uses,
        // which lets the adapter's LinearLayoutHelper lay out its rows.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_living_videolist;
    }

    @Override
    protected void initBundleData() {

    }
}
