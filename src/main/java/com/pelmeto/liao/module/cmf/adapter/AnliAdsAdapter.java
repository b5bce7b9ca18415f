/*
 * Renders a single promotion block from the include_kaitong_cmf_vip layout and ignores the item
 * data. Both its text button and its image button open CommonWebViewActivity, titled with the
 * cmf_vip_introduce string.
 */
package com.pelmeto.liao.module.cmf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;

public class AnliAdsAdapter extends BaseDelegateAdapter<Object> {

    /**
     * The layout helper and the view type come from the caller, so the section's placement is set
     * where the adapter is built; getItemViewType returns this stored type for every item.
     */
    public AnliAdsAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(Object item, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object data, int position) {
        // The two listeners are identical, and the only extra put on the Intent is KEY_TITLE.
        holder.setOnClickListener(R.id.tvKaitongVip1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", mContext.getString(R.string.cmf_vip_introduce)));
            }
        });

        holder.setOnClickListener(R.id.cmfBtnIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", mContext.getString(R.string.cmf_vip_introduce)));
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {

        return R.layout.include_kaitong_cmf_vip;
    }
}
