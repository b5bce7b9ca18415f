/*
 * Routes taps on emoji grid cells into whichever EditText is attached at that moment. The single
 * shared instance holds that EditText, and listeners from getOnItemClickListener read it at tap
 * time, so calling attachToEditText again redirects listeners already set on the grids.
 */
package com.pelmeto.liao.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.pelmeto.liao.module.cldaxue.adapter.EmojiGridViewAdapter;

/**
 * Writes taps on the emoji grids into the EditText the panel is attached to. One instance for the
 * app.
 */
public class GlobalOnItemClickManagerUtils {

    private static GlobalOnItemClickManagerUtils instance;
    private EditText mEditText;

    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils();
        }
        return instance;
    }

    /**
     * Replaces the EditText that was attached before.
     */
    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * The last cell of an EmojiGridViewAdapter deletes the character before the cursor; any other
     * cell inserts its emoji at the cursor. Does nothing while no EditText is attached.
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Covers taps that arrive before any attachToEditText call.
                if (mEditText == null) {
                    return;
                }
                Object adapter = parent.getAdapter();
                // Taps from grids backed by any other adapter are ignored.
                if (adapter instanceof EmojiGridViewAdapter) {
                    EmojiGridViewAdapter emojiAdapter = (EmojiGridViewAdapter) adapter;
                    if (position == emojiAdapter.getCount() - 1) {
                        // A DEL key event makes the EditText delete as if the key had been
                        // pressed, instead of editing the text directly.
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        // getSelectionStart is -1 when the field has no selection; that clamps to
                        // 0 and inserts at the front.
                        int start = Math.max(mEditText.getSelectionStart(), 0);
                        mEditText.getText().insert(start, emojiAdapter.getItem(position));
                    }
                }
            }
        };
    }
}
