/*
 * Adds no behaviour: each constructor passes its arguments straight to HeaderGridView, so layouts
 * and code can use this class name.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.util.AttributeSet;

import com.talvalia.ui.HeaderGridView;

/**
 * The material grid's name for com.talvalia.ui.HeaderGridView, a GridView with full-width header
 * and footer rows.
 */
public class GridViewWithHeaderAndFooter extends HeaderGridView {
	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
