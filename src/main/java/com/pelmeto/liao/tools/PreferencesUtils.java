package com.pelmeto.liao.tools;

import android.content.Context;

/**
 * The older screens' name for cn.bramemex.mvp.rx.util.PreferencesUtils (the app's one preference
 * file); its static members are inherited.
 */
public class PreferencesUtils extends cn.bramemex.mvp.rx.util.PreferencesUtils {
	/** Removes every saved preference. */
	public static void clearPreferences(Context context) {
		clear(context);
	}
}
