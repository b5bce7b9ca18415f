/*
 * Wraps the adapter given to setAdapter in an inner adapter that lays out whole rows: header rows
 * first, then the items padded with empty cells to a full last row, then footer rows. Header and
 * footer views are kept in two lists, each inside a layout that measures itself to the grid's
 * content width. The inner adapter reads those lists and the column count on every call. Adding a
 * header or footer, a change in the wrapped adapter, or a measure that finds a new column count
 * all call notifyDataSetChanged. That call first refreshes the cached column count, so cell
 * positions follow the current layout.
 */
package com.talvalia.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items and footer views below them, each as wide as the
 * grid. A header or footer takes a whole row: its view sits in the row's first cell, stretched
 * over the row, and the other cells stay empty. Positions given to item listeners count those
 * cells too; the adapter that the grid reports maps them (getItem is null for them).
 */
public class HeaderGridView extends GridView {
	/**
	 * Shared with the inner adapter, which gives each entry one row; the order of adding is the
	 * order of rows.
	 */
	private final List<FullWidthLayout> headers = new ArrayList<FullWidthLayout>();
	private final List<FullWidthLayout> footers = new ArrayList<FullWidthLayout>();
	private HeaderFooterAdapter wrapper;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		headers.add(new FullWidthLayout(v));
		if (wrapper != null) wrapper.notifyDataSetChanged();
	}

	/** As addHeaderView(v); header rows take no item clicks, whatever isSelectable says. */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		addHeaderView(v);
	}

	public void addFooterView(View v) {
		footers.add(new FullWidthLayout(v));
		if (wrapper != null) wrapper.notifyDataSetChanged();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters the old wrapper from the adapter it wraps, so a replaced adapter's changes
		// no longer reach this grid.
		if (wrapper != null) wrapper.release();
		wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
		super.setAdapter(wrapper);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is only known after measuring and can change with the width; a stale
		// count would put headers and items in the wrong cells, so a mismatch forces a refresh.
		if (wrapper != null && wrapper.columns != columns()) {
			wrapper.notifyDataSetChanged();
		}
	}

	private int columns() {
		// Never below 1, so the divisions in itemCells and getView cannot divide by zero.
		return Math.max(1, getNumColumns());
	}

	/** Holds a header or footer view and measures it as wide as the grid's content. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(View child) {
			super(HeaderGridView.this.getContext());
			// A view can have only one parent, and addView throws if the child still has one.
			if (child.getParent() instanceof ViewGroup) {
				((ViewGroup) child.getParent()).removeView(child);
			}
			addView(child);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			// Before the grid has a width, or when its padding takes all of it, the cell's own
			// spec is kept.
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private class HeaderFooterAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private int columns;
		/**
		 * Forwards the wrapped adapter's changes as changes of this adapter; onChanged goes
		 * through the override below, so the column count is refreshed too.
		 */
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderFooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Cached so that getCount and getView agree between refreshes; notifyDataSetChanged
			// renews it.
			this.columns = columns();
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public void notifyDataSetChanged() {
			columns = columns();
			super.notifyDataSetChanged();
		}

		private int itemCells() {
			int n = adapter.getCount();
			// Rounds the item count up to whole rows so that footers start in column 0: with 3
			// columns, 7 items take 9 cells, 6 take 6 and 0 take 0.
			return (n + columns - 1) / columns * columns;
		}

		@Override
		public int getCount() {
			// Example: 2 headers, 3 columns, 7 items and 1 footer give 6 + 9 + 3 = 18 cells.
			return headers.size() * columns + itemCells() + footers.size() * columns;
		}

		/** The item's position in the wrapped adapter, or -1 for a header, footer or empty cell. */
		private int itemPosition(int position) {
			int p = position - headers.size() * columns;
			// In that example, positions 6 to 12 map to items 0 to 6, while 13 and 14 are padding
			// cells and give -1.
			return p >= 0 && p < adapter.getCount() ? p : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Headers, footers and padding cells are disabled, so not every position is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = itemPosition(position);
			return p >= 0 && adapter.isEnabled(p);
		}

		@Override
		public Object getItem(int position) {
			int p = itemPosition(position);
			return p >= 0 ? adapter.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = itemPosition(position);
			return p >= 0 ? adapter.getItemId(p) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int p = itemPosition(position);
			// Non-item cells get the type that list widgets leave out of recycling, so header and
			// footer views are not kept as scrap for item rows.
			return p >= 0 ? adapter.getItemViewType(p) : ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = itemPosition(position);
			if (p >= 0) {
				return adapter.getView(p, convertView, parent);
			}
			int headerCells = headers.size() * columns;
			if (position < headerCells) {
				// Only the first cell of a header row holds the header view: with 3 columns,
				// position 3 is header 1, and positions 1, 2, 4 and 5 get blank views.
				return position % columns == 0 ? headers.get(position / columns) : new View(getContext());
			}
			int footerPosition = position - headerCells - itemCells();
			// In the example, position 15 is footer 0 and positions 16 and 17 are blank; padding
			// cells 13 and 14 give a negative footerPosition and fall through to a blank view.
			if (footerPosition >= 0 && footerPosition % columns == 0) {
				return footers.get(footerPosition / columns);
			}
			return new View(getContext());
		}
	}
}
