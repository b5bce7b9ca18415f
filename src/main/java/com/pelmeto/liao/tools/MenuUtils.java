/*
 * Shows a bottom-anchored dialog menu built from parallel title and id arrays, with one row per
 * title and then a cancel row. Each showMenu call creates a fresh AlertDialog and fills its
 * main_layout with inflated rows that share the caller's click listener. showMenu(boolean) stores
 * the flag that initChildMenu reads, so the flag must be set before the rows are built.
 */
package com.pelmeto.liao.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeto.liao.R;

public class MenuUtils {
	private AlertDialog dlg;
	private Context mContext;
	String[] titles;
	int[] ids;
	OnClickListener listener;
	int parentLayoutParamType = 1;
	private boolean mIsDeleteMenu;

	public MenuUtils(Context ctx, String[] titles, int[] ids, OnClickListener listener) {
		mContext = ctx;
		this.titles = titles;
		this.ids = ids;
		this.listener = listener;
	}

	public void showMenu() {
		dlg = new AlertDialog.Builder(mContext).create();
		dlg.setCanceledOnTouchOutside(true);
		// The window's content, animation, gravity and size are set after show(), replacing the
		// dialog's default content.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.popupwindow_layout);
		window.setWindowAnimations(R.style.menu_style);
		window.setGravity(Gravity.BOTTOM);
		// Types 1 and 2 both give a full-width, content-height window; any other value keeps the
		// window's default size.
		if (parentLayoutParamType == 1) {
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else if (parentLayoutParamType == 2) {
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		LinearLayout mainLayout = (LinearLayout) window
				.findViewById(R.id.main_layout);

		initChildMenu(titles, ids, listener, mainLayout);
	}

	public void showMenu(boolean isShowDeleteMenu) {
		mIsDeleteMenu = isShowDeleteMenu;
		showMenu();
	}

	/**
	 * dlg is only assigned by showMenu, so calling this first throws a NullPointerException.
	 */
	public void hideMenu() {
		if (dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	private void initChildMenu(String[] titles, int[] ids,
			OnClickListener listener, LinearLayout parentView) {
		// Empty titles add neither rows nor the cancel row; ids needs at least as many entries as
		// titles, or indexing throws.
		if (titles.length > 0) {
			for (int i = 0; i < titles.length; i++) {
				View childView = createChildView(titles[i], ids[i], listener);
				parentView.addView(childView);
				// the delete item is only shown when requested
				if (ids[i] == 268435475) {
					if (mIsDeleteMenu) {
						childView.setVisibility(View.VISIBLE);
					} else {
						childView.setVisibility(View.GONE);
					}
				}
			}
			parentView.addView(createCancelView());
		}
	}

	private View createChildView(String title, int id, OnClickListener listener) {
		View childView = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_child_layout, null);
		TextView childTitle = (TextView) childView
				.findViewById(R.id.popupwindow_title);

		// The caller's id becomes the row's view id, so the shared listener can tell rows apart
		// through v.getId().
		childView.setId(id);

		childTitle.setText(title);
		// With a null listener the rows are shown but do nothing when clicked.
		if (listener != null) {
			childView.setOnClickListener(listener);
		}
		return childView;
	}

	private View createCancelView() {
		View childView = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_child_layout, null);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The margin is in pixels and separates the cancel row from the entries.
		lp.topMargin = 10;
		childView.setLayoutParams(lp);

		((TextView) childView.findViewById(R.id.popupwindow_title))
				.setText(R.string.cancel);

		childView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
			}
		});
		return childView;
	}

	
}
