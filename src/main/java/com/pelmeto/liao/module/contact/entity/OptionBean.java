/*
 * Holds a form field as a Serializable object that a screen edits in place: every field except
 * children has a setter. need and canEdit are int flags kept as given, and no rule between the
 * fields is enforced here.
 */
package com.pelmeto.liao.module.contact.entity;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One field a group asks of its members when they join: name is the form key, title the label,
 * value the answer; type 0 is typed in, any other type is picked from children.
 */
public class OptionBean implements Serializable {
    private String name;
    private String title;
    private String value;
    private int type;
    private int need;
    private int canEdit;
    /**
     * Has a setter but no getter, so the flag is seen only by code that serializes or reflects on
     * the object.
     */
    private boolean checked;
    /**
     * The pick list for non-zero types; it stays null unless supplied, and serializing the bean
     * needs every SortItem in it to be Serializable.
     */
    private ArrayList<SortItem> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    /**
     * value is one String whatever the type, so a picked answer is stored as text in the same slot
     * as a typed one.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNeed() {
        return need;
    }

    public void setNeed(int need) {
        this.need = need;
    }

    public int getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<SortItem> getChildren() {
        return children;
    }
}
