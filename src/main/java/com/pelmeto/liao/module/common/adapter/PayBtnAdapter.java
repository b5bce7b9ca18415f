/*
 * Shows each string as the text of one item_pay_btn row in a delegate adapter. The view type is
 * supplied by the caller and returned for every item.
 */
package com.pelmeto.liao.module.common.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class PayBtnAdapter extends BaseDelegateAdapter<String>{

    public PayBtnAdapter(Context context, int viewType) {
        super(context);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(String data, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, String data, int position) {
        holder.setText(R.id.btnTv,data);
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_pay_btn;
    }
}
