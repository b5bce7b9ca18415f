/*
 * Lists enterprises in item_qiye rows showing the company name and two badges, one for
 * verification and one for recommendation.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;

public class QiyeAdapter extends BaseAdapter<EnterpriseBean> {

    public QiyeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, EnterpriseBean data, int pos) {
        holder.setText(R.id.titleTv, data.getCompany_name());
        // A badge shows only when its flag equals 1; 0 or any other value hides it. Both branches
        // set visibility so a recycled row does not keep the previous enterprise's badges.
        if (data.getIs_renzheng() == 1) {
            holder.setGone(R.id.renzhengTv, false);
        } else {
            holder.setGone(R.id.renzhengTv, true);
        }
        if (data.getIs_recommend() == 1) {
            holder.setGone(R.id.recommentTv, false);
        } else {
            holder.setGone(R.id.recommentTv, true);
        }
    }

    @Override
    public int getItemViewType(EnterpriseBean data, int viewIndex) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_qiye;
    }

}
