/*
 * Binds GroupMessage rows into item_tongzhi with title, time and content. A tap on the row hands
 * the bean's jump data to RouterUtil to open a page.
 */
package com.pelmeto.liao.module.user.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.user.entity.GroupMessage;
import com.pelmeto.liao.utils.RouterUtil;

public class GroupTongzhiAdapter extends BaseDelegateAdapter<GroupMessage> {

    public GroupTongzhiAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(GroupMessage bean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_tongzhi;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder,final GroupMessage bean, int position) {
        // The text is read from getDatas() at position, while the click uses the bean parameter.
        // Both must point to the same item for a row to stay consistent.
        holder.setText(R.id.tv_title, getDatas().get(position).getTitle())
                .setText(R.id.tv_time, getDatas().get(position).getAdd_time_show())
                .setText(R.id.tv_content, getDatas().get(position).getContent());

        // The listener is replaced on each bind, so a recycled row routes using the bean it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtil.getInstance().doPageRouter(mContext, bean.getJumpDic());
            }
        });

    }


}
