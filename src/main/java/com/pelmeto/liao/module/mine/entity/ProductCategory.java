/*
 * id and title have setters so a category can be built locally; img_url has none, so a locally
 * built entry keeps it null.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * A points-mall product category. The "更多" entry built on the screen carries a drawable id
 * in id.
 */
public class ProductCategory {
    /**
     * For a server category this is its id; for the locally built entry it holds a resource id, so
     * code must not treat it as a server id.
     */
    private int id;
    private String title;
    private String img_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }
}
