// Stand-in for ShareSDK / Mob (not served by any registry): hands out the Platform of a name.
// Nothing to set up or to clear here (see Platform for what sign-in reports).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
