/*
 * AutoViewPager's init calls setCount with the adapter's size, and its page-change listener calls
 * setCurrent. Both methods are package-private, so only code in this package drives the dots.
 * setCount rebuilds every child; setCurrent repaints every child.
 */
package com.pelmeto.liao.wiget.swipeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page dots for an AutoViewPager; the dot of the current page is highlighted.
 */
public class LinearIndicator extends LinearLayout {

    public LinearIndicator(Context context) {
        this(context, null);
    }

    public LinearIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * One dot per page; no dots for a single page.
     */
    void setCount(int count) {
        removeAllViews();
        if (count <= 1) {
            return;
        }
        // Six dp in pixels: at density 3.0 this is 18 px with 9 px margins on each side, so
        // neighbouring dots are 18 px apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        // After a rebuild the first dot is highlighted, matching a pager that starts at page 0.
        setCurrent(0);
    }

    void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own drawable on every call; one drawable shared by all views would
            // show the same colour on all of them. A position outside the dots leaves every dot in
            // the dimmer colour.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            getChildAt(i).setBackground(dot);
        }
    }
}
