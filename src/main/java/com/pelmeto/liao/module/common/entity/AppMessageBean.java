/*
 * Holds app settings: a VIP switch, an Alipay flag, a version name and an integer version, an
 * update remark and an APK URL. Every field is a plain getter/setter pair except the APK URL,
 * whose getter transforms the stored value.
 */
package com.pelmeto.liao.module.common.entity;

import com.pelmeto.liao.utils.StringUtil;

public class AppMessageBean {
    private int cmf_vip_switch;
    private int open_alipay;
    private String version;
    private int version_int;
    private String update_remark;
    private String apk_url;

    public int getCmf_vip_switch() {
        return cmf_vip_switch;
    }

    public void setCmf_vip_switch(int cmf_vip_switch) {
        this.cmf_vip_switch = cmf_vip_switch;
    }
    public int getOpen_alipay() {
        return open_alipay;
    }

    public void setOpen_alipay(int open_alipay) {
        this.open_alipay = open_alipay;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersion_int() {
        return version_int;
    }

    public void setVersion_int(int version_int) {
        this.version_int = version_int;
    }

    public String getUpdate_remark() {
        return update_remark;
    }

    public void setUpdate_remark(String update_remark) {
        this.update_remark = update_remark;
    }

    public String getApk_url() {
        // The stored value stays raw; each read passes it through StringUtil.addPrexUrlIfNeed, so
        // what the getter returns can differ from what setApk_url received.
        return StringUtil.addPrexUrlIfNeed(apk_url);
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

}
