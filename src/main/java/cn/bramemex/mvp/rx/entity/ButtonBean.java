/*
 * Server-sent dialog button that Gson fills from keys matching the field names. jumpDic nests a
 * full BannerBean, so a tap can use the same routing data as an ad item.
 */
package cn.bramemex.mvp.rx.entity;

import java.io.Serializable;

/**
 * A dialog button sent by the server: text, colour ("#RRGGBB"), type (0 only closes the dialog)
 * and the page to route to.
 */
public class ButtonBean implements Serializable {
    private String btn_text;
    private String btn_color;
    private int btn_type;
    private BannerBean jumpDic;

    public String getBtn_text() {
        return btn_text;
    }

    public String getBtn_color() {
        return btn_color;
    }

    public int getBtn_type() {
        return btn_type;
    }

    public BannerBean getJumpDic() {
        return jumpDic;
    }
}
