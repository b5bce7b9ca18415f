/*
 * Shows score-mall products in a delegate adapter, choosing a grid or a linear row layout from
 * mViewType. The constructor sets mViewType to 20, which gives the grid layout. Each row shows the
 * image, the title, and the price with its decimals cut off, plus a "积分" suffix. A tap on the cart
 * icon is passed to onChildViewClickLisenter together with the bean.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.ScoreProductBean;
import com.pelmeto.liao.utils.StringUtil;

public class ProductScoreAdapter extends BaseDelegateAdapter<ScoreProductBean>{

    public ProductScoreAdapter(Context context) {
        super(context);
        // 20 is the value getLayoutId checks for the grid layout, so the grid is the default until
        // setViewType changes it.
        mViewType=20;
    }

    @Override
    public int getItemViewType(ScoreProductBean bean, int position) {
        return mViewType;
    }

    /**
     * Every item reports mViewType, so all rows switch together, and any value other than 20
     * selects the linear layout.
     */
    public void setViewType(int mViewType) {
        this.mViewType = mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        if(viewType==20){
            return R.layout.item_product_grid_score;
        }else{
            return R.layout.item_product_linear_score;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ScoreProductBean bean, int position) {
        // The price is split on a literal dot and only the part before it is kept. For example,
        // "120.00" becomes "120 积分". A price with no dot is shown whole.
        holder.setImageUrl(mContext,R.id.iv_img, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_title,bean.getTitle())
                .setText(R.id.tv_xianjia, bean.getPrice().split("\\.")[0]+" 积分");
        TextView tvYuanjia= (TextView) holder.getView(R.id.tv_yuanjia);
        // The original price text is not set here, so tv_yuanjia keeps whatever the layout gives
        // it; only the strike-through comes from this code.
        tvYuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener is read when the click happens, not when the row is bound, so it can be
        // attached after binding.
        holder.setOnClickListener(R.id.iv_car, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
    }
}
