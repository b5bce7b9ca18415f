/*
 * Callers implement both methods to learn how a file download ended.
 */
package com.pelmeto.liao.base;

/**
 * Result of a file download: the saved file's path, or a message on failure.
 */
public interface DownloadFileCallBack {
    void downLoadSuccess(String filePath);

    void downLoadFailur(String msg);
}
