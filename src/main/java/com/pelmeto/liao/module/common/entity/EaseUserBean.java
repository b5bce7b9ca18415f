package com.pelmeto.liao.module.common.entity;

/**
 * One chat contact as the server returns it for a list of conversation ids. No caller reads
 * its fields.
 */
public class EaseUserBean {
}
