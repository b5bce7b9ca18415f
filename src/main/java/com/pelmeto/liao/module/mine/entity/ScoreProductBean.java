/*
 * Getters only.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * A points-mall product. price is the points text, for example "200.00".
 */
public class ScoreProductBean {
    private int id;
    private String title;
    private String img_url;
    /**
     * Text, not a number: "200.00" needs parsing as a decimal before any arithmetic, since
     * Integer.parseInt would reject it.
     */
    private String price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPrice() {
        return price;
    }
}
