/*
 * Generic reply envelope filled by Gson, with data deserialized as the service's declared type T.
 * Fields missing from the JSON stay 0 or null, so a reply without a status reads as 0, not
 * success.
 */
package cn.bramemex.mvp.rx.http.retrofit;

import cn.bramemex.mvp.rx.entity.EData;

/**
 * Envelope of every backend reply: {status, msg, data, total, edata}. status 1 is success.
 */
public class Response<T> {
    private int status;
    private String msg;
    private T data;
    private int total;
    private EData edata;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public EData getEdata() {
        return edata;
    }
}
