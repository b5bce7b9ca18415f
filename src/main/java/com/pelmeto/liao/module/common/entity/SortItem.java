/*
 * A Serializable category or filter entry that can form a tree through its children list. title,
 * tag and item are three aliases for one label. getTitle, getTag and getItem each return the first
 * non-empty value in the order title, tag, item. setTitle and setTag write both title and tag,
 * while setItem writes only item. setImg_url and setPic_url keep the two image URL fields equal.
 */
package com.pelmeto.liao.module.common.entity;

import com.pelmeto.liao.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SortItem implements Serializable {
    /**
     * An int, kept separate from the String sort_id; no method here links the two.
     */
    private int id;//这个是分类的服务器端id
    private String tag;
    private String pic_url;//分类图片
    private String title;
    private String img_url;
    private ArrayList<SortItem> children;//孩子分类
    private boolean checked;
    private String item;
    private String value;//筛选元素对应的值
    private String tip;//筛选条件
    private String name;
    private String sort_id;//分类ID

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public SortItem() {
    }

    /**
     * Copies tag into title, so every label getter returns tag.
     */
    public SortItem(int id, String tag) {
        this.id = id;
        this.tag = tag;
        this.title = tag;
    }

    /**
     * Sets only item, which the label getters return as long as title and tag stay empty.
     */
    public SortItem(String item) {
        this.item = item;
    }
    /**
     * The first argument becomes both title and item, and the second becomes value. For example,
     * ("Price", "asc") gives getTitle "Price" and getValue "asc".
     */
    public SortItem(String item,String  value) {
        this.title = item;
        this.item = item;
        this.value = value;
    }

    public ArrayList<SortItem> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<SortItem> children) {
        this.children = children;
    }

    /**
     * Example: new SortItem("A") has null title and tag, so this returns "A". After setTag("B") it
     * returns "B".
     */
    public String getTitle() {
        if (!StringUtil.isEmpty(title)) {
            return title;
        } else if (!StringUtil.isEmpty(tag)) {
            return tag;
        } else if (!StringUtil.isEmpty(item)) {
            return item;
        }
        // Reached only when all three are empty; returns title as it is, which is null or "".
        return title;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Also overwrites tag, so an earlier tag cannot be read back afterwards.
     */
    public void setTitle(String title) {
        this.title = title;
        this.tag = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        // Mirrors into pic_url so that either getter returns the same URL.
        this.img_url = img_url;
        this.pic_url = img_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Same priority as getTitle, so title wins over tag whenever title is non-empty.
     */
    public String getTag() {
        if (!StringUtil.isEmpty(title)) {
            return title;
        } else if (!StringUtil.isEmpty(tag)) {
            return tag;
        } else if (!StringUtil.isEmpty(item)) {
            return item;
        }
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
        this.title = tag;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
        this.img_url = pic_url;

    }

    /**
     * Returns title before item. For example, new SortItem("x", "v") followed by setTitle("y")
     * gives "y" here, while the item field still holds "x".
     */
    public String getItem() {
        if (!StringUtil.isEmpty(title)) {
            return title;
        } else if (!StringUtil.isEmpty(tag)) {
            return tag;
        } else if (!StringUtil.isEmpty(item)) {
            return item;
        }
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Selection state held on the entry itself, and written only through setChecked.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Prints the fields directly rather than through the label getters, and leaves out item,
        // value, tip, name and sort_id.
        return "SortItem{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", title='" + title + '\'' +
                ", img_url='" + img_url + '\'' +
                ", children=" + children +
                ", checked=" + checked +
                '}';
    }
}
