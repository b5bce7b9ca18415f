/*
 * Holds a share-reward result in three parts: a statistics object with two integer totals, a note
 * string, and a list of reward entries. Each entry pairs one course's info with a list of per-user
 * records, and each record holds a name, a time string and an integer status. Every member is a
 * plain field whose getter and setter store and return it unchanged, with nothing derived or
 * checked. Unset lists, objects and strings read as null, and unset ints read as 0. None of these
 * classes implements Serializable.
 */
package com.pelmeto.liao.module.cldaxue.entity;

import java.util.List;

public class CailiaoDaxueCourseShareBean {
    /**
     * Null until set, so callers must check it before calling getTotal_personal or getTotal_reward
     * through it.
     */
    private CailiaoDaxueQuxianInfo reward_statistics;
    /**
     * The setter stores the caller's list reference itself, not a copy, so changes made through
     * either side are shared.
     */
    private List<CailiaoDaxueRewardInfo> reward_list;
    private String withdraw_note;


    public CailiaoDaxueQuxianInfo getReward_statistics() {
        return reward_statistics;
    }

    public void setReward_statistics(CailiaoDaxueQuxianInfo reward_statistics) {
        this.reward_statistics = reward_statistics;
    }


    public String getWithdraw_note() {
        return withdraw_note;
    }

    public void setWithdraw_note(String withdraw_note) {
        this.withdraw_note = withdraw_note;
    }

    public List<CailiaoDaxueRewardInfo> getReward_list() {
        return reward_list;
    }

    public void setReward_list(List<CailiaoDaxueRewardInfo> reward_list) {
        this.reward_list = reward_list;
    }

    /**
     * Both totals are plain ints; this class gives them no unit and applies no range check.
     */
    public static class CailiaoDaxueQuxianInfo {
        private int total_personal;
        private int total_reward;

        public int getTotal_personal() {
            return total_personal;
        }

        public void setTotal_personal(int total_personal) {
            this.total_personal = total_personal;
        }

        public int getTotal_reward() {
            return total_reward;
        }

        public void setTotal_reward(int total_reward) {
            this.total_reward = total_reward;
        }
    }

    /**
     * The two nested classes below sit inside this class, so outside code names them as
     * CailiaoDaxueCourseShareBean.CailiaoDaxueRewardInfo.CailiaoDaxueCourseInfo and likewise for
     * CailiaoDaxueUserInfo.
     */
    public static class CailiaoDaxueRewardInfo {
        private CailiaoDaxueCourseInfo course_info;
        /**
         * Null until set; an entry can hold course_info with no user records at all.
         */
        private List<CailiaoDaxueUserInfo> reward_info;

        public CailiaoDaxueCourseInfo getCourse_info() {
            return course_info;
        }

        public void setCourse_info(CailiaoDaxueCourseInfo course_info) {
            this.course_info = course_info;
        }

        public List<CailiaoDaxueUserInfo> getReward_info() {
            return reward_info;
        }

        public void setReward_info(List<CailiaoDaxueUserInfo> reward_info) {
            this.reward_info = reward_info;
        }

        public static class CailiaoDaxueCourseInfo {
            private int id;
            private String title;
            /**
             * Held as text, while total_learn and the statistics totals are ints; no parsing
             * happens here.
             */
            private String share_price_str;
            private int total_learn;
            private String note_str;

            public String getNote_str() {
                return note_str;
            }

            public void setNote_str(String note_str) {
                this.note_str = note_str;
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

            public String getShare_price_str() {
                return share_price_str;
            }

            public void setShare_price_str(String share_price_str) {
                this.share_price_str = share_price_str;
            }

            public int getTotal_learn() {
                return total_learn;
            }

            public void setTotal_learn(int total_learn) {
                this.total_learn = total_learn;
            }
        }

        public static class CailiaoDaxueUserInfo {
            private String user_name;
            private String time;
            /**
             * An int with no meaning fixed in this class; any value is stored as given.
             */
            private int status;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }

}
