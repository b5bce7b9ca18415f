/*
 * Delegate adapter that shows SortItems as tags and changes their checked state on click according
 * to the SelectMode set through setSelectType. The two single modes uncheck every item in this
 * adapter's list and then check the clicked one. The two multi modes flip only the clicked item.
 * Each click refreshes the whole adapter.
 */
package com.pelmeto.liao.module.edit.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.entity.SelectMode;

public class SelectSecondTagAdapter extends BaseDelegateAdapter<SortItem> {
    /**
     * Must be set through setSelectType before the first click, since switching on a null
     * selectMode throws a NullPointerException.
     */
    private SelectMode selectMode;
    public SelectSecondTagAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        mViewType=viewType;
    }

    @Override
    public int getItemViewType(SortItem bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final SortItem bean, int position) {
        holder.setText(R.id.tagTv,bean.getTitle());
        // A checked item is drawn by disabling its tag view, so the layout's disabled state is
        // what shows the selection.
        if(bean.isChecked()){
            holder.setEnable(R.id.tagTv,false);
        }else{
            holder.setEnable(R.id.tagTv,true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DOUBLE_SINGLE_ONLY has no case, so it falls to default and changes nothing
                // before the refresh.
                switch (selectMode){
                    case SINGLE_SINGLE:
                        // Clearing reaches only this adapter's mDatas, so items held by other
                        // adapters keep their state.
                        for (SortItem data : mDatas) {
                            data.setChecked(false);
                        }
                        bean.setChecked(true);
                        break;
                    case SINGLE_MULTI:
                        if(bean.isChecked()){
                            bean.setChecked(false);
                        }else{
                            bean.setChecked(true);
                        }
                        break;
                    case DOUBLE_SINGLE:
                        for (SortItem data : mDatas) {
                            data.setChecked(false);
                        }
                        bean.setChecked(true);
                        break;
                    case DOUBLE_MULTI:
                        if(bean.isChecked()){
                            bean.setChecked(false);
                        }else{
                            bean.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }

                notifyDataSetChanged();
            }
        });
    }

    public void setSelectType(SelectMode selectType) {
        this.selectMode = selectType;
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.item_select_second;
    }
}
