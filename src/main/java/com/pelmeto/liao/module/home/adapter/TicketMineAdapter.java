/*
 * Lists the user's purchased tickets, showing each one's event title, time, location, quantity,
 * image, total price and category. There are two tap targets. The title opens the meeting detail
 * by id, while the rest of the row opens the ticket detail with the whole bean.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.entity.TicketResultBean;
import com.pelmeto.liao.module.home.view.TicketDetailActivity;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.utils.StringUtil;

public class TicketMineAdapter extends BaseAdapter<TicketResultBean> {
    public TicketMineAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final TicketResultBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getActivity_title())
                .setText(R.id.tv_time_value, bean.getTime())
                .setText(R.id.tv_address_value, bean.getLocation())
                .setText(R.id.tv_voteNum_value, bean.getQuantity()+"张")
                .setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_totalPrice, "总价：￥"+bean.getAmount())
                .setText(R.id.tv_category, bean.getTitle());
        holder.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a string under the plain key "id", so the receiving screen has
                // to read it as a string extra.
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                intent.putExtra("id", bean.getId()+"");
                mContext.startActivity(intent);
            }
        });
        // The title has its own click listener, so taps on the title are consumed there and do not
        // also trigger this row listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TicketDetailActivity.class);
                // Passing the bean as an extra compiles only if TicketResultBean is Serializable
                // or Parcelable, since putExtra has no other object overload.
                intent.putExtra(KeyConstant.KEY_BEAN, bean);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(TicketResultBean bean, int position) {
        return 0;
    }


    @Override
    public int getLayoutId(int position) {
        return R.layout.item_ticket_mine;
    }

}
