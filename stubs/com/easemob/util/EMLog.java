// Stand-in for the Easemob chat SDK 2.x (not served by any registry): its logger, handed on to
// android.util.Log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
