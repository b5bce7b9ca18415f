/*
 * The two success overloads let a downloader report whichever form it produced; the failure method
 * carries no detail.
 */
package com.pelmeto.liao.base;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Result of an image download, as a file, as a bitmap, or a failure.
 */
public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
