// Stand-in for the Easemob chat SDK 2.x (not served by any registry): the callback of the chat
// calls that take one. The in-memory chat of these stand-ins calls it back at once.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
