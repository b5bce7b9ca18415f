/*
 * Item callbacks by adapter position: onItemClick returns nothing, while onItemLongClick returns a
 * boolean.
 */
package com.pelmeto.liao.module.common.view.iface;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
