/*
 * Downloads a URL into a folder in public external storage and opens the result in another app
 * with an ACTION_VIEW intent. downLoadFile builds a local file name from the URL. If that file
 * already exists it is opened at once; otherwise the body is fetched with RxJava on the io
 * scheduler, and the result is observed on the main thread. writeResponseBodyToDisk streams the
 * body into the target file, then openFile builds the intent. getUriForFile picks a FileProvider
 * content Uri or a plain file Uri and grants read/write access to every app that can handle the
 * intent.
 */
package com.pelmeto.liao.module.common.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.ToastUtil;

import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.utils.FileUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class DownloadPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    /**
     * Folder name under the public external storage root where downloads are kept and looked up
     * again.
     */
    final String DIR_PATH="CMF_group";
    public DownloadPresenter(IBaseView view, LifecycleProvider lifecycleProvider) {
        super(view, lifecycleProvider);
    }
    /**
     * Downloaded files are matched by name alone, so two URLs that end in the same file name share
     * one local file.
     */
    public void downLoadFile(String url){
        int slash=url.lastIndexOf("/"), dot=url.lastIndexOf(".");
        if(dot<=slash) dot=url.length();
        String fileName=url.substring(slash+1,dot);
        String fileExtra=dot<url.length()?url.substring(dot+1):"";
        // mkdir creates only the final folder, so this relies on the public storage root already
        // existing.
        File dir=Environment.getExternalStoragePublicDirectory(DIR_PATH);
        if(!dir.exists()){
            dir.mkdir();
        }

        // With an empty extension the path ends in "name." because the dot is always appended.
        // writeResponseBodyToDisk builds the identical path, so the lookups still agree.
        final File file=new File(dir+ File.separator+fileName+"."+fileExtra);
        if(file.exists()){
            openFile(file.getAbsolutePath());
        }else{
            if (getView() != null)
                getView().showLoading();
            RetrofitFactory.create(CommonApi.class).downLoadFile(url).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    if(getView()!=null){
                        getView().closeLoading();
                    }
                    // The open step runs only when the write reported success and the file is
                    // actually on disk.
                    if(writeResponseBodyToDisk(dir,responseBody,fileName,fileExtra)){
                        File file=new File(dir+File.separator+fileName+"."+fileExtra);
                        if(file.exists()){
                            openFile(file.getAbsolutePath());
                        }
                    }
                }

                // A failed download closes the loading indicator without telling the user
                // anything.
                @Override
                public void onError(Throwable throwable) {
                    if(getView()!=null){
                        getView().closeLoading();
                    }
                }

                // On success closeLoading runs twice, once in onNext and again here.
                @Override
                public void onComplete() {
                    if(getView()!=null){
                        getView().closeLoading();
                    }
                }
            });
        }
    }
    /**
     * Returns true only when the whole body was copied and both streams closed without error.
     */
    private boolean writeResponseBodyToDisk(File dir, ResponseBody body, String fileName, String fileExtension) {

        try {
            File targetFile = new File(dir+ File.separator+fileName+"."+fileExtension);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks.
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown. The value is used only in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(targetFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Logger.d("file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                // Removes the partial file, so a later call does not mistake it for a finished
                // download.
                targetFile.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Opens the file with whichever app handles its MIME type, which FileUtils.getMIMEType
     * chooses.
     */
    private void openFile(String filePath){

        File file=new File(filePath);
        if(file.exists()){
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from a
            // Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type= FileUtils.getMIMEType(file);
            intent.setDataAndType(getUriForFile(mContext, intent, file), type);
            mContext.startActivity(intent);
        }else{
            // Shown when the file is not on disk, with a fixed message.
            ToastUtil.showShort(mContext,"无法读取下载的文件");
        }
    }

    /**
     * Throws NullPointerException for a null context or file. It also modifies the intent it is
     * given, adding grant flags when running on API 24 and up.
     */
    public Uri getUriForFile(Context context, Intent intent, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.pelmeto.liao.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        //处理intent授权
        grantUriPermission(context, intent, uri);
        return uri;
    }


    public static void grantUriPermission(Context context, Intent intent, Uri uri) {
        // Below API 24 a plain file Uri is in use, and no per-app grant is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        if (context != null && intent != null && uri != null) {
            // Web Uris (http and https alike, since both match the prefix) are not served by this
            // app, so there is nothing to grant.
            if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
                return;
            }

            // MATCH_DEFAULT_ONLY limits the list to activities that accept CATEGORY_DEFAULT, which
            // is what startActivity resolves against.
            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resInfo : resInfoList) {
                String packageName = resInfo.activityInfo.packageName;

                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }

                context
                        .grantUriPermission(packageName, uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // The flags on the intent also give access to whichever activity is finally launched,
            // not only those granted above.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
