/*
 * Only narrows return types: each builder-style override calls the wiget dialog's method and
 * returns this as the views type, so a chain such as builder().setTitle(...).addSheetItem(...)
 * keeps the narrower type and stays assignable to it; no state is added.
 */
package com.pelmeto.liao.views;

import android.content.Context;

/**
 * The older screens' name for com.pelmeto.liao.wiget.ActionSheetDialog (its SheetItemColor and
 * OnSheetItemClickListener are inherited); the builder methods answer this type.
 */
public class ActionSheetDialog extends com.pelmeto.liao.wiget.ActionSheetDialog {

	public ActionSheetDialog(Context context) {
		super(context);
	}

	@Override
	public ActionSheetDialog builder() {
		super.builder();
		return this;
	}

	@Override
	public ActionSheetDialog setTitle(String title) {
		super.setTitle(title);
		return this;
	}

	@Override
	public ActionSheetDialog setCancelable(boolean cancel) {
		super.setCancelable(cancel);
		return this;
	}

	@Override
	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		return this;
	}

	@Override
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		super.addSheetItem(strItem, color, listener);
		return this;
	}
}
