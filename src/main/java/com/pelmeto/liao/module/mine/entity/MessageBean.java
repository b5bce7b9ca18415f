/*
 * Every field but is_read is read-only. is_read has the only setter, so it is the one value the
 * app can change after the object is filled.
 */
package com.pelmeto.liao.module.mine.entity;

import cn.bramemex.mvp.rx.entity.BannerBean;

/**
 * A message of the message centre. is_read 0 marks it unread; jumpDic is the page a tap opens.
 * The invite message of ContactApi.getMessageBody uses content alone.
 */
public class MessageBean {
    private String title;
    private String content;
    private String add_time_str;
    private int is_read;
    private BannerBean jumpDic;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * Changes only this object; nothing here sends the change to the server.
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public BannerBean getJumpDic() {
        return jumpDic;
    }
}
