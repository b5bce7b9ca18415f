package com.pelmeto.liao.module.contact.entity;

/**
 * Nickname info of one contact (getContactNickName). No screen reads its fields yet.
 */
public class ContactNickName {
}
