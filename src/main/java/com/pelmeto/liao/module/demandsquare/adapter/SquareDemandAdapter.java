/*
 * Fills one list that mixes demand rows and banner rows, both from SquareDemandBean.
 * getItemViewType maps listType 0 to mViewType and any other listType to mViewType + 1, and
 * getLayoutId turns that into item_square_demand or item_square_list_ad. onBindHolder reads the
 * holder's view type again to choose between filling demand fields and loading the banner image.
 * An edit/delete bar controlled by setIfShowEditDel is handled for both kinds, and
 * onCreateLayoutHelper gives the section a linear layout with a top margin.
 */
package com.pelmeto.liao.module.demandsquare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.utils.StringUtil;

public class SquareDemandAdapter extends BaseDelegateAdapter<SquareDemandBean> {

    private boolean ifShowEditDel = false;//用于标记是否显示编辑删除按钮

    public SquareDemandAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    public SquareDemandAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(SquareDemandBean bean, int position) {
        // Example: with mViewType 4, a demand bean returns 4 and a banner bean returns 5, so
        // demand and banner rows get distinct types and a holder built from one layout is never
        // bound as the other.
        if (bean.getListType() == 0) {//0表示为需求item,其他表示为Banner
            Log.i("TAG", "----mViewType:" + mViewType);
            return mViewType;
        }else {
            Log.i("TAG", "----mViewType:" + mViewType);
            return mViewType + 1;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Only mViewType gives the demand layout; mViewType + 1, or any other value, gives the ad
        // layout.
        if (viewType == mViewType) {
            return R.layout.item_square_demand;
        }else {
            return R.layout.item_square_list_ad;
        }
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, final SquareDemandBean bean, int position) {

        Log.i("TAG", "----getItemViewType():" + holder.getItemViewType() + ",mViewType:" + mViewType);

        // Branches on the holder's type rather than on listType, so the fields written always
        // match the layout the holder was built from.
        if (holder.getItemViewType() == mViewType) {
            // This is the same field filling as SquareDemand1Adapter: empty type, title, hangye,
            // yingyong and description get the placeholder, and other text goes in as given.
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

            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getCompany_logo())).placeholder(R.drawable.my_default_head).into(logoIv);

            // Visibility is set in both branches because holders are reused across beans.
            if (bean.getIs_daifa() == 1) {
                // 此需求为代发需求
                holder.setVisiable(R.id.tvSource, true);
                holder.setText(R.id.tvSource, "官方代发");
            } else {
                holder.setVisiable(R.id.tvSource, false);
            }

            // The badge is forced visible before the status check, so a recycled holder hidden for
            // an unknown status shows again.
            holder.setVisiable(R.id.tvOrderStatus, true);
            if (bean.getHandle_status() == 1) {//待审核

                holder.setText(R.id.tvOrderStatus, "审核中");
                holder.setTextColor(R.id.tvOrderStatus, Color.parseColor("#F2565A"));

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
        }else {
            // A null banner skips the image call entirely.
            if (bean.getBanner() != null) {
                holder.setImageUrl(mContext,R.id.bannerIv, StringUtil.addPrexUrlIfNeed(bean.getBanner().getImg_url()));
            }
        }

        // This block runs for banner rows too, after either branch above.
        if (ifShowEditDel) {
            holder.setVisiable(R.id.llEditDel,true);
            // Edit is shown only for handle_status 1 and removed otherwise, while delete is
            // offered for every status.
            if (bean.getHandle_status() == 1) {//待审核
                holder.setVisiable(R.id.tvEdit, true);
            }else {
                holder.setGone(R.id.tvEdit, true);
            }
            // Edit and delete both send the clicked view and the bean to one listener, which tells
            // them apart by the view; a missing listener drops the click.
            holder.setOnClickListener(R.id.tvEdit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v,bean);
                    }
                }
            });
            holder.setOnClickListener(R.id.tvDelete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v,bean);
                    }
                }
            });

        }else {
            holder.setGone(R.id.llEditDel, true);
        }

    }

    /**
     * Each call builds a new LinearLayoutHelper, and only its top margin is non-zero; the
     * setMargin arguments run left, top, right, bottom.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // This value becomes the top margin of the whole section. For example, 10dp is 30px at
        // density 3.0.
        int top = ScreenUtils.dpToPxInt(mContext, 10.0F);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMargin(0, top, 0, 0);
        return layoutHelper;
    }

    /**
     * The flag is read in onBindHolder, so rows already on screen change only when they are bound
     * again.
     */
    public void setIfShowEditDel(boolean ifShowEditDel) {
        this.ifShowEditDel = ifShowEditDel;
    }

}
