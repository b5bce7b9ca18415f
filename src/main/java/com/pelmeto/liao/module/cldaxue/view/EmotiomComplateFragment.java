/*
 * Builds its whole view in code. It reads two ints from the arguments and turns the chosen code
 * point range into one-emoji strings. These go to EmojiGridViewAdapter with a per-cell width in a
 * seven-column grid. The click listener comes from the shared GlobalOnItemClickManagerUtils
 * instance, so every page of a panel feeds the same target.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.pelmeto.liao.module.cldaxue.adapter.EmojiGridViewAdapter;
import com.pelmeto.liao.utils.GlobalOnItemClickManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the emoji panel: a grid of emoji of the set named by the EMOTION_MAP_TYPE argument
 * (1 general, 2 the second set; "type" 7 picks the face set for the group tab), ending with a
 * delete cell. Taps go to the listener of GlobalOnItemClickManagerUtils, which writes into the
 * EditText the panel is bound to.
 */
public class EmotiomComplateFragment extends Fragment {
    private static final int COLUMNS = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments or keys fall back to map type 1 and type 0, which select the last
        // range below.
        int mapType = args == null ? 1 : args.getInt("EMOTION_MAP_TYPE", 1);
        int type = args == null ? 0 : args.getInt("type", 0);

        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(COLUMNS);
        // Integer division splits the screen evenly; a 1080-pixel width gives 154 per cell,
        // leaving 2 pixels unused.
        int itemWidth = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        gridView.setAdapter(new EmojiGridViewAdapter(getActivity(), emotionNames(mapType, type), itemWidth));
        gridView.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity()).getOnItemClickListener());
        return gridView;
    }

    /**
     * The emoji of a page, as Unicode code point ranges: faces for type 7, nature for map type 2,
     * food and objects otherwise.
     */
    private static List<String> emotionNames(int mapType, int type) {
        int first;
        int last;
        // type is checked first, so type 7 gives the faces whatever the map type is.
        if (type == 7) {
            first = 0x1F600;
            last = 0x1F637;
        } else if (mapType == 2) {
            first = 0x1F400;
            last = 0x1F437;
        } else {
            first = 0x1F345;
            last = 0x1F37C;
        }
        List<String> names = new ArrayList<>();
        // Bounds are inclusive; each range spans 0x38 code points, 56 emoji, which fill exactly
        // eight rows of seven.
        for (int codePoint = first; codePoint <= last; codePoint++) {
            // These code points lie above U+FFFF, so toChars returns a surrogate pair and each
            // string is two chars long.
            names.add(new String(Character.toChars(codePoint)));
        }
        return names;
    }
}
