/*
 * Binds a single points summary card whose number comes from the signed-in user in AppApplication,
 * not from the bound item. Its two buttons open the earn-points screen and the points-mall orders
 * screen. The view type is fixed at construction, and the layout is always item_score.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.view.MineScoreMallOrderActivity;
import com.pelmeto.liao.module.mine.view.ScoreGetActivity;
import com.pelmeto.liao.module.user.entity.UserInfoBean;

public class ScoreItemAdapter extends BaseDelegateAdapter<Object> {
    public ScoreItemAdapter(Context context, LayoutHelper layoutHelper,int viewType) {
        super(context, layoutHelper);
        // mViewType belongs to the base class. Every item reports it, so all views of this section
        // share this one number.
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(Object item, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_score;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int i) {
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        // With no user info the score text is left as the layout or recycled view already had it.
        if(userInfoBean!=null){
            holder.setText(R.id.scoreTv, userInfoBean.getPoint() + "");
        }

        holder.setOnClickListener(R.id.getScoreLl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons start their activity only when checkLogin returns true for this
                // context.
                if(AppApplication.getInstance().checkLogin(mContext)){
                    mContext.startActivity(new Intent(mContext, ScoreGetActivity.class));
                }
            }
        });

        holder.setOnClickListener(R.id.duihuanLl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppApplication.getInstance().checkLogin(mContext)){
                    mContext.startActivity(new Intent(mContext, MineScoreMallOrderActivity.class));
                }
            }
        });
    }
}
