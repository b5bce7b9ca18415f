/*
 * Holds an order id and two totals, the original amount and the final amount. Both totals are kept
 * as strings, so any arithmetic or number formatting is left to callers.
 */
package com.pelmeto.liao.module.common.entity;

public class OrderBean {
    private int order_id;
    private String originTotalAmount;
    private String totalAmount;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOriginTotalAmount() {
        return originTotalAmount;
    }

    public void setOriginTotalAmount(String originTotalAmount) {
        this.originTotalAmount = originTotalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
