/*
 * Holds the one path value that an upload reply carries, with a getter and no setter.
 */
package com.pelmeto.liao.module.common.entity;

/**
 * An uploaded file: path is the server path the upload returns.
 */
public class FileBean {
    private String path;

    public String getPath() {
        return path;
    }
}
