/*
 * Serializable poster data whose image getters turn a relative path into a full URL by prefixing a
 * fixed host and writing the result back into the field.
 */
package com.pelmeto.liao.module.meeting.entity;

import com.pelmeto.liao.utils.StringUtil;

import java.io.Serializable;

public class PosterBean implements Serializable {
    private String id;
    private String title;
    private String img_url;
    private String img_url_thumb;
    private int share_point;

    public int getShare_point() {
        return share_point;
    }

    public void setShare_point(int share_point) {
        this.share_point = share_point;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        // Null or empty paths come back unchanged. Otherwise a value not starting with "http",
        // e.g. "/p/1.jpg", gets the host prepended and stored, so the next call sees "http" and
        // does not prefix it again.
        if(!StringUtil.isEmpty(img_url)){
            if(!img_url.startsWith("http")){
                img_url="http://www.media-host.example" + img_url;
            }
        }
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_url_thumb() {
        // Applies the same rewrite as getImg_url to the thumbnail field on its own.
        if(!StringUtil.isEmpty(img_url_thumb)){
            if(!img_url_thumb.startsWith("http")){
                img_url_thumb="http://www.media-host.example" + img_url_thumb;
            }
        }
        return img_url_thumb;
    }

    public void setImg_url_thumb(String img_url_thumb) {
        this.img_url_thumb = img_url_thumb;
    }
}
