/*
 * Read-only course record except for two mutable flags: is_collection, the only top-level field
 * with a setter, and the selected flag of each video. Prices come both as numbers (price,
 * share_price) and as ready-made strings (vip_price_str, share_price_str, invite_price_str), so
 * showing a string needs no formatting here. The lists and latested_learn are only read and stay
 * null unless filled from outside.
 */
package com.pelmeto.liao.module.cldaxue.entity;

import java.util.ArrayList;

/**
 * A course as the detail request returns it: prices and share offers, whether the user has
 * bought (hasBuy 1) or collected it, its videos, attachments and the last video learned.
 */
public class CailiaoDaxueCourseDetailBean {
    private int id;
    private String title;
    private String img_url;
    private String tags;
    /**
     * Read as a double; CailiaoDaxueCourseXuanjiZiliaoAdapter concatenates it as it is, so 99
     * shows as "99.0".
     */
    private double price;
    private String vip_price_str;
    private double share_price;
    private String share_price_str;
    private String share_price_note;
    private String share_price_note_content;
    private String invite_price_str;
    private int share_relief;
    /**
     * An int flag, not a boolean; after loading, setIs_collection is the only way it changes.
     */
    private int is_collection;
    private int total_play;
    /**
     * The buy row compares it with 1 only, so any other value, including the default 0, counts as
     * not bought.
     */
    private int hasBuy;
    private ArrayList<CailiaoDaxueCourseVideo> course_video_list;
    private ArrayList<CailiaoDaxueFujianBean> attach_list;
    /**
     * No default object is created, so callers must expect null when nothing was learned.
     */
    private LatestLearn latested_learn;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTags() {
        return tags;
    }

    public double getPrice() {
        return price;
    }

    public String getVip_price_str() {
        return vip_price_str;
    }

    public double getShare_price() {
        return share_price;
    }

    public String getShare_price_str() {
        return share_price_str;
    }

    public String getShare_price_note() {
        return share_price_note;
    }

    public String getShare_price_note_content() {
        return share_price_note_content;
    }

    public String getInvite_price_str() {
        return invite_price_str;
    }

    public int getShare_relief() {
        return share_relief;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getTotal_play() {
        return total_play;
    }

    public int getHasBuy() {
        return hasBuy;
    }

    public ArrayList<CailiaoDaxueCourseVideo> getCourse_video_list() {
        return course_video_list;
    }

    public ArrayList<CailiaoDaxueFujianBean> getAttach_list() {
        return attach_list;
    }

    public LatestLearn getLatested_learn() {
        return latested_learn;
    }

    /**
     * One episode; free_play 1 may be watched before buying, selected marks the one playing.
     */
    public static class CailiaoDaxueCourseVideo {
        private int id;
        private String title;
        private String duration;
        private String video_path;
        private int free_play;
        /**
         * Defaults to false and, unlike the other video fields, can be changed after loading.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDuration() {
            return duration;
        }

        public String getVideo_path() {
            return video_path;
        }

        public int getFree_play() {
            return free_play;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Only this one video changes; nothing here clears the others, so keeping a single
         * selected episode is up to the caller.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * The episode the user watched last.
     */
    public static class LatestLearn {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
