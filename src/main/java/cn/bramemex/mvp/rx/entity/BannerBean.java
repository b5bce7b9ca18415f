/*
 * Data holder that Gson fills from backend JSON by field name. The snake_case fields must
 * therefore match the reply keys exactly, and absent keys leave 0 or null. Being Serializable lets
 * an item travel in an Intent or Bundle. Only type, article_id and link_url have setters, so code
 * can change where an item routes; the other fields are read-only.
 */
package cn.bramemex.mvp.rx.entity;

import java.io.Serializable;

/**
 * An ad or link item (get_ad and others): what to show and, through type and article_id, where
 * RouterUtil.doPageRouter goes when it is tapped.
 */
public class BannerBean implements Serializable {
    private int id;
    private int type;
    private int article_id;
    private int from_id;
    private int place;
    private int share_type;
    private int wait_time;
    private String title;
    private String img_url;
    private String img_url2;
    private String icon_url;
    private String link_url;
    private String content;
    private String zhaiyao;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public int getFrom_id() {
        return from_id;
    }

    public int getPlace() {
        return place;
    }

    public int getShare_type() {
        return share_type;
    }

    public int getWait_time() {
        return wait_time;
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

    public String getIcon_url() {
        return icon_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getContent() {
        return content;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    @Override
    public String toString() {
        // Only the identity and routing fields are printed; the images, content and counters are
        // left out.
        return "BannerBean{id=" + id + ", type=" + type + ", article_id=" + article_id
                + ", title=" + title + ", link_url=" + link_url + "}";
    }
}
