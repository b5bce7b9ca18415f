/*
 * Holds check-in values: a reminder value, a consecutive count and a status code, plus a list of
 * SignWeekData entries and a list of SignPrize entries, named to match the keys in the class
 * comment's sample. SignEntity declares the same fields and nested classes, but the two are
 * separate types, so an instance of one cannot be passed where the other is expected. Nothing is
 * computed: each setter stores its argument and each getter returns it.
 */
package com.pelmeto.liao.module.mine.entity;

import java.util.List;

public class SignBean {


    /**
     * need_tixing : 0
     * continuity_count : 15
     * checkin_status : 3
     * week_list : [{"title":"第一天","prize_type":1,"num":10,"lightup":1},{"title":"第二天","prize_type":1,"num":10,"lightup":1},{"title":"第三天","prize_type":1,"num":10,"lightup":1},{"title":"第四天","prize_type":1,"num":10,"lightup":2},{"title":"第五天","prize_type":1,"num":10,"lightup":1},{"title":"第六天","prize_type":1,"num":10,"lightup":2},{"title":"第七天","prize_type":2,"num":10,"lightup":1}]
     * prize_list : [{"id":1,"img_url":"","title":"专访1个优质企业","need_count":"1","status":3},{"id":3,"img_url":"","title":"专访3个优质企业","need_count":"5","status":2},{"id":5,"img_url":"","title":"推荐1个优质企业","need_count":"15","status":1},{"id":8,"img_url":"","title":"推荐3个优质企业","need_count":"30","status":0},{"id":10,"img_url":"","title":"限时活动奖励","need_count":"60","status":0}]
     */

    private int need_tixing;
    private int continuity_count;
    private int checkin_status;
    /**
     * Nothing here fixes the length of this list. The sample holds seven entries, one per title,
     * and a null list is returned as null.
     */
    private List<SignWeekData> week_list;
    /**
     * The getter returns the stored list itself, so any change a caller makes to it is seen
     * through this object.
     */
    private List<SignPrize> prize_list;

    public int getNeed_tixing() {
        return need_tixing;
    }

    public void setNeed_tixing(int need_tixing) {
        this.need_tixing = need_tixing;
    }

    public int getContinuity_count() {
        return continuity_count;
    }

    public void setContinuity_count(int continuity_count) {
        this.continuity_count = continuity_count;
    }

    public int getCheckin_status() {
        return checkin_status;
    }

    public void setCheckin_status(int checkin_status) {
        this.checkin_status = checkin_status;
    }

    public List<SignWeekData> getWeek_list() {
        return week_list;
    }

    public void setWeek_list(List<SignWeekData> week_list) {
        this.week_list = week_list;
    }

    public List<SignPrize> getPrize_list() {
        return prize_list;
    }

    public void setPrize_list(List<SignPrize> prize_list) {
        this.prize_list = prize_list;
    }

    /**
     * SignWeekData is a non-static inner class, so each instance holds a reference to an enclosing
     * SignBean. It can only be created through one, as in signBean.new SignWeekData().
     */
    public class SignWeekData {
        /**
         * title : 第一天
         * prize_type : 1
         * num : 10
         * lightup : 1
         */

        private String title;
        private int prize_type;
        private int num;
        /**
         * lightup takes the values 1 and 2 in the sample. This class gives them no meaning and
         * accepts any int.
         */
        private int lightup;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPrize_type() {
            return prize_type;
        }

        public void setPrize_type(int prize_type) {
            this.prize_type = prize_type;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getLightup() {
            return lightup;
        }

        public void setLightup(int lightup) {
            this.lightup = lightup;
        }
    }

    /**
     * SignPrize is also non-static, so it too needs an enclosing SignBean instance before it can
     * be created.
     */
    public class SignPrize {
        /**
         * id : 1
         * img_url :
         * title : 专访1个优质企业
         * need_count : 1
         * status : 3
         */

        private int id;
        private String img_url;
        private String title;
        private int need_count;
        /**
         * The sample shows status values from 0 to 3, and nothing here restricts the range.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNeed_count() {
            return need_count;
        }

        public void setNeed_count(int need_count) {
            this.need_count = need_count;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
