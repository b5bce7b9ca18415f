/*
 * Lists group members for selection with sticky alphabetic headers. Each row shows the name and
 * avatar, plus a status view that is enabled exactly when the bean is checked. Header ids, header
 * text and section lookup all derive from the first character of CharacterParser.getSelling
 * applied to the member's name. getPositionForSection scans the list for the first row with a
 * given initial so the list can jump there. Row taps go to an optional
 * OnRecyclerViewItemClickListener.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.view.iface.OnRecyclerViewItemClickListener;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.utils.CharacterParser;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ContactSelectAdapter extends BaseAdapter<GroupMemberBean> implements StickyRecyclerHeadersAdapter<BaseViewHolder> {
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public ContactSelectAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(GroupMemberBean cdata, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_contact_select;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean bean, final int position) {

        // The avatar is loaded from the bean's image path through the holder's setImageUrl using
        // this adapter's context.
        holder.setText(R.id.tv_name, bean.getName()).setImageUrl(mContext, R.id.iv_header, bean.getImg_url());

        // Both branches are needed because holders are recycled. The status view's enabled state
        // must be reset from isChecked on every bind.
        if (bean.isChecked()) {
            holder.getView(R.id.cb_status).setEnabled(true);
        } else {

            holder.getView(R.id.cb_status).setEnabled(false);
        }
        // A listener set through setOnRecyclerViewListener gets the row's taps in place of the
        // item click listener.
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position reported is the one captured when this row was last bound.
                    onRecyclerViewItemClickListener.onItemClick(position);
                }
            });
        }
    }


    @Override

    public long getHeaderId(int position) {
        // The header id is the first character of the converted name widened to long, so 'Z' gives
        // 90. An empty converted name gives -1, so that row gets no header.
        char[] cs = CharacterParser.getInstance().getSelling(mDatas.get(position).getName()).toCharArray();

        return cs.length == 0 ? -1 : cs[0];
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header view is inflated with attachToRoot false, so the sticky-header decoration can
        // measure and place it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_char, parent, false);

        return new BaseViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_char, CharacterParser.getInstance().getSelling(mDatas.get(position).getName()).substring(0, 1));
    }

    /**
     * The listener takes effect only for rows bound after this call, because onBindHolder attaches
     * it during binding.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewItemClickListener recyclerViewListener) {
        this.onRecyclerViewItemClickListener = recyclerViewListener;
    }

    /**
     * 滚动到section的位置
     */
    public int getPositionForSection(char section) {
        // The scan is linear from the top and compares characters exactly, so the section char
        // must match the converted name's first character. For example, 'B' returns the index of
        // the first member whose converted name starts with 'B', or -1 if there is none.
        for (int position = 0; position < getItemCount(); position++) {
            char[] cs = CharacterParser.getInstance().getSelling(mDatas.get(position).getName()).toCharArray();
            if (cs.length > 0 && cs[0] == section) {
                return position;
            }
        }
        return -1;
    }


}
