/*
 * Shows privileges as key-value rows, with the title in the key view and the content in the value
 * view.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.Privilege;

import java.util.ArrayList;

public class PrivilegeAdapter extends BaseDelegateAdapter<Privilege> {

    public PrivilegeAdapter(Context context, ArrayList<Privilege> privileges) {
        super(context);
        // The list given to the constructor is loaded with addDataOnly, so the adapter holds its
        // rows from creation without a separate addData call.
        addDataOnly(privileges);
    }

    @Override
    public int getItemViewType(Privilege privilege, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_privilege;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Privilege privilege, int position) {
        holder.setText(R.id.keyTv,privilege.getTitle())
                .setText(R.id.valueTv,privilege.getContent());
    }
}
