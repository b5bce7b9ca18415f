package com.pelmeto.liao.base;

/**
 * Item click listener type of RecycleBaseAdapter2 (stored there, not yet called).
 */
public interface OnRecyclerItemClick {
}
