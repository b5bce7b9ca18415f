// Stand-in for xUtils 2 (not served by any registry): the answer handed to
// RequestCallBack.onSuccess, with the HTTP status and the body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
