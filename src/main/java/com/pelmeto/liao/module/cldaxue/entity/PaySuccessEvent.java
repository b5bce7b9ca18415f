/*
 * Immutable event: the code is fixed at construction and only read back, and listeners compare
 * getResultCode with 2.
 */
package com.pelmeto.liao.module.cldaxue.entity;

/**
 * RxBus event posted after a payment; resultCode 2 means a course, file or order was paid.
 */
public class PaySuccessEvent {
    private int resultCode;

    public PaySuccessEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
