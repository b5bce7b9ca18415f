// Stand-in for the Easemob chat SDK 2.x helper base class (not served by any registry). The app's
// own com.easemob.chatuidemo.DemoHXSDKHelper extends it; the helper made last is the one that
// getInstance() returns. logout ends the session of the in-memory chat (EMChatManager).
package com.easemob.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class HXSDKHelper {

    private static HXSDKHelper instance;

    public HXSDKHelper() {
        instance = this;
    }

    public static HXSDKHelper getInstance() {
        return instance;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // unbindDeviceToken is ignored here; the SDK helper passes it on to logout.
        EMChatManager.getInstance().logout(callback);
    }
}
