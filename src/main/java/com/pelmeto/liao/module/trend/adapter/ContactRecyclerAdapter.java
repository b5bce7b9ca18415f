/*
 * Shows contacts, each with a name and an avatar, under sticky letter headers. Every grouping step
 * uses the pinyin that CharacterParser produces for the name: getHeaderId takes its first
 * character as the group key, onBindHeaderViewHolder displays that character, and
 * getPositionForSection finds the first row whose pinyin starts with a given character. Sticky
 * headers group neighbouring rows that share an id, so the data must be sorted by pinyin or the
 * same letter header will appear more than once.
 */
package com.pelmeto.liao.module.trend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.OnRecyclerViewItemClickListener;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.module.trend.entity.WeiboContantBean;
import com.pelmeto.liao.utils.CharacterParser;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ContactRecyclerAdapter extends RecycleBaseAdapter<WeiboContantBean>implements StickyRecyclerHeadersAdapter<ViewHolderRecycleBase> {
    /**
     * This listener is handed to each holder when it is bound and stays null until
     * setOnRecyclerViewListener is called.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;


    public ContactRecyclerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
        return new ViewHolderRecycleBase(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderRecycleBase viewHolderRecycleBase= (ViewHolderRecycleBase) holder;

        viewHolderRecycleBase.setText(R.id.tv_name,mDatas.get(position).getName()).setImage(R.id.iv_header,mDatas.get(position).getAvatar());
        // The holder is its own click listener and reads the listener and position stored on it.
        // Setting both on every bind keeps a recycled holder pointing at its current row.
        viewHolderRecycleBase.setOnItemClickListener(onRecyclerViewItemClickListener);
        viewHolderRecycleBase.setmPosition(position);
        viewHolderRecycleBase.getConvertView().setOnClickListener(viewHolderRecycleBase);
    }

    /**
     * The header id is the char value of the first pinyin character. An empty name gets -1, which
     * the decoration reads as no header.
     */
    @Override
    public long getHeaderId(int position) {
        //getHeaderId决定那些item为同一个头部
        //返回相同头部id的item会被分到同一个组，在这里返回名字拼音的第一个字符
        String selling = CharacterParser.getInstance().getSelling(mDatas.get(position).getName());
        // For example, a name whose pinyin starts with 'Z' gets header id 90.
        return selling.isEmpty() ? -1 : selling.charAt(0);
    }

    @Override
    public ViewHolderRecycleBase onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_char, viewGroup,false);
        // Header holders always get view type 0, because the header adapter has only one kind.
        return new ViewHolderRecycleBase(view,0);
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolderRecycleBase viewHolderRecycleBase, int position) {
        // Shows the same first character that getHeaderId used as the key, so the label matches
        // the group.
        viewHolderRecycleBase.setText(R.id.tv_char, CharacterParser.getInstance().getSelling(mDatas.get(position).getName()).substring(0, 1));
    }

    public void setOnRecyclerViewListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }





    /**
     * 返回名字拼音首字符为该字符的第一个位置，没有则返回-1
     */
    public int getPositionForSection(char sectionChar) {
        for (int i = 0; i < getItemCount(); i++) {
            // A linear scan that returns the first match. startsWith is case-sensitive, so the
            // character passed in must be in the same case the parser produces.
            if (CharacterParser.getInstance().getSelling(mDatas.get(i).getName()).startsWith(String.valueOf(sectionChar))) {
                return i;
            }
        }
        return -1;
    }
}
