/*
 * Measures and deletes cache folders on disk and turns byte counts into display text.
 * getFolderSize and deleteFolderFile both recurse depth-first through listFiles, and getFormatSize
 * formats the measured total.
 */
package com.pelmeto.liao.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清理。com.talvalia.until.DataCleanManager extends this one.
 */
public class DataCleanManager {

    /**
     * Bytes in the folder and everything below it; 0 for a missing folder.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, so a file passed in
        // directly counts as its own length.
        if (fileList == null) {
            return file.length();
        }
        for (File child : fileList) {
            if (child.isDirectory()) {
                size += getFolderSize(child);
            } else {
                size += child.length();
            }
        }
        return size;
    }

    /**
     * Deletes everything below filePath; the folder itself goes too when deleteThisPath is true.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        // Children are always deleted along with their subfolders, because File.delete cannot
        // remove a non-empty directory; only the top path depends on deleteThisPath.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath && file.exists()) {
            file.delete();
        }
    }

    /**
     * Bytes as text with two decimals: 1536 gives "1.50KB", 5242880 gives
     * "5.00MB".
     */
    public static String getFormatSize(double size) {
        // Sizes under 1 KB still come out in KB: 512 gives "0.50KB". Each unit is tried in turn,
        // so 1073741824 passes KB and MB and gives "1.00GB".
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            // BigDecimal with HALF_UP and scale 2 always prints exactly two decimals in plain
            // notation, never in exponent form.
            return new BigDecimal(kiloByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return new BigDecimal(megaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1024) {
            return new BigDecimal(gigaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(gigaByte / 1024).setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
    }
}
