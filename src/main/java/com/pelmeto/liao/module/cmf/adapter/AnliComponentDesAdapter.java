/*
 * Shows an editable list of component entries, each with name, material and craft fields, and
 * writes every edit straight back into the matching bean in mDatas. Rows are labelled by position
 * starting from one. The first row's remove button is hidden, so the interface cannot remove that
 * row. Tapping remove on any later row deletes its bean and redraws the whole list.
 */
package com.pelmeto.liao.module.cmf.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.bramemex.mvp.rx.util.Logger;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cmf.entity.AnliComponentDesBean;

public class AnliComponentDesAdapter extends BaseDelegateAdapter<AnliComponentDesBean> {

    public AnliComponentDesAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(AnliComponentDesBean anliComponentDesBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AnliComponentDesBean anliComponent, int position) {
        // This stops the RecyclerView from reusing this holder for another row, so each row's
        // fields and the watchers added below stay tied to the row they were bound for.
        holder.setIsRecyclable(false);

        Logger.d("-----------size:" + mDatas.size());
        // The label uses position plus one: position 0 shows the prefix followed by 1, and
        // position 2 shows it followed by 3.
        holder.setText(R.id.tvDesTitleName, "部件" + (position + 1));

        // A null or empty title, material or craft shows as an empty field instead of passing null
        // to setText.
        holder.setText(R.id.etComponentName, (TextUtils.isEmpty(anliComponent.getTitle()) ? "" : anliComponent.getTitle()));
        holder.setText(R.id.etMaterialName, (TextUtils.isEmpty(anliComponent.getMaterial()) ? "" : anliComponent.getMaterial()));
        holder.setText(R.id.etGongyiName, (TextUtils.isEmpty(anliComponent.getCraft()) ? "" : anliComponent.getCraft()));

        // Visibility is set in both branches, so position 0 always has its remove button hidden
        // and every other row shows it.
        if (position == 0) {
            holder.setGone(R.id.cancleIv, true);
        } else {
            holder.setVisiable(R.id.cancleIv, true);
        }
        holder.setOnClickListener(R.id.cancleIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is removed at the position captured during this bind;
                // notifyDataSetChanged then rebinds every row, which renumbers the labels and
                // refreshes the positions the listeners capture.
                mDatas.remove(position);
                AnliComponentDesAdapter.this.notifyDataSetChanged();

            }
        });


        final EditText etComponentName = (EditText) holder.itemView.findViewById(R.id.etComponentName);
        // These watchers are added after the setText calls above, so filling the fields during the
        // bind does not fire them. Each later edit is copied into the bean at this row's position
        // when afterTextChanged runs.
        etComponentName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                mDatas.get(position).setTitle(editable.toString());
            }
        });
        // The same write-back applies to the material field, through setMaterial.
        final EditText etMaterialName = (EditText) holder.itemView.findViewById(R.id.etMaterialName);
        etMaterialName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mDatas.get(position).setMaterial(editable.toString());

            }
        });
        // The same write-back applies to the craft field, through setCraft.
        final EditText etGongyiName = (EditText) holder.itemView.findViewById(R.id.etGongyiName);
        etGongyiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mDatas.get(position).setCraft(editable.toString());

            }
        });

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_anli_component_des;
    }
}
