// Stand-in for the Easemob chat SDK 2.x (not served by any registry): the listener that
// EMChatManager.registerEventListener keeps.
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
