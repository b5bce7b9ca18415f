/*
 * Adapts MemberMultiBean items into item_contact rows grouped under sticky one-character headers.
 * A row's header id and header text both come from the first character of CharacterParser's
 * getSelling result for the item's title, so getHeaderId, onBindHeaderViewHolder and
 * getPositionForSection must keep using that same derivation to stay consistent. Row taps go to a
 * listener supplied through setOnRecyclerViewListener, and every row uses one view type.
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
import com.pelmeto.liao.module.contact.entity.MemberMultiBean;
import com.pelmeto.liao.utils.CharacterParser;
import com.pelmeto.liao.utils.StringUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ChatDataAdapter extends BaseAdapter<MemberMultiBean> implements
        StickyRecyclerHeadersAdapter<BaseViewHolder> {


    /**
     * Stays null until setOnRecyclerViewListener is called; taps are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public ChatDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_contact;
      }
    @Override
    public void onBindHolder(BaseViewHolder holder, final MemberMultiBean bean, final int position) {
        holder.setText(R.id.tv_name, mDatas.get(position).getTitle())
                .setImageUrl(mContext, R.id.iv_header, StringUtil.addPrexUrlIfNeed(bean.getImg_url()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(position);
                }
            }
        });
    }
    @Override
    public long getHeaderId(int i) {
        // Rows whose getSelling result starts with the same char share a header id; for example a
        // result beginning with 'A' yields 65, while an empty result yields -1.
        char[] cs = CharacterParser.getInstance().getSelling(mDatas.get(i).getTitle()).toCharArray();
        return cs.length == 0 ? -1 : cs[0];
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_char, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder viewholder, int position) {
        // Header text is that same first character, so it matches the grouping chosen by
        // getHeaderId.
        viewholder.setText(R.id.tv_char,
                CharacterParser.getInstance().getSelling(mDatas.get(position).getTitle()).substring(0, 1));
    }


    public void setOnRecyclerViewListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    @Override
    public int getItemViewType(MemberMultiBean bean, int i) {
        return 0;
    }


    /**
     * Linear scan returning the first index whose getSelling result starts with section, or -1
     * when nothing matches; that first hit marks a section's start only if items are ordered by
     * that character.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            char[] cs = CharacterParser.getInstance().getSelling(mDatas.get(i).getTitle()).toCharArray();
            if (cs.length > 0 && cs[0] == section) {
                return i;
            }
        }
        return -1;
    }
}
