/*
 * Carries only the new group's id, as a String, with a getter and no setter.
 */
package com.pelmeto.liao.module.contact.entity;

/**
 * Reply of the create-group request: the id of the new group.
 */
public class GroupCreateBean {
    private String group_id;

    public String getGroup_id() {
        return group_id;
    }
}
