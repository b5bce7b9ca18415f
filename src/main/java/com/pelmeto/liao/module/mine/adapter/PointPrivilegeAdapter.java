/*
 * Lists point privileges with a title, button text, a summary and a remote icon. The tv_task
 * button is routed through RouterUtil using the bean's jump data.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.PointPrivilegeBean;
import com.pelmeto.liao.utils.RouterUtil;

public class PointPrivilegeAdapter extends BaseDelegateAdapter<PointPrivilegeBean> {

    public PointPrivilegeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(PointPrivilegeBean pointPrivilegeBean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_point_privilege;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final PointPrivilegeBean bean, int position) {
        // Text and icon are read through getDatas().get(position), while the click handler uses
        // the bean parameter.
        holder.setText(R.id.tv_title, getDatas().get(position).getTitle())
                .setText(R.id.tv_task, getDatas().get(position).getBtn_title())
                .setText(R.id.tv_score, getDatas().get(position).getZhaiyao())
                .setImageUrl(mContext, R.id.iv_icon, getDatas().get(position).getImg_url());
        // INVISIBLE hides tv_process but keeps its layout space, so the row's other views do not
        // shift.
        holder.getView(R.id.tv_process).setVisibility(View.INVISIBLE);
        //处理跳转

        holder.getView(R.id.tv_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump data is passed unchanged to doPageRouter together with the adapter's
                // context.
                RouterUtil.getInstance().doPageRouter(mContext, bean.getJumpDic());
            }
        });

    }

}
