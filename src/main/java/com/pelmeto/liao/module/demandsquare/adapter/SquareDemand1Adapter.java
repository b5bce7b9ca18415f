/*
 * Binds SquareDemandBean records into item_square_demand rows with a single view type. Empty text
 * fields fall back to a placeholder, some behind a fixed label prefix. The company logo loads
 * through Glide, and two badges, tvSource and tvOrderStatus, are shown or hidden from is_daifa and
 * handle_status. When the inherited keyWord is non-empty, the title view is told to highlight it.
 */
package com.pelmeto.liao.module.demandsquare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.HighlightTextView;

public class SquareDemand1Adapter extends BaseDelegateAdapter<SquareDemandBean> {
    public SquareDemand1Adapter(Context context, int viewType) {
        super(context, viewType);
    }

    public SquareDemand1Adapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(SquareDemandBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final SquareDemandBean bean, int position) {
        // tvDemandName is cast to HighlightTextView, and the keyword is passed only when it is
        // non-empty.
        if (!TextUtils.isEmpty(keyWord)) {
            ((HighlightTextView)holder.getView(R.id.tvDemandName)).setHighlightText(keyWord);
        }

        Log.i("TAG", "----getItemViewType():" + holder.getItemViewType() + ",mViewType:" + mViewType);

        // Company name, time and counts go in as given, and click and access_num pass through
        // String.valueOf; for example, an empty hangye_str yields the label followed by the
        // placeholder.
        holder.setText(R.id.tvDemandType, TextUtils.isEmpty(bean.getLeibie_str()) ? "暂无" : bean.getLeibie_str())
                .setText(R.id.tvDemandName, "" + (TextUtils.isEmpty(bean.getDemand_title()) ? "暂无" : bean.getDemand_title()))
                .setText(R.id.tvHangyeProperty, "行业属性:" + (TextUtils.isEmpty(bean.getHangye_str()) ? "暂无" : bean.getHangye_str()))
                .setText(R.id.tvYingyongComponent, "应用部件:" + (TextUtils.isEmpty(bean.getYingyong()) ? "暂无" : bean.getYingyong()))
                .setText(R.id.tvDemandDescription, "需求描述:" + (!TextUtils.isEmpty(bean.getDemand_desc()) ? bean.getDemand_desc() : "暂无"))
                .setText(R.id.tvCompanyName, bean.getCompany_name())
                .setText(R.id.tvSubmitTime, bean.getAdd_time_str())
                .setText(R.id.tvScanCount, String.valueOf(bean.getClick()))
                .setText(R.id.tvJiedanCount, String.valueOf(bean.getAccess_num()));

        ImageView logoIv = (ImageView) holder.itemView.findViewById(R.id.logoIv);

        // The logo path goes through StringUtil.addPrexUrlIfNeed, and my_default_head shows while
        // it loads.
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getCompany_logo())).placeholder(R.drawable.my_default_head).into(logoIv);

        // Only is_daifa == 1 shows the source badge; visibility is set both ways because recycled
        // rows keep the previous visibility.
        if (bean.getIs_daifa() == 1) {
            // 此需求为代发需求
            holder.setText(R.id.tvSource, "官方代发");
            holder.setVisiable(R.id.tvSource, true);
        } else {
            holder.setVisiable(R.id.tvSource, false);
        }

        // Only statuses 1, 2 and 13 show the badge. Any other value hides it.
        holder.setVisiable(R.id.tvOrderStatus, true);
        // The badge is made visible first so that a row recycled from a hidden case shows again.
        // Status 2 takes its text color from the gray_font resource, while 1 and 13 use a fixed
        // red value and the red stroke background.
        if (bean.getHandle_status() == 1) {//待审核

            holder.setText(R.id.tvOrderStatus, "审核中");
            holder.setTextColor(R.id.tvOrderStatus, Color.parseColor("#F2565A"));

            // The background drawable is replaced as well, so a recycled row does not keep the
            // gray frame from a status 2 row.
            holder.setBackgroundRes(R.id.tvOrderStatus, R.drawable.bg_round_red_stroken_18);
        } else if (bean.getHandle_status() == 2) {//已结束
            holder.setText(R.id.tvOrderStatus, "已结束");
            holder.setTextColor(R.id.tvOrderStatus, mContext.getResources().getColor(R.color.gray_font));

            holder.setBackgroundRes(R.id.tvOrderStatus, R.drawable.bg_round_gray_stroken_18);
        } else if (bean.getHandle_status() == 13) {//待接单

            holder.setText(R.id.tvOrderStatus, "可接单");
            holder.setTextColor(R.id.tvOrderStatus, Color.parseColor("#F2565A"));

            holder.setBackgroundRes(R.id.tvOrderStatus, R.drawable.bg_round_red_stroken_18);
        } else {
            holder.setVisiable(R.id.tvOrderStatus, false);
        }

    }


    @Override
    public int getLayoutId(int position) {
        return R.layout.item_square_demand;
    }
}
