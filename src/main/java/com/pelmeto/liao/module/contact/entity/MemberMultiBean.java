/*
 * Holds a Serializable entry that sorts by the converted form of its title, taken from
 * CharacterParser each time two entries are compared.
 */
package com.pelmeto.liao.module.contact.entity;

import com.pelmeto.liao.utils.CharacterParser;

import java.io.Serializable;

/**
 * One entry (friend or group) of the choose-contact list; the chosen one is returned in the
 * result Intent. Lists sort by the pinyin of the title, the order of the letter headers.
 */
public class MemberMultiBean implements Serializable, Comparable<MemberMultiBean> {
    private String title;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    @Override
    public int compareTo(MemberMultiBean other) {
        // Converts both titles again on every call and compares them with String.compareTo, so
        // equal conversions give 0 and a null other throws NullPointerException.
        return CharacterParser.getInstance().getSelling(title).compareTo(CharacterParser.getInstance().getSelling(other.title));
    }
}
