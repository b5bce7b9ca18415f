// Stand-in for the Baidu map SDK (not served by any registry): its start-up call. The stand-in map
// (a plain view) needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Does nothing here, whereas the Baidu SDK throws when a MapView is made before this has run.
     */
    public static void initialize(Context context) {
    }
}
