/*
 * Read-only row for a material list: the item's data, image size, counters, a type, a review
 * status and the offering company as a nested EnterpriseBean.
 */
package com.pelmeto.liao.module.home.entity;

/**
 * One material (or CMF entry) of a list, with the company that offers it.
 */
public class MaterialBean {
    private int id;
    private String title;
    private String img_url;
    /**
     * img_width and img_height are plain ints from which a ratio can be taken, for example 600 /
     * 300 = 2. A width of 0 must be guarded before dividing.
     */
    private int img_width;
    private int img_height;
    private int click;
    private int collect_num;
    private int m_type;
    private int status;//0, 1 or 2: review state of my own entries
    /**
     * company is returned as the object itself and stays null when not supplied.
     */
    private EnterpriseBean company;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getImg_width() {
        return img_width;
    }

    public int getImg_height() {
        return img_height;
    }

    public int getClick() {
        return click;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public int getM_type() {
        return m_type;
    }

    public int getStatus() {
        return status;
    }

    public EnterpriseBean getCompany() {
        return company;
    }
}
