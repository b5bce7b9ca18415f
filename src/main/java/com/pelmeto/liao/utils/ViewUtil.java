/*
 * Static helper for dismissing the soft keyboard from any screen; it needs only the activity and
 * keeps no state.
 */
package com.pelmeto.liao.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 视图工具。com.pelmeto.liao.tools.ViewUtil extends this one.
 */
public class ViewUtil {

    /**
     * Hides the soft keyboard of the activity's focused view, if it is showing.
     */
    public static void closeKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still belongs to the activity's window, so its
        // token still lets the input method hide the keyboard.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
