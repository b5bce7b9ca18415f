/*
 * Gives each constant a fixed int code from 1 to 7, read with getType. Send that code and not
 * ordinal(): LINGYU has ordinal 0 but type 1, so ordinal() would always be one less.
 */
package com.pelmeto.liao.module.edit.entity;

/**
 * The tag lists CommonSelectActivity offers, sent as its KEY_TYPE. CHENGSHUDU (maturity) is a
 * fixed local list and USER_HANGYE the user industries; any other type is the tag category asked
 * of the server.
 */
public enum TagType {
    LINGYU(1),
    CAIZHI(2),
    GONGNENG(3),
    CHANGJING(4),
    GONGYI(5),
    CHENGSHUDU(6),
    USER_HANGYE(7);

    private final int type;

    TagType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
