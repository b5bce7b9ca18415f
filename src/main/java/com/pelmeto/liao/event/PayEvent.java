/*
 * An immutable payment-result event. The status and message are fixed at construction and have no
 * setters.
 */
package com.pelmeto.liao.event;

/**
 * 微信支付结果：status 与 msg 原样交给 PayUtil 的 OnPayResult
 */
public class PayEvent {
    private int status;
    private String msg;

    public PayEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
