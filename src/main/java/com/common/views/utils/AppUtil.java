/*
 * Two small helpers: converting dp to pixels for the current screen, and reading the app's version
 * name.
 */
package com.common.views.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App and screen helpers.
 */
public class AppUtil {
	/**
	 * Adds 0.5 before the int cast so the result rounds to nearest: 10 dp at density 1.5 gives 15
	 * + 0.5 = 15.5, which becomes 15, and 1 dp at 1.5 gives 2.0, which becomes 2.
	 */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The versionName of the app ("" when it cannot be read). */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// A package may have no versionName, so null is also turned into the empty string.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
