/*
 * Holds two strings, tel and weixin_qrcode, through plain getters and setters with no checks; both
 * stay null until set.
 */
package com.pelmeto.liao.module.demandsquare.bean;

public class BOMServiceBean {
    private String tel;
    private String weixin_qrcode;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWeixin_qrcode() {
        return weixin_qrcode;
    }

    public void setWeixin_qrcode(String weixin_qrcode) {
        this.weixin_qrcode = weixin_qrcode;
    }
}
