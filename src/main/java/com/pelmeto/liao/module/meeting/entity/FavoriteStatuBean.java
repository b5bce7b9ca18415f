/*
 * Carries one int, favourite_status, which reads 0 until set, with no other state or logic.
 */
package com.pelmeto.liao.module.meeting.entity;

public class FavoriteStatuBean {

    private int favourite_status;

    public int getFavourite_status() {
        return favourite_status;
    }

    public void setFavourite_status(int favourite_status) {
        this.favourite_status = favourite_status;
    }
}
