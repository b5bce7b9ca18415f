/*
 * Looks the value up in the secure settings through the context's content resolver; nothing is
 * cached, so every call queries again.
 */
package cn.bramemex.mvp.rx.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

    /** The device's ANDROID_ID, "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
