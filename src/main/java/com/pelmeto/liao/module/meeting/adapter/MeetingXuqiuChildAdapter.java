/*
 * Shows XChildBean options, each with a title row, a checked or unchecked icon, and an edit box
 * for checked options that accept input; typed text is written back into the bean. Tapping a title
 * row either selects only that option, clearing every item in mDatas (single mode), or toggles it
 * (multi mode), then rebinds the whole list so icons and edit boxes follow the new state.
 * Selection and typed content live on the beans themselves, so whoever supplied them reads the
 * results from those same objects.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.meeting.entity.XChildBean;
import com.pelmeto.liao.utils.StringUtil;

public class MeetingXuqiuChildAdapter extends BaseDelegateAdapter<XChildBean> {
    /**
     * When true, each tap leaves exactly one option checked; when false, options toggle
     * independently.
     */
    private boolean single;

    public MeetingXuqiuChildAdapter(Context context, boolean single) {
        super(context, null);
        this.single = single;

    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final XChildBean bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle());
        if (bean.isChecked()) {
            holder.setImageResource(R.id.statusIv, R.drawable.icon_gou_ren);
        } else {
            holder.setImageResource(R.id.statusIv, R.drawable.icon_gou_un);
        }
        // An empty title hides the whole title row, which also removes its tap target.
        if (StringUtil.isEmpty(bean.getTitle())) {
            holder.setGone(R.id.titleLl, true);
        } else {
            holder.setGone(R.id.titleLl, false);
        }
        // The edit box appears only when the option both takes input and is checked; otherwise it
        // is hidden.
        if (bean.isHasInput() && bean.isChecked()) {
            holder.setGone(R.id.contentEt, false);
            // The watcher from an earlier bind is removed before setText. Otherwise setting this
            // bean's text would fire the old watcher and overwrite the content of the bean that
            // row showed before.
            if (holder.getView(R.id.contentEt).getTag() instanceof TextWatcher) {
                ((EditText) holder.getView(R.id.contentEt)).removeTextChangedListener((TextWatcher) holder.getView(R.id.contentEt).getTag());
            }
            ((EditText) holder.getView(R.id.contentEt)).setText(bean.getContent());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Saves the trimmed text on every edit, e.g. typing "  abc " stores "abc".
                    bean.setContent(s.toString().trim());
                }
            };

            ((EditText) holder.getView(R.id.contentEt)).addTextChangedListener(textWatcher);
            // Keeping the watcher in the tag lets the next bind of this row find and remove it.
            holder.getView(R.id.contentEt).setTag(textWatcher);
        } else {
            holder.setGone(R.id.contentEt, true);
        }
        holder.setOnClickListener(R.id.titleLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every option in the adapter is unchecked first, then only the tapped one is
                // checked.
                if (single) {
                    //单选
                    for (XChildBean childBean : mDatas) {
                        childBean.setChecked(false);
                    }
                    bean.setChecked(true);
                } else {
                    if (bean.isChecked()) {
                        bean.setChecked(false);
                    } else {
                        bean.setChecked(true);
                    }
                }
                // The whole list is rebound, because a single-mode tap changes other rows' icons
                // as well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(XChildBean XChildBean, int datePosition) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_meeting_xuqiu_child;
    }
}
