/*
 * Draws cells for one section of the HangeyeSingleAdapter picker, showing the checked state like
 * HangyeSecondAdapter, but it handles taps itself. Each tap first fires the parent's refresh
 * callback, then takes one of five paths: open TagAddActivity for result with request code 999,
 * uncheck the cell, select only this cell when the category id is 3156, refuse with a toast once
 * the shared AppApplication count reaches its max, or check the cell and raise the count. The
 * owner sets the category id and refresh listener; without setCategoryId, mCategoryId stays 0.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.util.ToastUtil;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.view.HangyeCategoryNewActivity;
import com.pelmeto.liao.module.contact.view.TagAddActivity;

public class HangyeSingleSecondAdapter extends BaseAdapter<SortItem> {

    /**
     * Parent callback set through setOnRefreshClickListener; when it is null the tap skips the
     * refresh step.
     */
    private HangeyeSingleAdapter.OnRefreshClickListener onRefreshClickListener;

    public HangyeSingleSecondAdapter(Context context) {
        super(context);
    }

    private String content;

    /**
     * Sent as the KEY_CATEGORY string and compared with 3156 to pick the single-select path.
     */
    private int mCategoryId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCategoryId(int categoryId) {
        this.mCategoryId = categoryId;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SortItem bean, int position) {
        holder.setText(R.id.tv_category, bean.getTitle());

        if (bean.isChecked()) {
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_category).setBackgroundResource(R.drawable.bg_round_green_hangye);
        } else {
            holder.getView(R.id.iv_check).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_category).setBackgroundResource(R.drawable.bg_round_gray_hangye);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The refresh runs before the branches below, so anything the parent clears is
                // already cleared when bean.isChecked() is read. In HangeyeSingleAdapter that
                // means every child of every section is unchecked and the outer list is redrawn.
                if (onRefreshClickListener != null) {
                    onRefreshClickListener.onRefresh();
                }

                // mContext must be a HangyeCategoryNewActivity for this cast; any other host
                // throws ClassCastException.
                if ("+添加标签".equals(bean.getItem())) {
                    ((HangyeCategoryNewActivity) mContext).startActivityForResult(new Intent(mContext, TagAddActivity.class)
                            .putExtra("KEY_CATEGORY", mCategoryId + ""), 999);
                } else if (bean.isChecked()) {
                    bean.setChecked(false);
                    AppApplication.getInstance().setHangyeCurrentSize(AppApplication.getInstance().getHangyeCurrentSize() - 1);
                    notifyDataSetChanged();
                } else if (mCategoryId == 3156) {
                    for (SortItem item : getDatas()) {
                        item.setChecked(false);
                    }
                    bean.setChecked(true);
                    notifyDataSetChanged();
                } else if (AppApplication.getInstance().getHangyeCurrentSize() >= AppApplication.getInstance().getHangyeMaxSize()) {
                    String content = "最多只能选择" + AppApplication.getInstance().getHangyeMaxSize() + "个行业";
                    ToastUtil.showShort(mContext, content);
                } else {
                    bean.setChecked(true);
                    AppApplication.getInstance().setHangyeCurrentSize(AppApplication.getInstance().getHangyeCurrentSize() + 1);
                    notifyDataSetChanged();
                }

            }
        });

        // Both branches set a colour because holders are reused, so the add cell's green never
        // carries over to a normal cell.
        if ("+添加标签".equals(bean.getItem())) {
            ((TextView) holder.getView(R.id.tv_category)).setTextColor(Color.parseColor("#06be6a"));
        } else {
            ((TextView) holder.getView(R.id.tv_category)).setTextColor(Color.parseColor("#000000"));
        }

    }


    public void setOnRefreshClickListener(HangeyeSingleAdapter.OnRefreshClickListener onRefreshClickListener) {
        this.onRefreshClickListener = onRefreshClickListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hangye_second;
    }


    @Override
    public int getItemViewType(SortItem sortItem, int position) {
        return 0;
    }
}
