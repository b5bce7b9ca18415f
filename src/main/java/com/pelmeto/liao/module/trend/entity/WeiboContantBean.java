/*
 * Holds one user entry from the user list: profile text, two badge values with their logos, counts
 * and follow status. It orders entries for a contact list by the first character of the name after
 * CharacterParser converts it. The avatar and logo getters put a fixed host in front of relative
 * paths and save the result back into the field, just as the post author's getters do. Being
 * Comparable, a list of these can be sorted with Collections.sort.
 */
package com.pelmeto.liao.module.trend.entity;

import com.pelmeto.liao.utils.CharacterParser;
import com.pelmeto.liao.utils.StringUtil;

import java.io.Serializable;

public class WeiboContantBean implements Comparable<WeiboContantBean> ,Serializable{
    private String id;
    private String name;
    private String avatar;
    private String company;
    private int weiboV;

    public int getWeiboM() {
        return weiboM;
    }

    public void setWeiboM(int weiboM) {
        this.weiboM = weiboM;
    }

    /**
     * StringUtil.isEmpty gates the rewrite, so whatever that helper treats as empty is returned
     * unchanged. Any other path that does not start with "http" gets the host prefix once and
     * keeps it.
     */
    public String getWeiboM_logo() {
        if (!StringUtil.isEmpty(weiboM_logo)&&!this.weiboM_logo.startsWith("http")){
            this.weiboM_logo = "http://www.app-host.example"+this.weiboM_logo;
        }
        return weiboM_logo;
    }

    public void setWeiboM_logo(String weiboM_logo) {
        this.weiboM_logo = weiboM_logo;
    }

    private int weiboM;
    private String weiboM_logo;

    public String getWeiboV_logo() {

        // Same as getWeiboM_logo, for the weiboV logo field.
        if (!StringUtil.isEmpty(weiboV_logo)&&!this.weiboV_logo.startsWith("http")){
            this.weiboV_logo = "http://www.app-host.example"+this.weiboV_logo;
        }

        return weiboV_logo;
    }

    public void setWeiboV_logo(String weiboV_logo) {
        this.weiboV_logo = weiboV_logo;
    }

    private String weiboV_logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        // Unlike the post author's getName, this returns null as stored, and compareTo passes that
        // value straight to CharacterParser.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        // Only null skips the prefix, so an empty avatar becomes the bare host prefix on its first
        // read.
        if (avatar!=null&&!avatar.startsWith("http")){
            avatar = "http://www.app-host.example"+avatar;
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getWeiboV() {
        return weiboV;
    }

    public void setWeiboV(int weiboV) {
        this.weiboV = weiboV;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }

    private String zhiwei;

    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    private int fans_count;
    private int follow_count;
    private  int follow_status;

    /**
     * 用于 rv 联系人 的字母顺序对比
     */
    @Override
    public int compareTo(WeiboContantBean o) {
        // Only the first character of each converted name is compared. Names with the same initial
        // return 0, so a stable sort keeps their incoming order, and a TreeSet or TreeMap keyed on
        // this bean keeps only one contact per initial. Comparison is by char code, so case
        // matters: 'Z' (90) sorts before 'a' (97). An empty converted name sorts before any
        // non-empty one.
        char[] chars1 = CharacterParser.getInstance().getSelling(getName()).toCharArray();

        char[] chars2 = CharacterParser.getInstance().getSelling(o.getName()).toCharArray();

        // When either converted name is empty, the length difference decides. Empty against "li"
        // gives 0 - 2 = -2, and two empty names give 0.
        if (chars1.length == 0 || chars2.length == 0){
            return chars1.length - chars2.length;
        }
        // Example: converted names starting with 'l' and 'w' give 108 < 119, so the result is -1.
        // Only the sign is returned, never the distance between the letters.
        if (chars1[0]<chars2[0]){
            return -1;
        }else if (chars1[0]>chars2[0]){
            return 1;
        }
        return 0;
    }
}
