/*
 * Holds one page of reviews and their totals. Only the review and user types are Serializable, so
 * a review can travel in an Intent together with its nested replies and author. The page holder
 * and CommentTotal cannot.
 */
package com.pelmeto.liao.module.cldaxue.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a course's reviews with the counts of good, middling and bad ones.
 */
public class CailiaoDaxueCoursePinglunBean {
    private ArrayList<CailiaoDaxueCoursePinglun> comment_list;
    private CommentTotal comment_total;

    public ArrayList<CailiaoDaxueCoursePinglun> getComment_list() {
        return comment_list;
    }

    public CommentTotal getComment_total() {
        return comment_total;
    }

    /**
     * One review (score 1 to 5) or reply, with its first replies; passed to the reply thread
     * screen in the Intent.
     */
    public static class CailiaoDaxueCoursePinglun implements Serializable {
        private int id;
        private String content;
        private String add_time;
        /**
         * A float, so fractional scores can be held; nothing here enforces the 1 to 5 range.
         */
        private float score;
        private int like_count;
        private int is_like;
        /**
         * Kept apart from child_comment_list, which carries only the first replies, so this count
         * can be larger than that list's size.
         */
        private int child_comment_count;
        /**
         * Same type as its parent, so replies nest as a tree, and serializing a review also
         * serializes every child and its User.
         */
        private ArrayList<CailiaoDaxueCoursePinglun> child_comment_list;
        private User user;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public float getScore() {
            return score;
        }

        public int getLike_count() {
            return like_count;
        }

        /**
         * With setIs_like, this lets a like show at once without reloading; the two are set
         * separately, so callers change both together.
         */
        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getChild_comment_count() {
            return child_comment_count;
        }

        public ArrayList<CailiaoDaxueCoursePinglun> getChild_comment_list() {
            return child_comment_list;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * The author of a review.
     */
    public static class User implements Serializable {
        private int user_id;
        private String name;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Not Serializable, unlike the review types, and only read here.
     */
    public static class CommentTotal {
        private int praise;
        private int average;
        private int bad_review;

        public int getPraise() {
            return praise;
        }

        public int getAverage() {
            return average;
        }

        public int getBad_review() {
            return bad_review;
        }
    }
}
