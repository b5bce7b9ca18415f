package com.pelmeto.liao.base;

/**
 * The same listener as module.common.view.iface.OnRecyclerViewItemClickListener, under the name
 * that ViewHolderRecycleBase and the trend adapters import.
 */
public interface OnRecyclerViewItemClickListener
        extends com.pelmeto.liao.module.common.view.iface.OnRecyclerViewItemClickListener {
}
