/*
 * Serializable, read-only park record: id, title, text fields for products, website, address,
 * introduction and investment guide, and a list of Image objects.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An industry park passed to FabuActivity (extra "industry") to prefill its form.
 * list holds its pictures; FabuActivity takes the first one.
 */
public class IndustryParkDetail implements Serializable {
    private int id;
    private String title;
    private String chanpin;
    private String wangzhi;
    private String dizhi;
    private String yuanqujieshao;
    private String touzizhinan;
    /**
     * To take the first picture, list must be non-null and non-empty. getList returns the list
     * itself, and since Image is Serializable, the whole record can be serialized.
     */
    private ArrayList<Image> list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getChanpin() {
        return chanpin;
    }

    public String getWangzhi() {
        return wangzhi;
    }

    public String getDizhi() {
        return dizhi;
    }

    public String getYuanqujieshao() {
        return yuanqujieshao;
    }

    public String getTouzizhinan() {
        return touzizhinan;
    }

    public ArrayList<Image> getList() {
        return list;
    }
}
