/*
 * Wraps android.util.Log so that messages are written only while the static DEBUG flag is true;
 * setting it to false silences all four levels.
 */
package com.talvalia.until;

import android.util.Log;

/**
 * Logging of the older screens, on while the build is a debug one.
 */
public class LLog {
	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		// String.valueOf turns a null msg into the text "null".
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG) Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (DEBUG) Log.w(tag, String.valueOf(msg));
	}
}
