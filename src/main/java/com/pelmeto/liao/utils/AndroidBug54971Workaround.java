package com.pelmeto.liao.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a view above the soft keyboard on screens where adjustResize has no effect (full-screen
 * or translucent status bar): whenever the visible area changes, the view's height is set to the
 * part of it that is still visible.
 */
public class AndroidBug54971Workaround {

    private final View mChildOfContent;
    private int usableHeightPrevious;
    private final ViewGroup.LayoutParams frameLayoutParams;

    public static void assistActivity(View view) {
        new AndroidBug54971Workaround(view);
    }

    private AndroidBug54971Workaround(View view) {
        mChildOfContent = view;
        frameLayoutParams = view.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (frameLayoutParams == null || usableHeightNow == usableHeightPrevious) {
            return;
        }
        int totalHeight = mChildOfContent.getRootView().getHeight();
        int heightDifference = totalHeight - usableHeightNow;
        if (heightDifference > totalHeight / 4) {
            // The keyboard is up: shrink to what stays visible above it.
            int[] location = new int[2];
            mChildOfContent.getLocationOnScreen(location);
            frameLayoutParams.height = usableHeightNow - location[1];
        } else {
            frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
