/*
 * Lists TaxBean records in item_sui rows, showing each invoice title and tax number. The beans
 * given to the constructor are added through addDataOnly, and no layout helper is passed to super;
 * onCreateLayoutHelper supplies a linear one instead.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.meeting.entity.TaxBean;

import java.util.ArrayList;

public class SuiListAdapter extends BaseDelegateAdapter<TaxBean> {
    public SuiListAdapter(Context mContext, ArrayList<TaxBean> beans) {
        super(mContext, null);
        addDataOnly(beans);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TaxBean bean, int position) {

        holder.setText(R.id.titleTv, bean.getInvoice_title())
                .setText(R.id.shuiNumTv, bean.getTax_number());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The single argument is the vlayout divider height, here 1.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(1);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(TaxBean taxBean, int datePosition) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sui;
    }
}
