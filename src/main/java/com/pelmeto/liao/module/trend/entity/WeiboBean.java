/*
 * Holds one feed post as parsed from the server, with nested classes for its author, its images,
 * its video and a share card. The getters for images, avatars, logos and video turn a relative
 * path into an absolute URL by putting a fixed host in front of it. Each of these getters stores
 * the rewritten value back into its field, so toString and every later read see the new value. A
 * post can carry another post in fromArticle, so this type nests inside itself. Counts and status
 * flags are plain ints, returned exactly as they were set.
 */
package com.pelmeto.liao.module.trend.entity;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so a post can go through Java serialization. For that to succeed, every
 * object it refers to (user, the albums list, video, fromArticle and shareInfo) must be
 * serializable as well.
 */
public class WeiboBean implements Serializable {
    private String id;
    private int type;
    private String content;
    /**
     * Two time strings are kept side by side. Neither one is derived from the other in this class.
     */
    private String add_time_show;
    private String add_time;
    /**
     * The counts have no range check, and each setter stores whatever int it is given, including
     * negative values.
     */
    private int forward_count;
    private int comment_count;
    private int thumbup_count;
    private int favourite_count;

    public int getFavourite_status() {
        return favourite_status;
    }

    public void setFavourite_status(int favourite_status) {
        this.favourite_status = favourite_status;
    }

    /**
     * These status flags are ints with no validation, so any value a caller sets is returned
     * unchanged by its getter.
     */
    private int thumbup_status;
    private int follow_status;

    private int favourite_status; // 是否收藏

    private WeiboUser user;

    /**
     * albums stays null until it is set. getAlbums returns this same list instance, so a caller
     * that adds or removes images changes this post.
     */
    private ArrayList<WeiboAlbum> albums;

    private WeiboVideo video;

    /**
     * fromArticle points to another WeiboBean, which may itself have a fromArticle. toString
     * prints each linked bean in full inside this bean's text.
     */
    private WeiboBean fromArticle; //关联的article

    /**
     * shareInfo is typed as the library BannerBean, not as the nested ShareInfo class declared
     * further down.
     */
    private BannerBean shareInfo;

