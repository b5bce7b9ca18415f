/*
 * Shows each MeetingXuqiuBean as a titled group holding a nested vertical RecyclerView of its
 * options. Each bind builds a new MeetingXuqiuChildAdapter from the bean's single flag and option
 * list, so selection state lives in the option beans rather than in the adapters.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.meeting.entity.MeetingXuqiuBean;

public class MeetingXuqiuNewAdapter extends BaseDelegateAdapter<MeetingXuqiuBean> {
    public MeetingXuqiuNewAdapter(Context mContext, LinearLayoutHelper layoutHelper) {
        super(mContext, layoutHelper);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, MeetingXuqiuBean bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // The layout manager is set again on every bind because the nested list view may be
        // recycled between groups.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The bean's single flag decides whether its options behave as single or multiple choice.
        MeetingXuqiuChildAdapter adapter = new MeetingXuqiuChildAdapter(mContext, bean.isSingle());
        adapter.addData(bean.getList());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemViewType(MeetingXuqiuBean meetingXuqiuBean, int datePosition) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_meeting_xuqiu_title;
    }
}
