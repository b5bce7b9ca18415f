/*
 * Holds one choice in a two-step pick and is Serializable. Every field is fixed once built except
 * checked, which setChecked changes.
 */
package com.pelmeto.liao.module.user.entity;

import java.io.Serializable;

/**
 * A company type (step one) or a role (step two). checked is the local selection.
 */
public class JiaoseOneBean implements Serializable {
    private int id;
    private String title;
    private String img_url;
    private String img_url2;//shown while checked
    private int choose;//1 = the user's current choice
    /**
     * Kept apart from choose. choose comes with the data, while checked changes only through
     * setChecked and starts false on an object built by plain construction.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getImg_url2() {
        return img_url2;
    }

    public int getChoose() {
        return choose;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
