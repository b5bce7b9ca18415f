/*
 * Node of a recursive category tree. Each node has an id, a name, a child list of the same type
 * and a local checked flag that a screen can toggle, so one tree can serve both as data and as
 * selection state.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of the category tree; cate_id 0 stands for "all".
 */
public class MaterialSortBean implements Serializable {
    private int cate_id;
    private String cate_name;
    /**
     * Neither constructor sets children, so locally built nodes have null children and must be
     * checked before iterating.
     */
    private ArrayList<MaterialSortBean> children;
    private boolean checked;//local selection

    /**
     * Leaves checked false, the boolean default.
     */
    public MaterialSortBean(int cate_id, String cate_name) {
        this.cate_id = cate_id;
        this.cate_name = cate_name;
    }

    public MaterialSortBean(int cate_id, String cate_name, boolean checked) {
        this.cate_id = cate_id;
        this.cate_name = cate_name;
        this.checked = checked;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public ArrayList<MaterialSortBean> getChildren() {
        return children;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
