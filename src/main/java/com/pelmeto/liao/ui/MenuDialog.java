/*
 * Dialog without padding that sizes to its content, is placed with top-left gravity at coordinates
 * derived from an anchor view's screen location, and closes on an outside touch.
 */
package com.pelmeto.liao.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.talvalia.until.DensityUtil;
import com.pelmeto.liao.R;

public class MenuDialog extends Dialog {

	public MenuDialog(Context context, View anchor, int dx, int dy) {
		super(context, R.style.memu_dialog);
		init(anchor, dx, dy);
	}

	private void init(View anchor, int dx, int dy) {
		// Stays {0, 0} when anchor is null, so the position then comes only from the offsets.
		int[] location = new int[2];
		if (anchor != null)
			anchor.getLocationOnScreen(location);

		Window w = getWindow();
		LayoutParams lp = w.getAttributes();
		w.getDecorView().setPadding(0, 0, 0, 0);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		// dx and dy are subtracted, so positive values move the dialog left and up. The y position
		// also subtracts the density conversion of -16.
		lp.x = location[0] - DensityUtil.dip2px(getContext(), 0) - dx;
		lp.y = location[1] - DensityUtil.dip2px(getContext(), -16) - dy;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
		setCanceledOnTouchOutside(true);
	}
}
