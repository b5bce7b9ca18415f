/*
 * Carries a single int favourite value, the data payload of the favourite-status request.
 */
package com.pelmeto.liao.module.goodmaterials.entity;

public class FavourBean {

    private int favourite;

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }
}
