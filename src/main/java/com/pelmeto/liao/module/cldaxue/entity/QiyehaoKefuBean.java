/*
 * Holds two strings, mobile and qr_img, each with a plain getter and setter and no checks; unset
 * values read as null.
 */
package com.pelmeto.liao.module.cldaxue.entity;

public class QiyehaoKefuBean {

    private String mobile;
    private String qr_img;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQr_img() {
        return qr_img;
    }

    public void setQr_img(String qr_img) {
        this.qr_img = qr_img;
    }
}
