package com.pelmeto.liao.module.contact.entity;

/**
 * One group of the loadGroups reply for the chat list. No screen reads its fields yet.
 */
public class GroupSimpleBean {
}
