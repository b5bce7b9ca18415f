/*
 * Lists a meeting's sign-up records in item_meeting_progress rows with one view type, showing
 * title, user name, time added and a review label.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.MeetingProgressBean;

public class MeetingProgressAdapter extends BaseAdapter<MeetingProgressBean> {

    public MeetingProgressAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, MeetingProgressBean data, int pos) {
        // tv_tel receives the title. Status 0 shows "已审核", and every other value, including
        // unknown codes, shows "未审核".
        holder.setText(R.id.tv_tel, data.getTitle())
                .setText(R.id.tv_name, data.getUser_name())
                .setText(R.id.tv_time, data.getAdd_time())
                .setText(R.id.tv_status, data.getStatus() == 0 ? "已审核" : "未审核");
    }

    @Override
    public int getItemViewType(MeetingProgressBean data, int viewIndex) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_meeting_progress;
    }
}
