/*
 * Soft keyboard helpers built on a global layout listener on the root view. The listener measures
 * how much of the window the keyboard covers and passes that height to a per-use callback, which
 * either shifts a view or pads it.
 */
package cn.bramemex.mvp.rx.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers: hide it, and keep a view above it while it is shown.
 */
public class KeyboardUtils {
    private final InputMethodManager imm;

    private KeyboardUtils(Context context) {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Returns a new helper on every call; nothing is cached.
     */
    public static KeyboardUtils getInstance(Context context) {
        return new KeyboardUtils(context);
    }

    public void hideKeyboard(View view) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Moves a floating view (an input bar at the bottom) up by the keyboard's height. */
    public static void initFloatLayout(Context context, final View view) {
        watchKeyboard(view, new KeyboardListener() {
            @Override
            public void onHeight(int height) {
                // A negative translation lifts the view, and a height of 0 puts it back.
                view.setTranslationY(-height);
            }
        });
    }

    /** Pads the bottom of an input layout by the keyboard's height so its fields can scroll above it. */
    public static void initInputLayout(Context context, final View view) {
        // The original padding is captured once, so each callback sets the padding from this base
        // and repeated layouts don't add up. For example, 16 px plus an 800 px keyboard gives 816,
        // and it returns to 16 when the keyboard closes.
        final int bottom = view.getPaddingBottom();
        watchKeyboard(view, new KeyboardListener() {
            @Override
            public void onHeight(int height) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom + height);
            }
        });
    }

    private interface KeyboardListener {
        void onHeight(int height);
    }

    private static void watchKeyboard(View view, final KeyboardListener listener) {
        final View root = view.getRootView();
        // Fires on every layout pass of the window, not only on keyboard changes, so the callback
        // can repeat with the same height.
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int hidden = root.getHeight() - visible.bottom;
            // Less than a fifth of the screen is the navigation bar, not a keyboard.
            listener.onHeight(hidden > root.getHeight() / 5 ? hidden : 0);
        });
    }
}
