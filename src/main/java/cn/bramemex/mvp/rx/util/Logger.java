/*
 * Thin wrappers over Log under one tag. String.valueOf turns a null message into the text null
 * instead of passing null on.
 */
package cn.bramemex.mvp.rx.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "mvp";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
