/*
 * Static access to one private preferences file, fetched by name on each call. Writes go through
 * apply, so they return at once and reach the disk in the background. Later reads in the same
 * process already see them.
 */
package cn.bramemex.mvp.rx.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences, one file.
 */
public class PreferencesUtils {
    private static final String NAME = "mvp_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // Absent keys read as -1 here, as null for strings and as false for booleans. A key stored
        // under another type throws ClassCastException.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void clear(Context context) {
        // Wipes every key in this file only.
        prefs(context).edit().clear().apply();
    }
}
