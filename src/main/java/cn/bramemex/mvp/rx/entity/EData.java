/*
 * Gson-filled extra block of a reply. Fields missing from the JSON keep Java defaults, so btn_list
 * can be null rather than an empty list, and code is 0 when none is sent.
 */
package cn.bramemex.mvp.rx.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Extra data of a reply. code 3 means the content needs a VIP membership; content is the text to
 * show, btn_list the dialog buttons and place the VIP purchase place.
 */
public class EData implements Serializable {
    private int code;
    private String content;
    private List<ButtonBean> btn_list;
    private int place;

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public List<ButtonBean> getBtn_list() {
        return btn_list;
    }

    public int getPlace() {
        return place;
    }
}
