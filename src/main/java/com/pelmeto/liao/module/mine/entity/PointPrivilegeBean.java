/*
 * Getters only; the fields hold what the object was filled with.
 */
package com.pelmeto.liao.module.mine.entity;

import cn.bramemex.mvp.rx.entity.BannerBean;

/**
 * A way to use points; its button routes to the page in jumpDic.
 */
public class PointPrivilegeBean {
    private String title;
    /**
     * Text of the button that opens the page in jumpDic.
     */
    private String btn_title;
    private String zhaiyao;
    private String img_url;
    private BannerBean jumpDic;

    public String getTitle() {
        return title;
    }

    public String getBtn_title() {
        return btn_title;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public String getImg_url() {
        return img_url;
    }

    public BannerBean getJumpDic() {
        return jumpDic;
    }
}
