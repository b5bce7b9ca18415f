/*
 * Frame layout that wraps a SwipeRefreshLayout around the view a subclass creates. A pull from the
 * top arrives through the SwipeRefreshLayout listener. A subclass that reaches the end calls
 * onReachedEnd, which sets refreshingFromEnd instead of showing a spinner. Both kinds share
 * isRefreshing, so one can't start while the other runs, and both end on onRefreshComplete.
 */
package com.common.views.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A view of type T (made by createRefreshableView) that the user pulls down to refresh. The pull
 * is the served androidx SwipeRefreshLayout; the refresh goes to the OnRefreshListener, or to
 * OnRefreshListener2.onPullDownToRefresh. In a mode that allows pulling from the end,
 * PullToRefreshAdapterViewBase reports reaching the last row as a pull up (onRefresh or
 * onPullUpToRefresh). onRefreshComplete ends either.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		/**
		 * Only these two helpers read the mode, and DISABLED and MANUAL_REFRESH_ONLY permit
		 * neither pull.
		 */
		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum AnimationStyle {
		ROTATE, FLIP
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The texts of the refresh indicator. */
	public interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);
	}

	private final SwipeRefreshLayout swipeRefreshLayout;
	protected T mRefreshableView;
	/**
	 * The default matches the swipe layout's initially enabled state, so constructors that skip
	 * setMode need no extra call.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	/**
	 * Marks an end refresh, which has no spinner of its own.
	 */
	private boolean refreshingFromEnd;
	/**
	 * Puts the label on the swipe layout's content description, so nothing on screen shows it.
	 */
	private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			swipeRefreshLayout.setContentDescription(label);
		}
	};

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		swipeRefreshLayout = new SwipeRefreshLayout(context);
		// Called from this constructor, so it runs before the subclass's field initializers and
		// constructor body; it may use only its arguments.
		mRefreshableView = createRefreshableView(context, attrs);
		swipeRefreshLayout.addView(mRefreshableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(PullToRefreshBase.this);
				} else if (onRefreshListener2 != null) {
					onRefreshListener2.onPullDownToRefresh(PullToRefreshBase.this);
				} else {
					// With no listener, the spinner is stopped at once instead of spinning until
					// someone calls onRefreshComplete.
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, (AttributeSet) null);
		setMode(mode);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		this(context, mode);
	}

	/** Makes the view that is pulled; it is added below the refresh indicator. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public abstract Orientation getPullToRefreshScrollDirection();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		// The mode is kept for onReachedEnd. PULL_FROM_END turns the swipe off but still allows
		// end refreshes.
		swipeRefreshLayout.setEnabled(mode.permitsPullFromStart());
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		// Setting one listener clears the other, so at most one is ever called.
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public boolean isRefreshing() {
		return swipeRefreshLayout.isRefreshing() || refreshingFromEnd;
	}

	/** Ends the refresh that the last pull started. */
	public void onRefreshComplete() {
		// Clears both kinds of refresh, whichever one started.
		swipeRefreshLayout.setRefreshing(false);
		refreshingFromEnd = false;
	}

	/** Called by a subclass when its view has been scrolled to its end. */
	protected void onReachedEnd() {
		// Blocks a second end refresh while one runs, since refreshingFromEnd stays true until
		// onRefreshComplete. It also blocks one while a pull from the top is running.
		if (!mode.permitsPullFromEnd() || isRefreshing()) {
			return;
		}
		// With no listener the flag stays false, so a later reach of the end can try again.
		if (onRefreshListener != null) {
			refreshingFromEnd = true;
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			refreshingFromEnd = true;
			onRefreshListener2.onPullUpToRefresh(this);
		}
	}
}
