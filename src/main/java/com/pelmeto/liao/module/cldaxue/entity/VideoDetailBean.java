/*
 * Read-only advert record with an empty nested VideoEntity type. VideoEntity carries no data and
 * serves only as an event type to match on.
 */
package com.pelmeto.liao.module.cldaxue.entity;

import cn.bramemex.mvp.rx.entity.BannerBean;

/**
 * The advert shown before a course video: ad_type 0 is a picture, any other type a video, shown
 * for ad_duration seconds; jumpDic is the advert's page and img_url the video's cover.
 */
public class VideoDetailBean {
    private int ad_type;
    /**
     * Held as a long and not checked here, so 0 or negative values reach the screen as they are.
     */
    private long ad_duration;
    private String img_url;
    private BannerBean jumpDic;

    public int getAd_type() {
        return ad_type;
    }

    public long getAd_duration() {
        return ad_duration;
    }

    public String getImg_url() {
        return img_url;
    }

    public BannerBean getJumpDic() {
        return jumpDic;
    }

    /**
     * RxBus event asking the detail screen to start the video, advert first.
     */
    public static class VideoEntity {
    }
}
