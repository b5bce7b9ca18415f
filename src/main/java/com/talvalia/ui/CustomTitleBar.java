/*
 * init makes three FrameLayout slots once, and addSlots places them at the left, centre and right.
 * Click listeners sit on the slots, not on the views put into them, and call the current listener
 * if there is one. setContentView clears the bar and so takes the slots out. The next setLeftView,
 * setCenterView or setRightView sees the detached slot and rebuilds the three slots, which drops
 * the content view; the other slots come back with the views they held before.
 */
package com.talvalia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The title bar of the older screens: a left, a centre and a right place, each holding the view
 * the screen puts there. A tap on the left or right view goes to the TitleClickListener.
 * setContentView puts one view in place of all three.
 */
public class CustomTitleBar extends RelativeLayout {

	/** Taps on the left and right views of the bar. */
	public interface TitleClickListener {
		void onLeftClick(View v);

		void onRightClick(View v);
	}

	private FrameLayout leftLayout;
	private FrameLayout centerLayout;
	private FrameLayout rightLayout;
	private TitleClickListener listener;

	public CustomTitleBar(Context context) {
		super(context);
		init();
	}

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 48 dp as a floor, for example 96 px at density 2; taller content can still make the bar
		// taller.
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		leftLayout = new FrameLayout(getContext());
		centerLayout = new FrameLayout(getContext());
		rightLayout = new FrameLayout(getContext());
		addSlots();
		// A child view with its own click listener takes the tap itself, and the slot then reports
		// nothing.
		leftLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onLeftClick(v);
			}
		});
		rightLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onRightClick(v);
			}
		});
	}

	private void addSlots() {
		// Each slot gets new LayoutParams, because addRule changes the object it is called on and
		// each slot needs its own rules.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(leftLayout, lp);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(centerLayout, lp);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(rightLayout, lp);
	}

	private void put(FrameLayout slot, View view) {
		if (slot.getParent() == null) {
			removeAllViews();
			addSlots();
		}
		// Only the slot being set is cleared; passing null leaves that slot empty.
		slot.removeAllViews();
		if (view != null) {
			// Adding a view that is still in another parent would throw, so it is taken out first.
			detach(view);
			slot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public void setLeftView(View view) {
		put(leftLayout, view);
	}

	public void setCenterView(View view) {
		put(centerLayout, view);
	}

	public void setRightView(View view) {
		put(rightLayout, view);
	}

	/** Replaces the three places by this one view, filling the bar. */
	public void setContentView(View view) {
		removeAllViews();
		// view must not be null here, unlike in the slot setters, because detach reads its parent.
		detach(view);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnTitleListener(TitleClickListener listener) {
		this.listener = listener;
	}
}
