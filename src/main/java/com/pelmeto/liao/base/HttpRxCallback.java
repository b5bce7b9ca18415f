/*
 * Turns the stream events of one HTTP request into screen-level callbacks. The request code calls
 * onSubscribe, onResponse and onFailure, which fan out to onStart, the success or error pair, and
 * onFinish.
 */
package com.pelmeto.liao.base;

import android.content.Context;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * Reply handler of HttpRxServer. onReqSuccessEx sees every reply first and may consume it by
 * returning true; otherwise status 1 goes to onReqSuccess and any other status to
 * onError(status, msg). A failed request (no connection, unreadable reply) goes to onError with a
 * negative code. onStart runs when the request is sent, onFinish when its reply or failure has been
 * handled.
 */
public abstract class HttpRxCallback<T> {
    /**
     * The code onError receives when the request failed with an IOException.
     */
    private static final int CODE_NETWORK = -1;
    /**
     * Used for every failure that is not an IOException.
     */
    private static final int CODE_OTHER = -2;

    /** The context callers pass is the screen's; replies need nothing from it. */
    public HttpRxCallback(Context context) {
    }

    public abstract void onReqSuccess(Response<T> response);

    public abstract void onError(int code, String msg);

    public boolean onReqSuccessEx(Response<T> response) {
        return false;
    }

    protected void onStart() {
    }

    protected void onFinish() {
    }

    public void onSubscribe(Disposable disposable) {
        onStart();
    }

    public void onResponse(Response<T> response) {
        // When onReqSuccessEx returns true, both onReqSuccess and onError are skipped but onFinish
        // still runs; without an override, status 0 goes to onError(0, msg).
        if (!onReqSuccessEx(response)) {
            if (response.getStatus() == 1) {
                onReqSuccess(response);
            } else {
                onError(response.getStatus(), response.getMsg());
            }
        }
        onFinish();
    }

    public void onFailure(Throwable e) {
        e.printStackTrace();
        // IOException covers connection and read errors; every other throwable gets the generic
        // message.
        if (e instanceof IOException) {
            onError(CODE_NETWORK, "网络连接失败，请稍后重试");
        } else {
            onError(CODE_OTHER, "数据加载失败");
        }
        // onFinish runs on both paths, so a loading indicator started in onStart can always be
        // hidden here.
        onFinish();
    }
}
