/*
 * String helpers for local paths and URLs, plus folder creation and size text. getFileExtension
 * builds on getFileName, so both drop a query and the leading path segments in the same way.
 */
package com.pelmeto.liao.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具类。com.pelmeto.liao.tools.FileUtil extends this one.
 */
public class FileUtil {

    /**
     * Creates the folder and its parents when missing. True when it exists afterwards.
     */
    public static boolean makeDir(String dirPath) {
        File dir = new File(dirPath);
        // A plain file already at the path makes mkdirs fail, so the result is false then.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Size in bytes as text: 512 gives "512B", 2048 gives "2.00KB", 3145728 gives "3.00MB".
     */
    public static String convertFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds fit in int: 1024*1024*1024 is 1073741824, so a size of exactly that gives
        // "1.00GB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The extension without the dot: "a/b.PDF" gives "PDF"; "" when there is none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = getFileName(path);
        // lastIndexOf finds the final dot, so "a.tar.gz" gives "gz", and a name ending in a dot
        // gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The part after the last "/", without any query: "http://h/x/a.doc?v=1" gives "a.doc".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            // The query is cut off before searching for "/", so a slash inside the query cannot
            // move the split; with no slash the whole path is the name.
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
