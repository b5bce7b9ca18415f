// Stand-in for ShareSDK / Mob (not served by any registry): the listener through which a Platform
// reports the end of a sign-in. See Platform for what the stand-in reports.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
