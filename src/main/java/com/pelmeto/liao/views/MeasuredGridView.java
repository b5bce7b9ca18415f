/*
 * Only forwards its constructors to GridViewWithoutScroll so layouts can use this name; it adds no
 * behaviour.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.util.AttributeSet;

import com.talvalia.ui.GridViewWithoutScroll;

/**
 * Another name for com.talvalia.ui.GridViewWithoutScroll: a GridView as tall as all its rows.
 */
public class MeasuredGridView extends GridViewWithoutScroll {
	public MeasuredGridView(Context context) {
		super(context);
	}

	public MeasuredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
