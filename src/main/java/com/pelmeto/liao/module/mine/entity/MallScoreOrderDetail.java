/*
 * Wraps a single list of ProductCarBean.CarOrder entries. The setter stores the list reference it
 * is given, and the getter returns that same list, which is null until it is set.
 */
package com.pelmeto.liao.module.mine.entity;

import com.pelmeto.liao.module.home.entity.ProductCarBean;

import java.util.ArrayList;

public class MallScoreOrderDetail {
    private ArrayList<ProductCarBean.CarOrder> orderList;

    public ArrayList<ProductCarBean.CarOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<ProductCarBean.CarOrder> orderList) {
        this.orderList = orderList;
    }
}
