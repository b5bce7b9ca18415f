/*
 * Names, checks, writes and opens files that the app downloads. Attachment names come from
 * FileUtil.getFileName, so the name a file is saved under and the name checkBOMFileIfExist looks
 * for always match. Downloads stream through the private copy helper, and close releases both
 * streams in finally blocks whatever the outcome. saveImageToSDcard does its network and disk work
 * on a new thread and reports back through the main looper.
 */
package com.pelmeto.liao.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.pelmeto.liao.base.ImageCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * 下载文件的保存、命名与打开
 */
public class FileUtils {

    /**
     * The name a downloaded attachment is saved under: the last part of its url,
     * "/upload/bom/a.xls" gives "a.xls".
     */
    public static String getBOMFileNameFromUrl(String url) {
        return FileUtil.getFileName(url);
    }

    /**
     * Same naming as getBOMFileNameFromUrl, so a meeting attachment is found where it was saved.
     */
    public static String getLiveMeetingFujianNameFromUrl(String url) {
        return getBOMFileNameFromUrl(url);
    }

    /**
     * Whether the attachment of url was already saved in the public folder dirName.
     */
    public static boolean checkBOMFileIfExist(String dirName, String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        // Looks in the shared external public folder dirName, not in app-private storage.
        File file = new File(Environment.getExternalStoragePublicDirectory(dirName), getBOMFileNameFromUrl(url));
        return file.exists();
    }

    /**
     * MIME type from the file's extension; the wildcard type when it is unknown.
     */
    public static String getMIMEType(File file) {
        // MimeTypeMap expects lower-case extensions, so "a.PDF" is looked up as "pdf"; a name with
        // no dot gives "" and ends at the wildcard.
        String ext = FileUtil.getFileExtension(file.getName()).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    /**
     * Opens the file with an app that views mimeType. Throws ActivityNotFoundException when there
     * is none.
     */
    public static void startActionFile(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the viewer, and the read grant lets the
        // viewer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for this authority.
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.pelmeto.liao.fileprovider", file), mimeType);
        context.startActivity(intent);
    }

    /**
     * Streams the body to path. False when writing fails.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String path) {
        if (body == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.byteStream();
            // An IOException from opening or copying, for example a missing parent folder, returns
            // false; finally still closes both streams after either return.
            out = new FileOutputStream(path);
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Downloads the image at url into the public Pictures folder as fileName, off the main thread.
     * The callback runs on the main thread with the saved path, or with a message on failure.
     */
    public static void saveImageToSDcard(Context context, final String url, final String fileName, final ImageCallback callback) {
        // Bound to the main looper, so the callback methods run where they can touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // An existing file of the same name is overwritten.
                    final File file = new File(dir, fileName);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    in = conn.getInputStream();
                    out = new FileOutputStream(file);
                    copy(in, out);
                    // Posted only after copy has written and flushed the whole stream.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.saveSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    // Any failure, whether network or disk, reports the same fixed message; the
                    // exception itself only goes to the log.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.saveFailur("图片保存失败");
                        }
                    });
                } finally {
                    close(in);
                    close(out);
                }
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 4 KB chunks until read returns -1 at end of stream, writing only the bytes
        // actually read each time.
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    private static void close(java.io.Closeable c) {
        // Null streams are skipped because an exception can come before a stream was opened; close
        // errors are logged and swallowed so the second stream still gets closed.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
