/*
 * Holds a single free_page integer, read and written through plain accessors.
 */
package com.pelmeto.liao.module.clg.entity;

// 企业类型的Bean
public class EnterpriseTypeBean {
    private int free_page;

    public int getFree_page() {
        return free_page;
    }

    public void setFree_page(int free_page) {
        this.free_page = free_page;
    }
}
