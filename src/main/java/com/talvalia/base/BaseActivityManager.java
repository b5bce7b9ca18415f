/*
 * A singleton created on first use that holds references to activities in a list. Screens must
 * pair addActivity and popActivity themselves, because only those calls and finishActivity(cls)
 * remove entries. The finishing methods match the exact runtime class, so an instance of a
 * subclass of cls is not matched.
 */
package com.talvalia.base;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the older version that are open, in the order they were opened. BaseActivity
 * adds itself on create and removes itself on destroy; a screen may close an earlier one by its
 * class, handing it a result first.
 */
public class BaseActivityManager {
	private static BaseActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private BaseActivityManager() {
	}

	public static BaseActivityManager getAppManager() {
		if (instance == null) {
			instance = new BaseActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Forgets the screen without finishing it (it is finishing already). */
	public void popActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every open screen of this class. */
	public void finishActivity(Class<?> cls) {
		// Loops over a copy because matching entries are removed from the list inside the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				// Removed right away, so a later popActivity for this screen finds nothing to
				// remove.
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/** Finishes every open screen of this class with the result code. */
	public void finishActivity(Class<?> cls, int resultCode) {
		finishActivity(cls, resultCode, null);
	}

	/** Finishes every open screen of this class with the result code and data. */
	public void finishActivity(Class<?> cls, int resultCode, Intent data) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				// A result must be set before finish to reach the caller, so every match gets its
				// result here first and finishActivity(cls) finishes them afterwards.
				activity.setResult(resultCode, data);
			}
		}
		finishActivity(cls);
	}
}
