/*
 * A Serializable comment that nests replies of its own type, so a whole thread goes into an Intent
 * as one object. That needs WeiboBean.WeiboUser to be Serializable as well, since user and to_user
 * are serialized with it. Like count and status have setters for local updates; everything else is
 * read-only.
 */
package com.pelmeto.liao.module.cldaxue.entity;

import com.pelmeto.liao.module.trend.entity.WeiboBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment on a post or topic article, with its author, the user it answers and its first
 * replies; passed to the comment thread screen in the Intent.
 */
public class WeiboComment implements Serializable {
    private String id;
    private String content;
    /**
     * Time text already made for display; it is kept as a string and never parsed here.
     */
    private String add_time_show;
    private int thumbup_count;
    /**
     * An int flag with a setter, changed together with thumbup_count when a thumb-up is toggled
     * locally.
     */
    private int thumbup_status;
    /**
     * Separate from reply_comment, which holds only the first replies, so it can exceed that
     * list's size.
     */
    private int reply_count;
    private WeiboBean.WeiboUser user;
    /**
     * The user this comment answers, kept apart from the author in user.
     */
    private WeiboBean.WeiboUser to_user;
    private ArrayList<WeiboComment> reply_comment;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time_show() {
        return add_time_show;
    }

    public int getThumbup_count() {
        return thumbup_count;
    }

    public void setThumbup_count(int thumbup_count) {
        this.thumbup_count = thumbup_count;
    }

    public int getThumbup_status() {
        return thumbup_status;
    }

    public void setThumbup_status(int thumbup_status) {
        this.thumbup_status = thumbup_status;
    }

    public int getReply_count() {
        return reply_count;
    }

    public WeiboBean.WeiboUser getUser() {
        return user;
    }

    public WeiboBean.WeiboUser getTo_user() {
        return to_user;
    }

    public ArrayList<WeiboComment> getReply_comment() {
        return reply_comment;
    }
}
