/*
 * Renders TreeNodeBean rows and picks one of three layouts from each node's rank. Rank 1 and rank
 * 2 nodes have their own layouts. Every other rank shares a default layout, in which the icon
 * visibility and title colour depend on whether the node has children and the icon is indented by
 * depth. getItemViewType maps rank to a type and getLayoutId maps that type to a layout, so the
 * two switches must stay in step.
 */
package com.pelmeto.liao.module.xc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;
import com.pelmeto.liao.utils.StringUtil;

public class TreeAdapter extends BaseAdapter<TreeNodeBean> {


    public TreeAdapter(Context context) {
        super(context);
    }

    /**
     * These final fields have constant initialisers, which makes them constant variables, so the
     * switch in getLayoutId can use them as case labels.
     */
    private final int LAYOUT_RANK_ONE = 1;
    private final int LAYOUT_RANK_TWO = 2;
    private final int LAYOUT_RANK_DEFAULT = 3;


    @Override
    public int getItemViewType(TreeNodeBean bean, int position) {


        switch (bean.getRank()) {
            case 1:
                return LAYOUT_RANK_ONE;
            case 2:
                return LAYOUT_RANK_TWO;
            default:
                return LAYOUT_RANK_DEFAULT;
        }

    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case LAYOUT_RANK_ONE:
                return R.layout.item_rank_one;
            case LAYOUT_RANK_TWO:
                return R.layout.item_rank_two;
            default:
                return R.layout.item_rank_default;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TreeNodeBean bean, int position) {
        holder.itemView.setTag(position);
        holder.setText(R.id.titleTv, bean.getTitle());
        if (holder.getItemViewType() == LAYOUT_RANK_TWO) {
            holder.setImageUrl(mContext, R.id.iconIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url()));
        } else if (holder.getItemViewType() == LAYOUT_RANK_DEFAULT) {
            if(bean.getChildren() != null && bean.getChildren().size() > 0){
                holder.setVisiable(R.id.iconIv,true);
                holder.setTextColor(R.id.titleTv,Color.parseColor("#111111"));
            }else {
                holder.setVisiable(R.id.iconIv,false);
                holder.setTextColor(R.id.titleTv,Color.parseColor("#555555"));

            }

            // 按层级缩进图标
            ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) holder.getView(R.id.iconIv).getLayoutParams();
            int rank = bean.getRank();

            // The left margin is 26dp for rank 3 plus 16dp for each deeper level, with each part
            // converted to pixels separately; for example, rank 5 gives 26 + 2 × 16 = 58dp.
            // setMargins also sets the top, right and bottom margins to zero.
            mLayoutParams.setMargins(ScreenUtils.dpToPxInt(mContext,26) + (rank -3) * ScreenUtils.dpToPxInt(mContext,16), 0, 0, 0);
            holder.getView(R.id.iconIv).setLayoutParams(mLayoutParams);

        }
    }

}
