/*
 * Measures a path in bytes by recursing through folders in getSize, then divides the total by the
 * chosen unit.
 */
package com.pelmeto.liao.utils;

import java.io.File;

/**
 * Size of a file or folder in a chosen unit.
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * sizeType 1 = B, 2 = KB, 3 = MB, 4 = GB. A folder counts all files below it; a missing path
     * gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        // Any other sizeType, SIZETYPE_B included, returns plain bytes; the double divisors keep
        // fractions, so 1536 bytes in KB gives 1.5 rather than 1.
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / (1024.0 * 1024);
            case SIZETYPE_GB:
                return size / (1024.0 * 1024 * 1024);
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            // listFiles is null when the folder cannot be read, and such a folder then counts as
            // 0.
            if (children != null) {
                for (File child : children) {
                    size += getSize(child);
                }
            }
            return size;
        }
        return file.exists() ? file.length() : 0;
    }
}
