/*
 * Mutable form row with a getter and setter for each of three free-text fields; one instance per
 * part goes into the parts list of AnliSubmitBean.
 */
package com.pelmeto.liao.module.cmf.entity;

/**
 * One part of a submitted case: the part's name, its material and its craft, as typed in.
 */
public class AnliComponentDesBean {
    private String title;
    private String material;
    private String craft;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getCraft() {
        return craft;
    }

    public void setCraft(String craft) {
        this.craft = craft;
    }
}
