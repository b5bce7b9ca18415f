/*
 * Fills a grid with one square text cell per emoji name plus a trailing delete-icon cell, each
 * itemWidth pixels on a side. The delete cell is built fresh on every call, while text cells reuse
 * convertView when it is already a TextView and only have their text replaced.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeto.liao.R;

import java.util.List;

public class EmojiGridViewAdapter extends BaseAdapter {
    private List<String> emotionNames;
    private Context context;
    private int itemWidth;

    public EmojiGridViewAdapter(Context context, List<String> emotionNames,
                                int itemWidth) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemWidth = itemWidth;
    }

    // one extra cell at the end holds the delete button
    @Override
    public int getCount() {
        return emotionNames.size() + 1;
    }

    /**
     * Valid only for positions below emotionNames.size(); the last position belongs to the delete
     * cell and has no name, so get would throw there.
     */
    @Override
    public String getItem(int position) {
        return this.emotionNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                itemWidth, itemWidth);

        // With 20 names getCount is 21, so position 20 is the delete cell.
        if (position == getCount() - 1) {
            ImageView imageView = new ImageView(context);
            // Padding is a seventh of the cell width on every side, e.g. itemWidth 70 gives 10 px.
            imageView.setPadding(itemWidth / 7, itemWidth / 7, itemWidth / 7, itemWidth / 7);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.compose_emotion_delete);
            return imageView;
        } else {
            // The type check keeps a recycled delete-cell ImageView from being cast and reused as
            // a text cell.
            if (convertView == null || !(convertView instanceof TextView)) {
                convertView = new TextView(this.context);
                ((TextView) convertView).setTextSize(24f);
                ((TextView) convertView).setTextColor(Color.BLACK);
                convertView.setPadding(itemWidth / 7, itemWidth / 7, itemWidth / 7, itemWidth / 7);
                convertView.setLayoutParams(params);
            }

            String emojiName = this.emotionNames.get(position);
            ((TextView) convertView).setText(emojiName);

            return convertView;
        }

    }
}
