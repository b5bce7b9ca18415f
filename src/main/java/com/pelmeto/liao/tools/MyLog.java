package com.pelmeto.liao.tools;

import android.util.Log;

/**
 * Debug logging of the older screens under one tag.
 */
public class MyLog {
	private static final String TAG = "liao";
	public static boolean DEBUG = true;

	public static void i(String msg) {
		if (DEBUG) Log.i(TAG, String.valueOf(msg));
	}
}
