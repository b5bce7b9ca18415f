/*
 * Shows one search-field header and remembers its text across rebinds. When a row is bound with a
 * non-empty string, that string becomes the remembered text. When the string is empty, the
 * remembered text is put back with the cursor at its end. Every edit updates the remembered text,
 * and getPhone returns it. A tap on the contact icon passes the view and the bound string to the
 * child-view click listener.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.StringUtil;

public class VipBuyToUserHeaderAdapter extends BaseDelegateAdapter<String> {


    /**
     * Starts as "" so getPhone and the restore branch never see null. It keeps the latest typed or
     * bound text between binds.
     */
    private String searchText = "";

    public VipBuyToUserHeaderAdapter(Context context, LayoutHelper helper, int mViewType) {
        super(context,helper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(String bean, int position) {
        // Every item uses the view type given to the constructor.
        return mViewType;
    }



    @Override
    public void onBindHolder(BaseViewHolder holder, String bean, int position) {
        EditText editText = (EditText) holder.getView(R.id.searchEt);
        // Example: binding "abc" stores and shows "abc". A later bind with an empty string shows
        // "abc" again and puts the cursor at 3.
        if (!StringUtil.isEmpty(bean)) {
            searchText = bean;
            holder.setText(R.id.searchEt, bean);
        } else {
            holder.setText(R.id.searchEt, searchText);
            editText.setSelection(searchText.length());
        }
        // Keeps searchText in step with every edit, so getPhone reflects typing without a rebind.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
            }
        });

        holder.setOnClickListener(R.id.contactIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v,bean);
                }
            }
        });

    }

    /**
     * Returns the last typed or bound text, or "" if neither has happened.
     */
    public String getPhone() {
        return searchText;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.header_buy_vip_to_user;
    }
}
