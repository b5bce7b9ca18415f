/*
 * Shows rule entries as a title and a content text in one layout. It extends BaseAdapter, whose
 * constructor here takes only a context and no LayoutHelper.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.VipRuleBean;

public class VipRuleAdapter extends BaseAdapter<VipRuleBean> {

    public VipRuleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, VipRuleBean bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle()).setText(R.id.contentTv,bean.getContent());
    }

    @Override
    public int getItemViewType(VipRuleBean bean, int position) {
        // Every item returns 0, so a single layout type serves the whole list.
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_vip_rule;
    }
}
