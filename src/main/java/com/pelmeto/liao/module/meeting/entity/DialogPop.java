/*
 * Plain holder of popup settings: a show status, a title and subtitle, text and type for two
 * buttons, a share_btn value and a type, each with a getter and setter and no logic.
 */
package com.pelmeto.liao.module.meeting.entity;

public class DialogPop {

    /**
     * Int fields read 0 and String fields null until set.
     */
    private int show_status;
    private String title;
    private String sub_title;
    /**
     * Each button's text is paired with a separate int type field; nothing here checks that the
     * two agree.
     */
    private String vip_btn_txt;
    private int vip_btn_type;
    private String share_btn_txt;
    private int share_btn_type;
    /**
     * share_btn is a separate int from share_btn_type; setting one leaves the other unchanged.
     */
    private int share_btn;
    private int type;

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShare_btn() {
        return share_btn;
    }

    public void setShare_btn(int share_btn) {
        this.share_btn = share_btn;
    }

    public int getVip_btn_type() {
        return vip_btn_type;
    }

    public void setVip_btn_type(int vip_btn_type) {
        this.vip_btn_type = vip_btn_type;
    }

    public int getShare_btn_type() {
        return share_btn_type;
    }

    public void setShare_btn_type(int share_btn_type) {
        this.share_btn_type = share_btn_type;
    }

    public String getVip_btn_txt() {
        return vip_btn_txt;
    }

    public void setVip_btn_txt(String vip_btn_txt) {
        this.vip_btn_txt = vip_btn_txt;
    }

    public String getShare_btn_txt() {
        return share_btn_txt;
    }

    public void setShare_btn_txt(String share_btn_txt) {
        this.share_btn_txt = share_btn_txt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }
}
