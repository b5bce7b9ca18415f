/*
 * Shows each ChainEnterpriseBean as a row containing the company name and an optional
 * hangye_category label, using one layout and view type 0.
 */
package com.pelmeto.liao.module.xc.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.xc.entity.ChainEnterpriseBean;
import com.pelmeto.liao.utils.StringUtil;

public class ChainEnterpriseAdapter extends BaseAdapter<ChainEnterpriseBean> {


    public ChainEnterpriseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chain_enterprise;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ChainEnterpriseBean bean, int position) {
        holder.setText(R.id.titleTv,bean.getCompany_name());

        // When StringUtil.isEmpty reports the category empty, setGone gets true and no text is
        // written. Otherwise setGone gets false before the text is set, so a recycled row always
        // has its visibility reset.
        if(!StringUtil.isEmpty(bean.getHangye_category())){
            holder.setGone(R.id.hangyeTv,false);
            holder.setText(R.id.hangyeTv,bean.getHangye_category());
        }else {
            holder.setGone(R.id.hangyeTv,true);
        }
    }

    @Override
    public int getItemViewType(ChainEnterpriseBean bean, int position) {
        return 0;
    }
}
