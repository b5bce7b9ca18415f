/*
 * Serializable, read-only product row with getters only, so it can be carried whole between
 * screens.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;

/**
 * One product of a list.
 */
public class ProductBean implements Serializable {
    private int product_id;
    private String product_name;
    private String img_url;
    private String company_name;
    /**
     * The price is held as text. Sums or comparisons need it parsed first, so "12.50" must become
     * a number before it can be added.
     */
    private String product_price;
    private String category_title;

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getCategory_title() {
        return category_title;
    }
}
