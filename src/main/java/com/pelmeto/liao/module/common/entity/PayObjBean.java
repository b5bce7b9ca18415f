/*
 * Holds the payment object of one order with getters only, so a field missing from the reply reads
 * null and order_id reads 0. Nothing here checks which group of fields was filled.
 */
package com.pelmeto.liao.module.common.entity;

/**
 * Payment object of an order: the WeChat request fields, or the Alipay order string.
 */
public class PayObjBean {
    private int order_id;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The field is named mpackage because package is a Java keyword and cannot name a field.
     */
    private String mpackage;//WeChat package value
    private String nonce_str;
    /**
     * The timestamp is kept as a String, as given, and nothing converts it to a number here.
     */
    private String timestamp;
    private String sign;
    private String orderString;//Alipay order string

    public int getOrder_id() {
        return order_id;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getMpackage() {
        return mpackage;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderString() {
        return orderString;
    }
}
