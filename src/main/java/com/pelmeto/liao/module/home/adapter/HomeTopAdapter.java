/*
 * Binds one fixed header row from item_home_top into a delegate list, reporting the view type
 * given to its constructor and passing taps on searchEt to the shared child-click listener
 * together with the bound string.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class HomeTopAdapter  extends BaseDelegateAdapter<String> {

    public HomeTopAdapter( Context context,int viewType) {
        super(context);
        this.mViewType = viewType;
    }


    @Override
    public int getItemViewType(String bean, int position) {

        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final String bean, final int position) {
        if (bean != null) {
            bean.length();
        }

        // The listener is set again on every bind, so a recycled holder reports its current
        // string; a tap does nothing when no child-click listener is registered.
        holder.setOnClickListener(R.id.searchEt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_top;
    }
}
