/*
 * Lists users from WeiboContantBean items and shows a placeholder row for any item whose id is
 * empty. getItemViewType picks the type for each item, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills and wires only the normal rows. Placeholder rows get no data
 * and no click listener.
 */
package com.pelmeto.liao.module.trend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.trend.entity.WeiboContantBean;
import com.pelmeto.liao.utils.StringUtil;

public class WeiboThumupAdapter extends RecycleBaseAdapter<WeiboContantBean> {
    private final int LAYOUT_NORMAL = 1;//普通布局
    private final int LAYOUT_NODATA = 2;//没有数据布局
    public WeiboThumupAdapter(Context context) {
        super(context);
    }
    @Override
    public int getItemViewType(int position) {
        // An empty id marks the no-data item, so a list holding a single blank bean shows only the
        // empty layout.
        if(StringUtil.isEmpty(getDatas().get(position).getId()))  return LAYOUT_NODATA;
        return LAYOUT_NORMAL;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        if(viewType==LAYOUT_NORMAL) convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weibo_user, parent, false);
         else convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weibo_zan_nodata, parent, false);
        return new ViewHolderRecycleBase(convertView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        mHolder.setmPosition(position);
        // The type is read from the holder, which matches the layout it was inflated with in
        // onCreateViewHolder.
        final int type = holder.getItemViewType();
        if(type==LAYOUT_NORMAL) {
            WeiboContantBean bean = getDatas().get(position);
            // tv_zhiwei joins company and zhiwei with a space, and the fan count is prefixed with
            // its label.
            mHolder.setImage(R.id.iv_header, bean.getAvatar())
                    .setText(R.id.tv_userName, bean.getName())
                    .setText(R.id.tv_zhiwei, bean.getCompany() + " " + bean.getZhiwei())
                    .setText(R.id.tv_fensi_count, "粉丝：" + bean.getFans_count());
            if (!StringUtil.isEmpty(bean.getWeiboV_logo())) {
                mHolder.getView(R.id.iv_renzhen).setVisibility(View.VISIBLE);
                mHolder.setImage(R.id.iv_renzhen, bean.getWeiboV_logo());
            } else {
                mHolder.getView(R.id.iv_renzhen).setVisibility(View.GONE);
            }

            // A weiboM above zero turns the name orange and shows the M logo. Both branches set
            // the colour, so a reused holder never keeps the wrong one.
            if (bean.getWeiboM()>0) {
                ((TextView)mHolder.getView(R.id.tv_userName)).setTextColor(Color.parseColor("#fe932a"));
                mHolder.getView(R.id.iv_m_logo).setVisibility(View.VISIBLE);
                mHolder.setImage(R.id.iv_m_logo, bean.getWeiboM_logo());
            } else {
                ((TextView)mHolder.getView(R.id.tv_userName)).setTextColor(Color.parseColor("#1e1e1e"));
                mHolder.getView(R.id.iv_m_logo).setVisibility(View.GONE);
            }
            // Opens GroupMemberDetailNewActivity with this user's id and KEY_FROM_TYPE 6, reading
            // the bean by stored position at tap time.
            mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                            .putExtra("KEY_ID", getDatas().get(mHolder.getmPosition()).getId())
                            .putExtra("KEY_FROM_TYPE", 6));
                }
            });
        }

    }

}
