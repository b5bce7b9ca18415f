/*
 * Delegate adapter whose rows are strings but whose buy button does not depend on the row. Its
 * state comes from the shared detailBean, which setDetailBean stores before rebinding every row.
 * The view type given at construction is returned for every position, and every row uses one
 * layout.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseDetailBean;

/**
 * Description：选集底部购买栏
 * The buy row under the course materials: it shows the price until the course is bought, and a
 * tap on tvBuy goes to the child view listener with the row's item.
 */
public class CailiaoDaxueCourseXuanjiZiliaoAdapter extends BaseDelegateAdapter<String> {
    private CailiaoDaxueCourseDetailBean detailBean;

    public CailiaoDaxueCourseXuanjiZiliaoAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        // mViewType is inherited from BaseDelegateAdapter; getItemViewType returns it unchanged
        // for every row.
        mViewType = viewType;
    }

    public void setDetailBean(CailiaoDaxueCourseDetailBean detailBean) {
        this.detailBean = detailBean;
        // A full rebind is needed because onBindHolder reads detailBean, not the row data, so no
        // row would change otherwise.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(String bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, String bean, int position) {
        // Hidden once bought (hasBuy 1); before the detail arrives the row shows no price.
        boolean bought = detailBean != null && detailBean.getHasBuy() == 1;
        holder.setGone(R.id.tvBuy, bought);
        if (detailBean != null && !bought) {
            // The price is a double, so a price of 99 is concatenated as "¥99.0", with the
            // trailing ".0".
            holder.setText(R.id.tvBuy, "购买课程 ¥" + detailBean.getPrice());
        }
        // The listener is attached even when the button is gone, wrapping the row's string in
        // ChildClick.
        holder.setOnClickListener(R.id.tvBuy, new ChildClick(bean));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_course_xuanji_ziliao;
    }
}
