/*
 * Draws a horizontally scrolling row of text tabs for a ViewPager and keeps the highlighted tab in
 * step with the page. setViewPager has to come before notifyDataSetChanged, because both read the
 * pager. It also registers a page listener, so swipes and tab taps both end in setCurrentItem,
 * which colors the chosen tab and centers it. notifyDataSetChanged rebuilds every tab from the
 * adapter and has to be called again when pages or titles change.
 */
package com.common.views.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the ViewPager, titled by the adapter's page titles. Tapping a
 * tab shows its page; the tab of the page shown is selected and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView {
	/**
	 * Holds the tab TextViews in page order; setCurrentItem relies on child i being the tab for
	 * page i.
	 */
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Index of the highlighted tab, updated by every setCurrentItem call.
	 */
	private int selectedIndex;
	/**
	 * Kept as one object so setViewPager can remove this same listener from an earlier pager.
	 */
	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setCurrentItem(position);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		// The row wraps its content width so it can grow wider than the scroll view and be
		// scrolled.
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		// Unhooks the previous pager so its page changes no longer move this indicator's
		// selection.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageListener);
		}
		viewPager = view;
		// The pager is used at once, so it must not be null.
		viewPager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/** Makes the tabs again from the pager's adapter. */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// A pager with no adapter gives zero tabs, and the loop then never touches the adapter.
		int count = adapter == null ? 0 : adapter.getCount();
		// Converts 12 dp of side padding to pixels: at density 2 that is 24.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			final int index = i;
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			// A tap both changes the page and highlights the tab at once; if the page does change,
			// the listener calls setCurrentItem again with the same index.
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
					setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Clamps the pager's current page into the tab range: with 5 tabs and current item 7 it
		// gives 4. With no tabs it gives 0, and setCurrentItem then finds no child and scrolls
		// nothing.
		selectedIndex = Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0));
		setCurrentItem(selectedIndex);
	}

	/**
	 * Marks only tab item as selected, with red text and the rest dark gray; an out-of-range item
	 * leaves every tab unselected and skips the scroll.
	 */
	private void setCurrentItem(int item) {
		selectedIndex = item;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? Color.RED : Color.DKGRAY);
		}
		final View tab = tabLayout.getChildAt(item);
		if (tab != null) {
			// Posted so the scroll runs after layout, when the tab's position and width and this
			// view's width have been measured.
			post(new Runnable() {
				@Override
				public void run() {
					// Centers the tab: with tab left 300, tab width 100 and view width 400 it
					// scrolls to 300 - (400 - 100) / 2 = 150. The scroll view clamps values below
					// 0 or past the end.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}
}
