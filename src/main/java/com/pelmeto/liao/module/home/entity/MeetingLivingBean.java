/*
 * Read-only state of a meeting's live page: stream addresses, a chatroom, base_num, a list of
 * recorded videos and optional advert data. Only the nested Videos is Serializable; the outer
 * class is not, so it cannot go where Java serialization is required.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The live stream of a meeting, or its videos once it is over.
 */
public class MeetingLivingBean {
    private int live_status;//2 = over, its videos are shown
    private String rtmpPullUrl;
    private String pushUrl;
    private String chatroom;
    private int base_num;
    private ArrayList<Videos> videos;
    /**
     * has_ad is an int flag stored beside ad_img and ad_link. Nothing here makes the advert fields
     * depend on it.
     */
    private int has_ad;
    private String ad_img;
    private String ad_link;

    public int getLive_status() {
        return live_status;
    }

    public String getRtmpPullUrl() {
        return rtmpPullUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getChatroom() {
        return chatroom;
    }

    public int getBase_num() {
        return base_num;
    }

    /**
     * Returns the list itself, not a copy, and null when not supplied.
     */
    public ArrayList<Videos> getVideos() {
        return videos;
    }

    public int getHas_ad() {
        return has_ad;
    }

    public String getAd_img() {
        return ad_img;
    }

    public String getAd_link() {
        return ad_link;
    }

    /**
     * One recorded video of the meeting.
     */
    public static class Videos implements Serializable {
        private String file_name;
        private String file_url;
        /**
         * Being a String, it must be parsed before display. For example "125" becomes 2 minutes
         * and 5 seconds.
         */
        private String duration;//seconds

        public String getFile_name() {
            return file_name;
        }

        public String getFile_url() {
            return file_url;
        }

        public String getDuration() {
            return duration;
        }
    }
}
