/*
 * Lists payment methods as rows with an icon, a title and a check icon. Once a row is tapped,
 * exactly one method is checked. The selection lives in each PayTypeBean's checked flag, which
 * onBindHolder reads to pick the check icon.
 */
package com.pelmeto.liao.module.common.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.PayTypeBean;

public class PayMethodAdapter extends BaseDelegateAdapter<PayTypeBean> {

    public PayMethodAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context , layoutHelper);
        mViewType = viewType;
        mRowClickCallsListener = true;
    }

    @Override
    public int getItemViewType(PayTypeBean data, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final PayTypeBean bean, int position) {
        holder.setImageResource(R.id.iconIv,bean.getDrawableRes())
                .setText(R.id.titleTv,bean.getTitle());
        if (bean.isChecked()) {
            holder.setImageResource(R.id.statusIv, R.drawable.icon_check_select);
        }else {
            holder.setImageResource(R.id.statusIv, R.drawable.icon_check_normal);
        }
        // Each tap clears the flag on every item, sets it on the tapped one and redraws the whole
        // list, so the previously checked row's icon updates too. The listener is told only after
        // the data reflects the new choice.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (PayTypeBean payTypeBean : getDatas()){
                    payTypeBean.setChecked(false);
                }
                bean.setChecked(true);
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_pay_type;
    }

}
