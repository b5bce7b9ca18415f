/*
 * Narrows the views ActionSheetDialog's chain once more and adds an addSheetItem overload that
 * takes this class's own SheetItemColor. That overload passes every item on with the wiget
 * dialog's Black colour, whatever value of this enum is given. The inherited overload that takes
 * the wiget colour can still be called.
 */
package com.pelmeto.liao.views;

import android.content.Context;

/**
 * The action sheet of the profile and company screens: an ActionSheetDialog whose items are grey.
 */
public class CustomActionSheetDialog extends ActionSheetDialog {

	/** The item colours of this sheet. */
	public enum SheetItemColor {
		GRAY
	}

	public CustomActionSheetDialog(Context context) {
		super(context);
	}

	@Override
	public CustomActionSheetDialog builder() {
		super.builder();
		return this;
	}

	@Override
	public CustomActionSheetDialog setTitle(String title) {
		super.setTitle(title);
		return this;
	}

	@Override
	public CustomActionSheetDialog setCancelable(boolean cancel) {
		super.setCancelable(cancel);
		return this;
	}

	@Override
	public CustomActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public CustomActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		super.addSheetItem(strItem, com.pelmeto.liao.wiget.ActionSheetDialog.SheetItemColor.Black, listener);
		return this;
	}
}
