/*
 * Read-only holder of a meeting's material page: title, source, update time, a content address and
 * a list of attachments. Each attachment carries its own file data, a template_type and two button
 * titles, so a screen can decide per file how to present it.
 */
package com.pelmeto.liao.module.home.entity;

import java.util.ArrayList;

/**
 * The materials of a meeting and their attachments.
 */
public class LiveMeetingFujianBean {
    private String title;
    private String source;
    private String update_time;
    private String content_url;
    /**
     * getList_attach returns this list itself, not a copy, so a caller's changes are seen by every
     * other holder. It stays null unless filled.
     */
    private ArrayList<ListAttachBean> list_attach;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getContent_url() {
        return content_url;
    }

    public ArrayList<ListAttachBean> getList_attach() {
        return list_attach;
    }

    /**
     * One attachment of the meeting.
     */
    public static class ListAttachBean {
        private int id;
        private String file_name;
        private String file_ext;
        /**
         * file_size is a String, so any size arithmetic needs parsing first and fails on
         * non-numeric text.
         */
        private String file_size;//bytes
        private String file_path;
        private int template_type;//0 download, 1 to 4 buy or VIP offers
        /**
         * btn1_title and btn2_title are free text. Nothing here ties them to a particular
         * template_type value.
         */
        private String btn1_title;
        private String btn2_title;

        public int getId() {
            return id;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFile_ext() {
            return file_ext;
        }

        public String getFile_size() {
            return file_size;
        }

        public String getFile_path() {
            return file_path;
        }

        public int getTemplate_type() {
            return template_type;
        }

        public String getBtn1_title() {
            return btn1_title;
        }

        public String getBtn2_title() {
            return btn2_title;
        }
    }
}
