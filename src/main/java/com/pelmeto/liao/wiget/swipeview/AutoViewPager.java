/*
 * Auto-advance runs on one main-thread Handler. start clears any queued nextPage and posts it
 * again only when there are at least two pages and a positive interval. Each run of nextPage posts
 * itself again, so one loop keeps going. A touch down, or detaching from the window, removes the
 * queued run; a touch up, a cancel or attaching calls start again. init must come first, since it
 * sets interval, the adapter and the indicator link that start depends on.
 */
package com.pelmeto.liao.wiget.swipeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A banner pager: its height follows the width at the ratio of setRate, and with more than one
 * page it moves to the next page every interval ms (after the last it starts over), pausing while
 * touched. An optional LinearIndicator shows the current page.
 */
public class AutoViewPager extends ViewPager {

    private int rateWidth;
    private int rateHeight;
    private int interval;
    private LinearIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Checked again on every tick, because the adapter can change after start; with one
            // page or none the tick turns nothing and only reschedules.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps to the start: with 3 pages, item 2 goes to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // Posted again whether or not a page turned, so the loop runs until removeCallbacks
            // stops it.
            handler.postDelayed(this, interval);
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height = width * height / width, e.g. setRate(375, 60).
     */
    public void setRate(int width, int height) {
        rateWidth = width;
        rateHeight = height;
        // A new measure pass lets onMeasure apply the new ratio.
        requestLayout();
    }

    public void init(BaseViewPagerAdapter adapter, int interval) {
        init(adapter, null, interval);
    }

    public void init(BaseViewPagerAdapter adapter, LinearIndicator indicator, int interval) {
        this.interval = interval;
        this.indicator = indicator;
        setAdapter(adapter);
        if (indicator != null) {
            // The number of dots is read from the adapter once, here.
            indicator.setCount(adapter.getCount());
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Reads the field rather than the parameter, so it always updates the
                    // indicator set by the latest init.
                    AutoViewPager.this.indicator.setCurrent(position);
                }
            });
        }
        start();
    }

    private void start() {
        // Removing first keeps repeated calls from queuing a second callback, which would turn
        // pages twice as often.
        handler.removeCallbacks(nextPage);
        if (getAdapter() != null && getAdapter().getCount() > 1 && interval > 0) {
            handler.postDelayed(nextPage, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops the timer at the first finger down so it cannot turn the page during a drag; every
        // event still reaches super, so paging by hand works as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(nextPage);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            start();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching so no turn stays queued while the view is off the window.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both parts must be positive; otherwise the parent's height spec is used unchanged, and
        // the division below never gets a zero divisor.
        if (rateWidth > 0 && rateHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: setRate(375, 60) on a width of 1080 px gives 1080 * 60 / 375 = 172 px
            // (integer division drops the .8), forced as EXACTLY.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * rateHeight / rateWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
