/*
 * The subclass's one-argument instantiateItem supplies each page's view. The framework's
 * two-argument override adds that view to the container and returns it as the page key, and
 * destroyItem casts the key back to a View to remove it.
 */
package com.talvalia.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of an AutoScrollViewPager: the subclass makes the view of each page in
 * instantiateItem(position); this adds it to the pager and removes it again.
 */
public abstract class AutoScrollViewPagerAdapter extends PagerAdapter {
	protected AutoScrollViewPager autoScrollViewPager;

	public AutoScrollViewPagerAdapter(AutoScrollViewPager autoScrollViewPager) {
		this.autoScrollViewPager = autoScrollViewPager;
	}

	/** The view of the page at this position. */
	public abstract View instantiateItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = instantiateItem(position);
		// A view that still has a parent, such as one the subclass returns again, is detached
		// first, because addView throws for a view that already has a parent.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
