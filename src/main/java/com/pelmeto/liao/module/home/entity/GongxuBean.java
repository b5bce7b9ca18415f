/*
 * Plain data holder for one demand post: ID, title, description, picture string, display time, a
 * count, a status, a nested poster record, three int-coded fields and two more strings. The poster
 * is an inner, non-static User class, so each User is tied to an enclosing GongxuBean, and
 * creating one with new needs an outer instance, as in bean.new User(). Nothing here parses or
 * validates any field.
 */
package com.pelmeto.liao.module.home.entity;

public class GongxuBean {
    private int demand_id;
    private String demand_title;
    private String demand_desc;
    /**
     * Held as a single String; nothing in this class splits it into separate pictures.
     */
    private String desc_pics;
    /**
     * A ready-made display string; the class keeps no raw timestamp to recompute it from.
     */
    private String add_time_str;
    private int access_num;
    private int handle_status; // 处理状态
    /**
     * Null until setUser is called; toString prints it through Object.toString, since User does
     * not override it, giving a class name and hash rather than its fields.
     */
    private User user;

    /**
     * hangye, leibie and jieduan are stored as raw ints with no range checks; yujizl and
     * expire_time stay as unparsed Strings.
     */
    private int hangye;
    private int leibie;
    private int jieduan;
    private String yujizl;
    private String expire_time;

    public String getAdd_time_str() {
        return add_time_str;
    }

    public void setAdd_time_str(String add_time_str) {
        this.add_time_str = add_time_str;
    }

    public int getDemand_id() {
        return demand_id;
    }

    public void setDemand_id(int demand_id) {
        this.demand_id = demand_id;
    }

    public String getDemand_title() {
        return demand_title;
    }

    public void setDemand_title(String demand_title) {
        this.demand_title = demand_title;
    }

    public String getDemand_desc() {
        return demand_desc;
    }

    public void setDemand_desc(String demand_desc) {
        this.demand_desc = demand_desc;
    }

    public String getDesc_pics() {
        return desc_pics;
    }

    public void setDesc_pics(String desc_pics) {
        this.desc_pics = desc_pics;
    }

    public int getAccess_num() {
        return access_num;
    }

    public void setAccess_num(int access_num) {
        this.access_num = access_num;
    }

    public int getHandle_status() {
        return handle_status;
    }

    public void setHandle_status(int handle_status) {
        this.handle_status = handle_status;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getHangye() {
        return hangye;
    }

    public void setHangye(int hangye) {
        this.hangye = hangye;
    }

    public int getLeibie() {
        return leibie;
    }

    public void setLeibie(int leibie) {
        this.leibie = leibie;
    }

    public int getJieduan() {
        return jieduan;
    }

    public void setJieduan(int jieduan) {
        this.jieduan = jieduan;
    }

    public String getYujizl() {
        return yujizl;
    }

    public void setYujizl(String yujizl) {
        this.yujizl = yujizl;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    @Override
    public String toString() {
        return "GongxuBean{" +
                "demand_id=" + demand_id +
                ", demand_title='" + demand_title + '\'' +
                ", demand_desc='" + demand_desc + '\'' +
                ", desc_pics='" + desc_pics + '\'' +
                ", add_time_str='" + add_time_str + '\'' +
                ", access_num=" + access_num +
                ", handle_status=" + handle_status +
                ", user=" + user +
                ", hangye=" + hangye +
                ", leibie=" + leibie +
                ", jieduan=" + jieduan +
                ", yujizl='" + yujizl + '\'' +
                ", expire_time='" + expire_time + '\'' +
                '}';
    }

    /**
     * Declared without static, so every instance holds a reference to a GongxuBean, and code that
     * builds one must supply that outer instance, as in outer.new User().
     */
    public class User {
        private int id;
        private String avatar;
        private String real_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }
    }
}
