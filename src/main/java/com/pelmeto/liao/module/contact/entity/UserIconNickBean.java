package com.pelmeto.liao.module.contact.entity;

/**
 * One user of the loadUserDetail reply for the chat list. No screen reads its fields yet.
 */
public class UserIconNickBean {
}
