/*
 * Hides the on-screen keyboard of whichever view has the focus in an activity.
 */
package com.common.views.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class HideSoftInput {
	/** Hides the keyboard of the view that has the focus in the activity, if one has it. */
	public static void hiddenSoft(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is done.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With HIDE_NOT_ALWAYS the keyboard stays up if it was forced open with SHOW_FORCED.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
