/*
 * Adapter base whose rows all allow swiping unless a subclass overrides that check.
 */
package com.pelmeto.liao.ui.draglistview;

import android.widget.BaseAdapter;

public abstract  class BaseSwipListAdapter extends BaseAdapter {
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }

}
