/*
 * Groups a list of VipInfo options with one TitleInfo block. VipInfo mirrors many of
 * VipBuyTypeBean's fields, including the same "#" prefixing in its two colour getters, and
 * TitleInfo holds three Strings. Both nested classes are static, so they can be created without an
 * outer VipTypeInfoBean. Every member apart from those two colour getters just stores or returns
 * its value.
 */
package com.pelmeto.liao.module.mine.entity;

import java.util.List;

public class VipTypeInfoBean {
    /**
     * vip_list is null until set. The getter returns the same list object, so a caller's changes,
     * such as toggling checked on an entry, are kept in this bean.
     */
    private List<VipInfo> vip_list;

    private TitleInfo title_info;//标题模块

    public TitleInfo getTitle_info() {
        return title_info;
    }

    public void setTitle_info(TitleInfo title_info) {
        this.title_info = title_info;
    }

    public List<VipInfo> getVip_list() {
        return vip_list;
    }

    public void setVip_list(List<VipInfo> vip_list) {
        this.vip_list = vip_list;
    }

    /**
     * VipInfo is a static nested class, created as new VipTypeInfoBean.VipInfo() with no enclosing
     * instance needed.
     */
    public static class VipInfo {
        private int id;
        private String title;
        private int is_hot;
        /**
         * Prices are Strings, so they are kept exactly as given and no numeric check is applied.
         */
        private String price;
        private String origin_price;
        private int is_red;
        private String tips;//进度条显示说明提示
        private String tips2;//进度条下方提示
        private String tips_color;
        private String tips2_color;
        private int tips2_click_type;
        private int category;
        /**
         * checked is the only boolean here, and it defaults to false for each new entry.
         */
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTips2() {
            return tips2;
        }

        public void setTips2(String tips2) {
            this.tips2 = tips2;
        }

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

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public int getIs_red() {
            return is_red;
        }

        public void setIs_red(int is_red) {
            this.is_red = is_red;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        // Prefixes a missing "#" and keeps the normalized value
        public String getTips_color() {
            // For example, "333333" is rewritten to "#333333" in the field, so a second call skips
            // the prefix. A value that already starts with "#" is returned untouched.
            if (tips_color != null && !tips_color.startsWith("#")) {
                tips_color = "#" + tips_color;
            }
            return tips_color;
        }

        /**
         * Stores the raw value; the "#" is added only when getTips_color runs.
         */
        public void setTips_color(String tips_color) {
            this.tips_color = tips_color;
        }

        /**
         * Applies the same rule to tips2_color. Because the field itself is rewritten, a value
         * read once through this getter keeps its "#" afterwards.
         */
        public String getTips2_color() {
            if (tips2_color != null && !tips2_color.startsWith("#")) {
                tips2_color = "#" + tips2_color;
            }
            return tips2_color;

        }

        public void setTips2_color(String tips2_color) {
            this.tips2_color = tips2_color;
        }

        public int getTips2_click_type() {
            return tips2_click_type;
        }

        public void setTips2_click_type(int tips2_click_type) {
            this.tips2_click_type = tips2_click_type;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }
    }

    /**
     * TitleInfo is a static nested class of three Strings, each null until set. vip_jieshao is
     * stored as text and is not checked as a URL here.
     */
    public static class TitleInfo {
        private String description_part_one;//会员购买说明
        private String description_part_two;//会员购买说明
        private String vip_jieshao;//会员产品介绍url

        public String getDescription_part_one() {
            return description_part_one;
        }

        public void setDescription_part_one(String description_part_one) {
            this.description_part_one = description_part_one;
        }

        public String getDescription_part_two() {
            return description_part_two;
        }

        public void setDescription_part_two(String description_part_two) {
            this.description_part_two = description_part_two;
        }

        public String getVip_jieshao() {
            return vip_jieshao;
        }

        public void setVip_jieshao(String vip_jieshao) {
            this.vip_jieshao = vip_jieshao;
        }
    }
}
