/*
 * A plain mutable pair with no checks: either field is null until its setter runs.
 */
package com.pelmeto.liao.module.mine.entity;

/**
 * A file found in the download folder: its name and absolute path.
 */
public class DownloadInfoBean {
    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
