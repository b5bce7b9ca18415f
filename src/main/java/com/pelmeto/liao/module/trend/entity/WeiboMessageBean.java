/*
 * One notification as read from the server. Every field has a getter, but only the like count and
 * like status have setters, so they are the only values the screen can change after loading.
 * Article holds the post the notification is about, with its own getters.
 */
package com.pelmeto.liao.module.trend.entity;

/**
 * One trend notification: an @, like, forward or comment on the user's post.
 */
public class WeiboMessageBean {
    private String id;
    private int type;//1 @, 2 like, 3 forward, 4 comment
    private String comment_id;
    private String content;
    private String add_time_show;
    /**
     * Read state kept as an int, like thumbup_status.
     */
    private int has_read;
    private int forward_count;
    private int comment_count;
    /**
     * Kept beside thumbup_status, which the screen can change together with it.
     */
    private int thumbup_count;
    private int thumbup_status;//0 = not liked
    private WeiboBean.WeiboUser user;//the sender
    private Article article;//the post the message is about

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time_show() {
        return add_time_show;
    }

    public int getHas_read() {
        return has_read;
    }

    public int getForward_count() {
        return forward_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getThumbup_count() {
        return thumbup_count;
    }

    /**
     * Changes only this object; nothing here sends it to the server.
     */
    public void setThumbup_count(int thumbup_count) {
        this.thumbup_count = thumbup_count;
    }

    public int getThumbup_status() {
        return thumbup_status;
    }

    /**
     * 0 means not liked; changing it touches only this object.
     */
    public void setThumbup_status(int thumbup_status) {
        this.thumbup_status = thumbup_status;
    }

    public WeiboBean.WeiboUser getUser() {
        return user;
    }

    public Article getArticle() {
        return article;
    }

    /**
     * The post a message refers to.
     */
    public static class Article {
        /**
         * Kept as text, like the notification's own id.
         */
        private String id;
        private String title;
        private String zhaiyao;
        private String content;
        private String img_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getZhaiyao() {
            return zhaiyao;
        }

        public String getContent() {
            return content;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
