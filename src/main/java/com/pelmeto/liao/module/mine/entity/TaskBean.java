/*
 * Getters only.
 */
package com.pelmeto.liao.module.mine.entity;

import cn.bramemex.mvp.rx.entity.BannerBean;

/**
 * A task that earns points; done when complete_count reaches a positive total_count. Its button
 * routes to the page in jumpDic.
 */
public class TaskBean {
    private String title;
    private String img_url;
    private int point;
    /**
     * Compared with total_count: 2 of 3 is not done, 3 of 3 is, and a total of 0 never counts as
     * done.
     */
    private int complete_count;
    private int total_count;
    private BannerBean jumpDic;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getPoint() {
        return point;
    }

    public int getComplete_count() {
        return complete_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public BannerBean getJumpDic() {
        return jumpDic;
    }
}
