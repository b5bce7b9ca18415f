/*
 * Holds the values of one VIP purchase option: id, title, price strings, colour strings, selection
 * and position values, and tips and invite texts. Most members store and return values as given.
 * The getters for tips_color and tips2_color are the exception: they add a missing "#" and write
 * the result back to the field, so the first read changes the stored value. The fields are
 * declared in scattered places, which does not affect behaviour.
 */
package com.pelmeto.liao.module.mine.entity;

public class VipBuyTypeBean {

    /**
     * id : 12
     * title : VIP·会员
     * price : 2800
     * origin_price :
     * sub_title : 
     * is_red : 0
     * checked : false
     */

    private int id;
    private String title;
    /**
     * price and origin_price are kept as Strings, so any sum or comparison needs parsing
     * elsewhere.
     */
    private String price;
    private String origin_price;
    private String sub_title;
    private int is_red;
    private String img_url;
    /**
     * checked is a boolean, while isSelected further down is an int. They are separate fields, and
     * setting one never updates the other.
     */
    private boolean checked;
    private int category;
    private String tips2_color;
    private String tips_color;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    private int vip_type;

    public int getTips2_click_type() {
        return tips2_click_type;
    }

    public void setTips2_click_type(int tips2_click_type) {
        this.tips2_click_type = tips2_click_type;
    }

    private int tips2_click_type;
    private int canGet;

    public String getTips2() {
        return tips2;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    /**
     * Stores the raw value; the field holds it without "#" until getTips_color runs.
     */
    public void setTips_color(String tips_color) {
        this.tips_color = tips_color;
    }

    // Prefixes a missing "#" and keeps the normalized value
    public String getTips_color() {
        // For example, "FF6600" is stored back as "#FF6600". A later call finds the "#" and
        // returns the value unchanged, and null is returned as null.
        if (tips_color != null && !tips_color.startsWith("#")) {
            tips_color = "#" + tips_color;
        }
        return tips_color;
    }


    /**
     * Stores the value as given; the "#" is only added when getTips2_color is called.
     */
    public void setTips2_color(String tips2_color) {
        this.tips2_color = tips2_color;
    }


    /**
     * Follows the same rule as getTips_color, here for tips2_color: a value without a leading "#"
     * gets one prepended and saved, so reading it changes the object once.
     */
    public String getTips2_color() {
        if (tips2_color != null && !tips2_color.startsWith("#")) {
            tips2_color = "#" + tips2_color;
        }
        return tips2_color;
    }

    private String tips2;

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public int getCanGet() {
        return canGet;
    }

    public void setCanGet(int canGet) {
        this.canGet = canGet;
    }

    private String content;
    private int invite_num;
    private String invite_content;
    /**
     * background_color and font_color are returned exactly as set. Unlike the tips colours, no "#"
     * is added to them.
     */
    private String background_color;
    private String font_color;
    private String logo;
    private int isSelected;
    private int weizhi;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(int invite_num) {
        this.invite_num = invite_num;
    }

    public String getInvite_content() {
        return invite_content;
    }

    public void setInvite_content(String invite_content) {
        this.invite_content = invite_content;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getWeizhi() {
        return weizhi;
    }

    public void setWeizhi(int weizhi) {
        this.weizhi = weizhi;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public int getIs_red() {
        return is_red;
    }

    public void setIs_red(int is_red) {
        this.is_red = is_red;
    }
}
