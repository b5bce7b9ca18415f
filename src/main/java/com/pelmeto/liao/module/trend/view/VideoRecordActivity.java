/*
 * Opens the system camera for video as soon as the data step runs, then handles two results in
 * onActivityResult. A finished recording is copied from its content URI into the cache directory
 * with a JPEG thumbnail beside it, and both paths go to WeiboEditActivity. The editor's result
 * code is then passed back as this activity's own result. Any other outcome, such as a cancelled
 * recording, missing data or a failed copy, just finishes the screen.
 */
package com.pelmeto.liao.module.trend.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a video with the camera, then opens the post editor with it. The editor's result is
 * passed back to the caller.
 */
public class VideoRecordActivity extends BaseActivity {
    /**
     * These request codes tell the recording's result apart from the editor's in onActivityResult.
     */
    private static final int REQUEST_RECORD = 1;
    private static final int REQUEST_EDIT = 2;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("拍摄视频");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Launched without waiting for a tap; everything after this happens in onActivityResult.
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The editor uploads the video from a file path, so the recording is copied out.
                File video = new File(getCacheDir(), "video_record.mp4");
                InputStream in = getContentResolver().openInputStream(data.getData());
                // The file name is fixed, so each recording replaces the copy and the cover left
                // by the one before.
                OutputStream out = new FileOutputStream(video);
                byte[] buffer = new byte[8192];
                int len;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
                // The editor shows this first frame as the player's cover.
                File cover = new File(getCacheDir(), "video_record.jpg");
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                // When no thumbnail can be made, no cover is written, but the cover path is still
                // passed to the editor.
                if (bitmap != null) {
                    OutputStream coverOut = new FileOutputStream(cover);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, coverOut);
                    coverOut.close();
                }
                startActivityForResult(new Intent(this, WeiboEditActivity.class)
                        .putExtra("KEY_TITLE", "视频")
                        .putExtra(KeyConstant.KEY_URL, video.getPath())
                        .putExtra("keyBitmap", cover.getPath()), REQUEST_EDIT);
                // Returns so that the finish() below does not close this screen while the editor
                // is open; the editor's result comes back later under REQUEST_EDIT.
                return;
            } catch (IOException e) {
                // After a failed copy, control falls through to finish() with no result set.
                showToast("视频保存失败");
            }
        } else if (requestCode == REQUEST_EDIT) {
            // Forwards only the editor's result code, such as RESULT_OK, to whoever started this
            // screen; the editor's data intent is not passed on.
            setResult(resultCode);
        }
        finish();
    }
}
