/*
 * Serializable holder of one image address with a getter only.
 */
package com.pelmeto.liao.module.meeting.entity;

import java.io.Serializable;

/**
 * One picture of an industry park; original_path is the full-size image address.
 */
public class Image implements Serializable {
    private String original_path;

    public String getOriginal_path() {
        return original_path;
    }
}
