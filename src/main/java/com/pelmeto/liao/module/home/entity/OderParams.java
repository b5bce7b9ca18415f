/*
 * Write-only order payload. Setters fill the type, the cart order lines and the receiver, and
 * there are no getters, so nothing in this code reads the fields back.
 */
package com.pelmeto.liao.module.home.entity;

import java.util.ArrayList;

/**
 * The order sent as JSON ("obj") when an order is made.
 */
public class OderParams {
    private int type;
    /**
     * Stored by reference, so later changes to the passed list show up here.
     */
    private ArrayList<ProductCarBean.CarOrder> orderList;
    private MineLocationBean acceptInfo;//receiver

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderList(ArrayList<ProductCarBean.CarOrder> orderList) {
        this.orderList = orderList;
    }

    public void setAcceptInfo(MineLocationBean acceptInfo) {
        this.acceptInfo = acceptInfo;
    }
}
