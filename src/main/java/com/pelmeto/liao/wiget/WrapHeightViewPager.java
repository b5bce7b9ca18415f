/*
 * onMeasure finds the view registered for mCurrentPosition. If that view has a natural height
 * above 0, it fixes the pager to exactly that height. resetHeight changes the position and asks
 * for a new layout, so a page must be registered through setObjectForPosition first for it to have
 * an effect.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager as tall as the page shown. Each page's view is registered with
 * setObjectForPosition; resetHeight(position) re-measures for that page.
 */
public class WrapHeightViewPager extends ViewPager {

    private int mCurrentPosition;
    private final Map<Integer, View> mChildrenViews = new HashMap<>();

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts at position 0; with no view registered there, measuring falls back to plain
        // ViewPager behaviour.
        View child = mChildrenViews.get(mCurrentPosition);
        if (child != null) {
            // Measured at the pager's width with no height limit, to learn how tall the page wants
            // to be.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            // A height of 0 keeps the parent's spec instead of collapsing the pager.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Makes the pager as tall as the page at position.
     */
    public void resetHeight(int position) {
        mCurrentPosition = position;
        requestLayout();
    }

    public void setObjectForPosition(View view, int position) {
        // A later registration for the same position replaces the earlier view.
        mChildrenViews.put(position, view);
    }
}
