/*
 * Delegate-list adapter typed to ClgModuleBean and built on a caller-supplied LayoutHelper. It
 * reports layout id 0 and view type 0 for every item, and its bind step writes nothing into the
 * holder.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.clg.entity.ClgModuleBean;

public class ClgSecondAdadater extends BaseDelegateAdapter<ClgModuleBean> {


    public ClgSecondAdadater(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getLayoutId(int viewType) {
        return 0;
    }

    @Override
    public int getItemViewType(ClgModuleBean bean, int position) {
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ClgModuleBean clgModuleBean, int position) {

    }
}
