/*
 * Binds the purchased-courses header in the study center. On each bind it writes fixed left and
 * right labels, and it forwards taps on the right label, with the row's object, to the listener
 * set on the base adapter.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class CailiaoDaxueMyKechengTitleAdapter extends BaseDelegateAdapter<Object> {


    public CailiaoDaxueMyKechengTitleAdapter(Context context, int type) {
        super(context);
        this.mViewType = type;
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final Object bean, int position) {
        holder.setOnClickListener(R.id.queryAllHotCourseTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });
        // Both labels are written on every bind, replacing any text the layout itself holds.
        holder.setText(R.id.leftTv, "已购课程");
        holder.setText(R.id.queryAllHotCourseTv, "更多");
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_study_center_title;
    }

}
