/*
 * Lists downloaded files by name, one text view per row. All rows use view type 0 and the
 * item_my_download layout, and the LayoutHelper is passed to the base adapter.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.DownloadInfoBean;

public class MyDownloadAdapter extends BaseDelegateAdapter<DownloadInfoBean> {

    public MyDownloadAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(DownloadInfoBean downloadInfoBean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_my_download;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, DownloadInfoBean bean, int position) {
        // Only getFileName() is shown; no other field of the bean is bound.
        holder.setText(R.id.research_tv,bean.getFileName());
    }
}