    public BannerBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(BannerBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time_show() {
        return add_time_show;
    }

    public void setAdd_time_show(String add_time_show) {
        this.add_time_show = add_time_show;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getForward_count() {
        return forward_count;
    }

    public void setForward_count(int forward_count) {
        this.forward_count = forward_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getThumbup_count() {
        return thumbup_count;
    }

    public void setThumbup_count(int thumbup_count) {
        this.thumbup_count = thumbup_count;
    }

    public int getFavourite_count() {
        return favourite_count;
    }

    public void setFavourite_count(int favourite_count) {
        this.favourite_count = favourite_count;
    }

    public int getThumbup_status() {
        return thumbup_status;
    }

    public void setThumbup_status(int thumbup_status) {
        this.thumbup_status = thumbup_status;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public WeiboUser getUser() {
        return user;
    }

    public void setUser(WeiboUser user) {
        this.user = user;
    }

    public ArrayList<WeiboAlbum> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<WeiboAlbum> albums) {
        this.albums = albums;
    }

    public WeiboVideo getVideo() {
        return video;
    }

    public void setVideo(WeiboVideo video) {
        this.video = video;
    }

    public WeiboBean getFromArticle() {
        return fromArticle;
    }

    public void setFromArticle(WeiboBean fromArticle) {
        this.fromArticle = fromArticle;
    }

    @Override
    public String toString() {
        // Prints every field of the post and calls toString on the nested objects. WeiboAlbum and
        // WeiboVideo define no toString, so they print as the default class name and hash. Paths
        // print as stored, so they carry the host prefix only if their getters have already run.
        return "WeiboBean{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", add_time_show='" + add_time_show + '\'' +
                ", add_time='" + add_time + '\'' +
                ", forward_count=" + forward_count +
                ", comment_count=" + comment_count +
                ", thumbup_count=" + thumbup_count +
                ", favourite_count=" + favourite_count +
                ", thumbup_status=" + thumbup_status +
                ", follow_status=" + follow_status +
                ", favourite_status=" + favourite_status +
                ", user=" + user +
                ", albums=" + albums +
                ", video=" + video +
                ", fromArticle=" + fromArticle +
                ", shareInfo=" + shareInfo +
                '}';
    }

    /**
     * Author of a post. As a non-static inner class, each instance is tied to an enclosing
     * WeiboBean, and serializing an instance also writes that enclosing bean.
     */
    public class WeiboUser implements Serializable {
        private String id;
        private String name;
        private String avatar;
        private int weiboM;

        public int getWeiboM() {
            return weiboM;
        }

        public void setWeiboM(int weiboM) {
            this.weiboM = weiboM;
        }

        public String getWeiboM_logo() {
            // StringUtil.isEmpty, not a null check, decides whether to rewrite. Example: a stored
            // logo "/img/m.png" becomes the host prefix plus "/img/m.png" and keeps that value. A
            // value that already starts with "http", including "https", is returned untouched, so
            // the prefix is added at most once.
            if (!StringUtil.isEmpty(weiboM_logo)&&!this.weiboM_logo.startsWith("http")){
                this.weiboM_logo = "http://www.app-host.example"+this.weiboM_logo;
            }
            return weiboM_logo;
        }

        public void setWeiboM_logo(String weiboM_logo) {
            this.weiboM_logo = weiboM_logo;
        }

        private String weiboM_logo;

        public int getWeiboV() {
            return weiboV;
        }

        public void setWeiboV(int weiboV) {
            this.weiboV = weiboV;
        }

        public String getWeiboV_logo() {
            // Same rewrite as getWeiboM_logo, applied to weiboV_logo and saved back into the
            // field.
            if (!StringUtil.isEmpty(weiboV_logo)&&!this.weiboV_logo.startsWith("http")){
                this.weiboV_logo = "http://www.app-host.example"+this.weiboV_logo;
            }

            return weiboV_logo;
        }

        public void setWeiboV_logo(String weiboV_logo) {
            this.weiboV_logo = weiboV_logo;
        }

        private int weiboV;
        private String weiboV_logo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            // A null name is returned as an empty string, but the field itself stays null, so
            // toString still prints null.
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            // Only null is skipped here. An empty avatar "" does not start with "http", so it
            // becomes the bare host prefix. The rewritten value is stored, so a second call finds
            // "http" at the start and returns it as is.
            if (avatar!=null&&!avatar.startsWith("http")){
                avatar = "http://www.app-host.example"+avatar;
            }
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public String toString() {
            // Built from the raw fields (id, name, avatar, weiboV and weiboV_logo), so name may
            // print as null and paths print without the prefix until their getters have run.
            return "WeiboUser{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", weiboV=" + weiboV +
                    ", weiboV_logo='" + weiboV_logo + '\'' +
                    '}';
        }
    }

    /**
     * One image of a post. Only original_path gets the host prefix. thumb_path is returned exactly
     * as stored, so a relative thumbnail path stays relative.
     */
    public class WeiboAlbum implements Serializable {
        private String original_path;
        private String thumb_path;

        public String getOriginal_path() {
            if (original_path!=null&&!original_path.startsWith("http")){
                original_path=  "http://www.app-host.example"+original_path;
            }
            return original_path;
        }

        public void setOriginal_path(String original_path) {
            this.original_path = original_path;
        }

        public String getThumb_path() {
            return thumb_path;
        }

        public void setThumb_path(String thumb_path) {
            this.thumb_path = thumb_path;
        }
    }

    /**
     * Video attached to a post. first_pic and video_path are made absolute on read, just like the
     * album path.
     */
    public class WeiboVideo implements Serializable {
        private String first_pic;
        private String video_path;
        private String video_seconds;

        public String getFirst_pic() {
            // Example: "/v/1.jpg" is read once as the host prefix plus "/v/1.jpg". From then on it
            // starts with "http" and is never prefixed again.
            if (first_pic!=null&&!first_pic.startsWith("http")){
                first_pic = "http://www.app-host.example"+first_pic;
            }
            return first_pic;
        }

        public void setFirst_pic(String first_pic) {
            this.first_pic = first_pic;
        }

        public String getVideo_path() {
            if (video_path!=null&&!video_path.startsWith("http")){
                video_path =  "http://www.app-host.example"+video_path;
            }
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }

        /**
         * video_seconds is kept as text and click as an int. Neither is converted or checked here.
         */
        public String getVideo_seconds() {
            return video_seconds;
        }

        public void setVideo_seconds(String video_seconds) {
            this.video_seconds = video_seconds;
        }

        public int getClick() {
            return click;
        }

        public void setClick(int click) {
            this.click = click;
        }

        private int click;
    }

    /**
     * Share card data. Only img_url gets the read-time host prefix. link_url, title, zhaiyao and
     * the ids are returned exactly as set.
     */
    public class ShareInfo implements Serializable {
        private String id;
        private String title;
        private String img_url;
        private String zhaiyao;
        private int type;
        private int article_id;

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
            if (img_url!=null&&!img_url.startsWith("http")){
                img_url = "http://www.app-host.example"+img_url;
            }
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getZhaiyao() {
            return zhaiyao;
        }

        public void setZhaiyao(String zhaiyao) {
            this.zhaiyao = zhaiyao;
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

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        private String link_url;


    }
}
