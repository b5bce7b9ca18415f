/*
 * Shows SortItem title and value pairs, with each value in an EditText. When canEdit is set, typed
 * text is written back to the item through a TextChangeWatch bound to the row's position. The
 * watcher is stored on the EditText as a tag under R.id.item_value, added only while the field has
 * focus, and removed at the start of each bind.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;

public class ContactCardItemAdapter extends BaseAdapter<SortItem> {
    private boolean canEdit = false;

    public ContactCardItemAdapter(Context context, boolean canEdit) {
        super(context);
        this.canEdit = canEdit;
    }

    @Override
    public int getItemViewType(SortItem resultBean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_contact_card;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final SortItem bean, final int position) {
        // The old watcher must be removed first. Otherwise the setText below would fire it and
        // write this item's value into the item at the holder's previous position.
        Object oldWatch = holder.getView(R.id.item_value).getTag(R.id.item_value);
        if (oldWatch instanceof TextWatcher) {
            ((EditText) holder.getView(R.id.item_value)).removeTextChangedListener((TextWatcher) oldWatch);
        }
        // The field is disabled when the adapter is not editable.
        holder.getView(R.id.item_value).setEnabled(canEdit);
        holder.setText(R.id.item_title, getDatas().get(position).getTitle())
                .setText(R.id.item_value, getDatas().get(position).getValue());
        // The row view is tagged with its position.
        holder.itemView.setTag(position);

        if (canEdit) {
            ((EditText) holder.getView(R.id.item_value)).setHint("请填写内容");
            // A new watcher is made for each bind and holds the current position. It is stored as
            // a tag so that the next bind of this holder can remove it.
            final TextChangeWatch mTextChangeWatch = new TextChangeWatch(position);
            holder.getView(R.id.item_value).setTag(R.id.item_value, mTextChangeWatch);
            ((EditText) holder.getView(R.id.item_value)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((EditText) v).addTextChangedListener(mTextChangeWatch);
                    } else {
                        ((EditText) v).removeTextChangedListener(mTextChangeWatch);
                        ((EditText) v).clearFocus();
                    }
                }
            });
            // A field that already has focus gets no focus-change callback, so the watcher is
            // added directly.
            if (holder.getView(R.id.item_value).hasFocus()) {
                ((EditText) holder.getView(R.id.item_value)).addTextChangedListener(mTextChangeWatch);
            }

        } else {
            ((EditText) holder.getView(R.id.item_value)).setHint("暂未填写");
        }

    }

    /**
     * Writes every edit into the SortItem at mPosition, which is fixed when the watcher is
     * created.
     */
    class TextChangeWatch implements TextWatcher {
        private int mPosition;

        public TextChangeWatch(int position) {
            this.mPosition = position;
        }

        @Override
        public void afterTextChanged(Editable s) {
            getDatas().get(mPosition).setValue(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    }
}
