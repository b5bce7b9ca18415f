/*
 * Single-method callback that is handed a SwipeMenu to fill in.
 */
package com.pelmeto.liao.ui.draglistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
