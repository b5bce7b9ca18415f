/*
 * Holds three Strings with getters only: title and add_time_str as given, and attach_url as the
 * path of the file.
 */
package com.pelmeto.liao.module.demandsquare.bean;

/**
 * One BOM file the user sent or got back: its name, date and the path of the file.
 */
public class MyBOMBean {
    private String title;
    private String add_time_str;
    private String attach_url;

    public String getTitle() {
        return title;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public String getAttach_url() {
        return attach_url;
    }
}
