// Stand-in for the NoHttp library (not served by any registry): its logger, handed on to
// android.util.Log.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {

    public static void e(String msg) {
        // This stub always logs; NoHttp's own Logger prints only after Logger.setDebug(true) has
        // been called.
        Log.e("NoHttp", msg);
    }
}
