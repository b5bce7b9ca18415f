/*
 * Reacts to a finished system download. It takes the download id from the broadcast and reads that
 * download's record through DownloadManagerHelp. It acts only when the status is successful and
 * the file is still on disk. An APK is handed to the package installer; any other file is opened
 * in a viewer chosen by its MIME type. Nothing happens when no type is known for the extension.
 */
package com.pelmeto.liao.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.pelmeto.liao.entity.DownloadInfo;
import com.pelmeto.liao.tools.DownloadManagerHelp;
import com.pelmeto.liao.tools.FileUtil;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;

import java.io.File;

public class CompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 is the fallback when the broadcast carries no download id.
		long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManagerHelp mDownloadManagerHelp = new DownloadManagerHelp(mDownloadManager);
		DownloadInfo info = mDownloadManagerHelp.getDownloadInfoById(completeDownloadId);
		MyLog.i("download success ---------");
		if (info.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
			final String filePath = info.getFilePath();
			File file = new File(filePath);
			if (file.exists()) {
				MyLog.i("file exist ------");
				// This is a case-insensitive substring test on the extension, so "APK" also counts
				// as an installer file.
				if (FileUtil.getFileExtension(filePath).toLowerCase().contains("apk")) { // 安装文件
					Intent installIntent = new Intent();
					// NEW_TASK is needed because a receiver's context is not an activity, and the
					// read grant lets the receiving app open the content URI.
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					installIntent.setAction(Intent.ACTION_VIEW);
					installIntent.setDataAndType(FileProvider.getUriForFile(context, "com.pelmeto.liao.fileprovider", file),
							"application/vnd.android.package-archive");
					context.startActivity(installIntent);
				} else { // 打开文件
					String fileExtension = FileUtil.getFileExtension(info.getFilePath());
					MimeTypeMap mime = MimeTypeMap.getSingleton();
					String mimetype = mime.getMimeTypeFromExtension(fileExtension);
					MyLog.i(mimetype + "   mimetype ----------");
					// getMimeTypeFromExtension gives null for an unknown extension, so such files
					// are left unopened.
					if (!StringUtil.isBlank(mimetype)) {
						Intent openIntent = new Intent(Intent.ACTION_VIEW);
						openIntent.addCategory(Intent.CATEGORY_DEFAULT);
						openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						openIntent.setDataAndType(FileProvider.getUriForFile(context, "com.pelmeto.liao.fileprovider", file), mimetype);
						context.startActivity(openIntent);
					}
				}
			}
		}
	}

}
