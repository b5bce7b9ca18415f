/*
 * Binds UserPrivacyInfoBean rows into item_yingsi, using mViewType for each row. It shows the
 * title and a baomiTv label picked from the status.
 */
package com.pelmeto.liao.module.user.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.user.entity.UserPrivacyInfoBean;

public class YingsiAdapter extends BaseDelegateAdapter<UserPrivacyInfoBean> {

    public YingsiAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(UserPrivacyInfoBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_yingsi;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final UserPrivacyInfoBean bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle());
        // Status 1 selects the first label. Every other value, including 0, selects the second.
        if(bean.getStatus() == 1){
            holder.setText(R.id.baomiTv, "愿意公开");
        }else{
            holder.setText(R.id.baomiTv, "不愿意公开");
        }
    }


}
