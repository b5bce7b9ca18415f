/*
 * Copies two entries out of a result map once, at construction, so later changes to that map do
 * not reach this object.
 */
package com.pelmeto.liao.module.common.entity;

import java.util.Map;

/**
 * The result map that Alipay's payV2 returns, read by its keys resultStatus and memo.
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A missing key leaves its field null, and a null map throws NullPointerException here.
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
