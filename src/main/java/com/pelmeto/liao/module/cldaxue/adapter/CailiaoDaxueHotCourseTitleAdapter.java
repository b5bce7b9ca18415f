/*
 * Binds a header row that has no data of its own. It only forwards taps on queryAllHotCourseTv to
 * the listener set on the base adapter, along with whatever object the list holds for this row.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

/**
 * 热门课程标头适配器
 */

public class CailiaoDaxueHotCourseTitleAdapter extends BaseDelegateAdapter<Object> {


    /**
     * type is returned as the view type for every row of this adapter.
     */
    public CailiaoDaxueHotCourseTitleAdapter(Context context, int type) {
        super(context);
        this.mViewType = type;
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final Object bean, int position) {
        // The click is forwarded only if a listener was set; otherwise the tap does nothing.
        holder.setOnClickListener(R.id.queryAllHotCourseTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_hotcourse_title;
    }

}
