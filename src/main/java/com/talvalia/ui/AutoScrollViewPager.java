/*
 * One main-thread Handler runs scrollTask, which posts itself again after each turn. StartScroll
 * removes any queued task before posting, so repeated calls keep a single loop, and DestoryView
 * removes it. The loop also ends by itself when the adapter is missing or empty, or at the last
 * page when canCricle is false; after that only StartScroll restarts it.
 */
package com.talvalia.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page every period once StartScroll is called. With
 * setCanCricle(true) it goes from the last page back to the first; without, it stops at the last.
 * DestoryView stops it.
 */
public class AutoScrollViewPager extends ViewPager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean canCricle;
	private int period;
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter == null || adapter.getCount() == 0) {
				return;
			}
			int next = getCurrentItem() + 1;
			if (next >= adapter.getCount()) {
				if (!canCricle) {
					return;
				}
				// Jumps back without animation so the pager does not sweep back across every page.
				setCurrentItem(0, false);
			} else {
				// Forward turns are animated.
				setCurrentItem(next, true);
			}
			handler.postDelayed(this, period);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanCricle(boolean canCricle) {
		this.canCricle = canCricle;
	}

	/** Starts turning the pages, one every period milliseconds. */
	public void StartScroll(int period) {
		this.period = period;
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, period);
	}

	/** Stops turning the pages. */
	public void DestoryView() {
		handler.removeCallbacks(scrollTask);
	}
}
