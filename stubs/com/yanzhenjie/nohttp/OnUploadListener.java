// Stand-in for the NoHttp library (not served by any registry): the upload progress listener the
// app implements. The code starts no NoHttp request, so nothing calls it here.
package com.yanzhenjie.nohttp;

public interface OnUploadListener {

    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
