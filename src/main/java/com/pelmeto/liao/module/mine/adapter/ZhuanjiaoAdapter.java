/*
 * Lists SalerBean users, each with an avatar loaded from a prefixed address and their real name.
 * Tapping submitBtn passes the view and that row's bean to the child-view listener, so the
 * receiver knows which user was picked. All rows share view type 0 and one layout.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.SalerBean;
import com.pelmeto.liao.utils.StringUtil;

public class ZhuanjiaoAdapter extends BaseDelegateAdapter<SalerBean> {

    public ZhuanjiaoAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SalerBean bean, int position) {
        holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrexUrlIfNeed(bean.getAvatar())).setText(R.id.userNameTv, bean.getReal_name());
        // The bean is captured at bind time. After a rebind, the button reports the bean of the
        // newly bound row.
        holder.setOnClickListener(R.id.submitBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v,bean);
                }
            }
        });
    }

    @Override
    public int getItemViewType(SalerBean bean, int position) {
        // A constant 0 means every row uses item_zhuanjiao_user.
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_zhuanjiao_user;
    }
}
