/*
 * Holds the data for one home page load: the course last played, a list of categories, and two
 * course lists, each paired with its own page number. Both course lists use the same
 * CailiaoDaxueTuijianCourse type. Of the four classes here, only CailiaoDaxueCategory implements
 * Serializable, so it alone can be put in an Intent or Bundle as a Serializable extra. Every
 * accessor stores or returns its field unchanged, so absent lists and strings read as null and
 * absent ints as 0.
 */
package com.pelmeto.liao.module.cldaxue.entity;

import java.io.Serializable;
import java.util.List;

public class CailiaoDaxueHomePageDataBean {
    /**
     * Null until set, so callers must check it before reading course_id or course_video_id.
     */
    private LatestPlayCourse latested_play_course;
    private List<CailiaoDaxueCategory> category_info;
    /**
     * Shares its element type with latested_course, and recormend_course_page is its page number.
     */
    private List<CailiaoDaxueTuijianCourse> recormend_course;
    /**
     * Not derived from the list's contents or size; it holds whatever was set, or 0 if nothing
     * was.
     */
    private int recormend_course_page;
    private List<CailiaoDaxueTuijianCourse> latested_course;
    /**
     * Like recormend_course_page, this is set independently of latested_course and reads 0 when
     * unset.
     */
    private int latested_course_page;

    public LatestPlayCourse getLatested_play_course() {
        return latested_play_course;
    }

    public void setLatested_play_course(LatestPlayCourse latested_play_course) {
        this.latested_play_course = latested_play_course;
    }

    public List<CailiaoDaxueCategory> getCategory_info() {
        return category_info;
    }

    public void setCategory_info(List<CailiaoDaxueCategory> category_info) {
        this.category_info = category_info;
    }

    public List<CailiaoDaxueTuijianCourse> getRecormend_course() {
        return recormend_course;
    }

    public void setRecormend_course(List<CailiaoDaxueTuijianCourse> recormend_course) {
        this.recormend_course = recormend_course;
    }

    public int getRecormend_course_page() {
        return recormend_course_page;
    }

    public void setRecormend_course_page(int recormend_course_page) {
        this.recormend_course_page = recormend_course_page;
    }

    public List<CailiaoDaxueTuijianCourse> getLatested_course() {
        return latested_course;
    }

    public void setLatested_course(List<CailiaoDaxueTuijianCourse> latested_course) {
        this.latested_course = latested_course;
    }

    public int getLatested_course_page() {
        return latested_course_page;
    }

    public void setLatested_course_page(int latested_course_page) {
        this.latested_course_page = latested_course_page;
    }

    /**
     * The only Serializable type in this file. It declares no serialVersionUID, so the JVM
     * computes one from the class shape, and adding or removing a field changes that value.
     */
    public static class CailiaoDaxueCategory implements Serializable {
        private int id;
        private String title;
        private int course_count;
        private String img_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCourse_count() {
            return course_count;
        }

        public void setCourse_count(int course_count) {
            this.course_count = course_count;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    /**
     * Not Serializable, unlike CailiaoDaxueCategory, even though both carry an id, title and
     * img_url.
     */
    public static class CailiaoDaxueTuijianCourse {
        private int id;
        private String title;
        private String img_url;
        private int total_learn;
        private String tags;
        private String btn_str;
        /**
         * Both has_free and learn_status are ints with no meaning defined in this class; any value
         * is stored.
         */
        private int has_free;
        private int learn_status;

        public int getLearn_status() {
            return learn_status;
        }

        public void setLearn_status(int learn_status) {
            this.learn_status = learn_status;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getTotal_learn() {
            return total_learn;
        }

        public void setTotal_learn(int total_learn) {
            this.total_learn = total_learn;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getBtn_str() {
            return btn_str;
        }

        public void setBtn_str(String btn_str) {
            this.btn_str = btn_str;
        }

        public int getHas_free() {
            return has_free;
        }

        public void setHas_free(int has_free) {
            this.has_free = has_free;
        }
    }

    /**
     * Identifies a played item by two ids, course_id and course_video_id, plus a title and an
     * img_url string.
     */
    public static class LatestPlayCourse {
        private int course_id;
        private int course_video_id;
        private String title;
        private String img_url;

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public int getCourse_video_id() {
            return course_video_id;
        }

        public void setCourse_video_id(int course_video_id) {
            this.course_video_id = course_video_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }


    }


}
