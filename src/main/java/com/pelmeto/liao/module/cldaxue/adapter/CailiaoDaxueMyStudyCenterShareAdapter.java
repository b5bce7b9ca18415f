/*
 * Binds one row per shared course on the share-management list: course title, note and learner
 * count, a nested vertical list of the buyers tied to that share, and a tap on the row that opens
 * the course detail screen. Every row reports the view type given to the constructor and uses one
 * layout. Per-buyer rendering is handed to CailiaoDaxueMyStudyCenterShareBuyerAdapter.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseShareBean;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseDetailActivity;

/**
 * 材料大学 - 个人中心 - 分享管理
 */
public class CailiaoDaxueMyStudyCenterShareAdapter extends BaseDelegateAdapter<CailiaoDaxueCourseShareBean.CailiaoDaxueRewardInfo>{
    public CailiaoDaxueMyStudyCenterShareAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    /**
     * Stores the view type that getItemViewType reports for every row; the two-argument
     * constructor leaves it to the base class.
     */
    public CailiaoDaxueMyStudyCenterShareAdapter(Context context, int mViewType, LayoutHelper helper) {
        super(context, helper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueCourseShareBean.CailiaoDaxueRewardInfo bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_cailiao_daxue_my_study_center_share;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueCourseShareBean.CailiaoDaxueRewardInfo bean, int position) {
        // The "" + prefix turns each value into text, so a count of 25 shows as "25人学习" and a null
        // title shows as "null".
        holder.setText(R.id.tvTitle, "" + bean.getCourse_info().getTitle())
                .setText(R.id.tvTip, "" + bean.getCourse_info().getNote_str())
                .setText(R.id.tvStudyTotalNumber, "" + bean.getCourse_info().getTotal_learn()+"人学习");

        RecyclerView recyclerViewBuyer = holder.itemView.findViewById(R.id.recyclerViewBuyer);
        recyclerViewBuyer.setLayoutManager(new LinearLayoutManager(mContext));
        // A new buyer adapter with no layout helper is built on each bind and filled from this
        // record's reward info, so a recycled row shows only the current record's buyers.
        CailiaoDaxueMyStudyCenterShareBuyerAdapter cailiaoDaxueMyStudyCenterShareBuyerAdapter = new CailiaoDaxueMyStudyCenterShareBuyerAdapter(mContext, null);
        cailiaoDaxueMyStudyCenterShareBuyerAdapter.changeData(bean.getReward_info());
        recyclerViewBuyer.setAdapter(cailiaoDaxueMyStudyCenterShareBuyerAdapter);

        //点击去学习
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course id goes in under the "KEY_ID" extra, so the detail screen has to read
                // that same key.
                mContext.startActivity(new Intent(mContext,CailiaoDaxueCourseDetailActivity.class)
                        .putExtra("KEY_ID", bean.getCourse_info().getId()));
            }
        });

    }
}
