/*
 * Holds a product read-only: price stays a String as the reply gives it, and three_cate_id is the
 * int id kept beside the three_cate_name text.
 */
package com.pelmeto.liao.module.edit.entity;

/**
 * A product as its edit screen loads it; product_pics is a comma-separated list of pictures.
 */
public class ProductBeanDetail {
    private String product_name;
    private String price;
    private String unit_name;
    private int three_cate_id;
    private String three_cate_name;
    private String product_intro;
    /**
     * Split on commas to get the pictures: "x.jpg,y.jpg" gives two entries, while an empty string
     * still gives one empty entry.
     */
    private String product_pics;

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public int getThree_cate_id() {
        return three_cate_id;
    }

    public String getThree_cate_name() {
        return three_cate_name;
    }

    public String getProduct_intro() {
        return product_intro;
    }

    public String getProduct_pics() {
        return product_pics;
    }
}
