// Stand-in for the Easemob chat SDK 2.x (not served by any registry): the callback that hands
// back a value (the groups of asyncGetGroupsFromServer).
package com.easemob;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
