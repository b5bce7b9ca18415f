package com.pelmeto.liao.module.mine.view.iface;

/**
 * The company list view under the name the iface package gives it; the interface itself is
 * mine.view.ICompanySelfView.
 */
public interface ICompanySelfView extends com.pelmeto.liao.module.mine.view.ICompanySelfView {
}
