/*
 * Binds GongxuBean entries into item_gongxu rows of a plain list adapter. Each row shows the
 * poster's avatar and name, the posting time, title, description, taker count, a status label, and
 * up to three thumbnails taken from a comma-separated picture string. When the constructor type
 * equals TYPE_EDIT, the row also reveals an edit button whose clicks go to the shared child-view
 * click listener.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.GongxuBean;
import com.pelmeto.liao.utils.StringUtil;

public class GongxuAdapter extends BaseAdapter<GongxuBean> {
    public static int TYPE_EDIT = 1;//编辑模式
    /**
     * Defaults to 0 when the one-argument constructor is used, and in that case the edit-button
     * block is skipped.
     */
    private int type;

    public GongxuAdapter(Context context) {
        super(context);
    }

    public GongxuAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GongxuBean bean, final int position) {
        //用户头像
        holder.setImageUrl(mContext, R.id.head_show, StringUtil.addPrexUrlIfNeed(bean.getUser().getAvatar()))
                .setText(R.id.demand_name_tv, bean.getUser().getReal_name())
                .setText(R.id.demand_time_tv, bean.getAdd_time_str())
                .setText(R.id.name, bean.getDemand_title())
                .setText(R.id.desc, bean.getDemand_desc())
                .setText(R.id.jie_dan_count_tv, "有" + bean.getAccess_num() + "人接单");
        // Only status codes 2 and 13 get a label; any other value hides status_tv.
        if (bean.getHandle_status() == 2) {
            holder.setGone(R.id.status_tv, false);
            holder.setText(R.id.status_tv, "已结束");
        } else if (bean.getHandle_status() == 13) {
            holder.setGone(R.id.status_tv, false);
            holder.setText(R.id.status_tv, "进行中");
        } else {
            holder.setGone(R.id.status_tv, true);
        }

        //编辑按钮
        if (type == TYPE_EDIT) {
            holder.setGone(R.id.editTv, false);
            holder.setOnClickListener(R.id.editTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(view, bean, holder.getAdapterPosition());
                    }
                }
            });
        }
        String desc_pics = bean.getDesc_pics();
        if (!StringUtil.isEmpty(desc_pics)) {
            // For example, "a.jpg,b.jpg" splits into two entries. Children 0 and 1 load those
            // images, and child 2 becomes INVISIBLE.
            String[] split = desc_pics.split(",");
            if (split.length <= 0) {
                holder.setGone(R.id.item_img_ll, true);
            } else {
                holder.setGone(R.id.item_img_ll, false);
                // Walks exactly three children of item_img_ll, so any pictures beyond the third
                // are never shown.
                for (int j = 0; j < 3; j++) {
                    LinearLayout linearLayoutSmall = (LinearLayout) holder.getView(R.id.item_img_ll);
                    ImageView imageView = (ImageView) linearLayoutSmall.getChildAt(j);
                    if (j < split.length) {
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(split[j])).into(imageView);

                    } else {
                        // INVISIBLE rather than GONE keeps the remaining thumbnails in fixed
                        // slots.
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }

            }
        } else {
            holder.setGone(R.id.item_img_ll, true);
        }


    }

    @Override
    public int getItemViewType(GongxuBean gongxuBean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_gongxu;
    }
}
