/*
 * Dialog set up entirely in its constructor: no title bar, the given content view, a window width
 * converted from dp to pixels, and a height that wraps the content.
 */
package com.pelmeto.liao.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the given view, widthDp wide, in the given style.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, View contentView, int widthDp, int style) {
		super(context, style);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			// Adding 0.5 before the cast rounds to the nearest pixel: 301 dp at density 1.5 is
			// 451.5 px, stored as 452.
			lp.width = (int) (widthDp * context.getResources().getDisplayMetrics().density + 0.5f);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
	}
}
