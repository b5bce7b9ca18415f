/*
 * Two-string record of a file name and path; being Serializable lets a whole ArrayList of them go
 * into one Intent extra.
 */
package com.pelmeto.liao.module.cldaxue.entity;

import java.io.Serializable;

/**
 * One attachment of a course; the list is handed to the attachment screen in the Intent.
 */
public class CailiaoDaxueFujianBean implements Serializable {
    private String file_name;
    private String file_path;

    public String getFile_name() {
        return file_name;
    }

    public String getFile_path() {
        return file_path;
    }
}
