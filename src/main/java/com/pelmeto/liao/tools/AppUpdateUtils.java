/*
 * Checks a server for a newer app version and guides the user through getting it. checkUpdate
 * posts platform, version and channel, then hands the first returned entry to dealUpdateInfo,
 * which compares versions and shows an update dialog. The dialog's button either installs an APK
 * that was already fetched or enqueues a DownloadManager download into a folder under the public
 * Downloads directory. DownloadManager and its helper are created only when that button is tapped.
 * setFinished(true) stops a reply that arrives later from showing any dialog.
 */
package com.pelmeto.liao.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.common.views.utils.AppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.DownloadInfo;
import com.pelmeto.liao.entity.UpdateInfo;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.views.CustomDialog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class AppUpdateUtils {

	private Activity mContext;

	private DownloadManager downloadManager;
	private DownloadManagerHelp downloadManagerHelp;
	/** The update's folder in the public Downloads folder. */
	private final String DIR_PATH = "XCWL";

	/**
	 * When true, the update response is dropped without showing anything.
	 */
	private boolean isFinished;

	public AppUpdateUtils(Activity context) {
		super();
		this.mContext = context;
	}

	/**
	 * showMsgIfNoUpdate decides whether an empty result list is reported with an "already latest"
	 * dialog or passes silently; request failures and errors are always silent.
	 */
	public void checkUpdate(final boolean showMsgIfNoUpdate) {
		String channel = AppUtils.getApplicationMetaDataInfo(mContext, "UMENG_CHANNEL");
		String versionName = AppUtils.getVersionName(mContext);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platform", "1");
		params.put("version_code", versionName);
		params.put("channel", channel);

		VolleyHttpClient client = new VolleyHttpClient(mContext);
		client.post(NetInterface.UPDATE_URL, params, null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				if (isFinished) {
					return;
				}

				Gson gson = new Gson();
				// rows is parsed as a list of UpdateInfo, and only its first element is
				// considered.
				ArrayList<UpdateInfo> updateList = gson.fromJson(response.getRows(),
						new TypeToken<ArrayList<UpdateInfo>>() {
						}.getType());

				if (updateList != null && !updateList.isEmpty()) {
					UpdateInfo info = updateList.get(0);
					dealUpdateInfo(info);
				} else if (showMsgIfNoUpdate) {
					showDialog("更新提示", "当前版本已为最新版本", "确定", null, true,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								    dialog.dismiss();
								}
							});
				}

			}

			@Override
			public void onRequestFail(int resultCode, String message) {
			}

			@Override
			public void onRequestError(int errorCode, String errorMessage) {
			}

			@Override
			public void onPreRequest() {

			}

		});
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	private void dealUpdateInfo(final UpdateInfo updateInfo) {
		MyLog.i(updateInfo + "   ----------");
		// check update
		String newVersionName = updateInfo.getVersion_code().replace(".", "");
		boolean isNumber = RegexUtils.isNumeric(newVersionName);

		if (isNumber) {
			boolean isNeedUpdate = false;
			// The server version is compared against the installed version name; only a strictly
			// newer server version, e.g. 1.10 against an installed 1.2, brings up the dialog.
			if (compareVersion(AppUtil.getAppVersionName(mContext), updateInfo.getVersion_code()) < 0) {
				isNeedUpdate = true;
			}

			if (isNeedUpdate) {
				// 状态 "2" 表示强制更新
				boolean isForceUpdate = "2".equals(updateInfo
						.getStatus());

				float wScale = 0.82f;
				float width = ScreenUtils.getScreenWidth(mContext) * wScale;
				// The dialog width is 82% of the screen width, e.g. 1080 px gives 885.6 px before
				// pxToDp converts it.
				int dialogWidth = (int) ScreenUtils.pxToDp(mContext, width);

				View customerView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
				final CustomDialog dialog = new CustomDialog(mContext, customerView, dialogWidth, R.style.CustomDialog);
				// A forced update cannot be dismissed with Back and also loses its close icon,
				// leaving the update button as the only way out.
				dialog.setCancelable(!isForceUpdate);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

				TextView updateTitleTv = (TextView) customerView.findViewById(R.id.update_title_tv);
				updateTitleTv.setText("版本号： " + updateInfo.getVersion_name());

				TextView updateContentTv = (TextView) customerView.findViewById(R.id.update_content_tv);
				// Literal backslash-n sequences in the description become real line breaks.
				updateContentTv.setText(updateInfo.getVersion_desc().replace("\\n", "\n"));

				View closeDialogIv = customerView.findViewById(R.id.update_close_iv);
				if (isForceUpdate) {
					closeDialogIv.setVisibility(View.GONE);
				} else {
					closeDialogIv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}

				customerView.findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// The download service and helper are obtained here, so downloadApkFile is
						// only reached after these fields are set.
						downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
						downloadManagerHelp = new DownloadManagerHelp(downloadManager);
						DownloadInfo info = checkHasDownLoad(downloadManagerHelp, updateInfo.getVersion_path());

						// A download that is still running also matches, but it is neither
						// re-enqueued nor installed, so tapping again does not start a duplicate.
						if (info == null) { // 未下载则下载
							downloadApkFile(updateInfo);
						} else { // 下载则安装
							if (info.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
								MyLog.i(" has download  ---------  " + info.getFilePath());
								installApkFile(info);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Compares dotted version strings numerically, segment by segment, returning -1, 0 or 1;
	 * missing or empty segments count as 0. Example: "1.2" vs "1.10" compares 1 with 1, then 2
	 * with 10, giving -1; "1.2" vs "1.2.0" gives 0.
	 */
	private int compareVersion(String current, String newer) {
		String[] a = current.split("\\.");
		String[] b = newer.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = (i < a.length && !a[i].isEmpty()) ? Integer.parseInt(a[i]) : 0;
			int y = (i < b.length && !b[i].isEmpty()) ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/*
	 * 下载，判断是否下载
	 */
	private DownloadInfo checkHasDownLoad(DownloadManagerHelp mDownloadManagerHelp, String downloadPath) {
		// Lists downloads through the helper using the app name, the same title downloadApkFile
		// gives each request. A record matches when its URL equals the GB2312-encoded update path,
		// its file still exists and its status is successful or running. The first match is
		// returned, or null when there is none.
		ArrayList<DownloadInfo> datas = mDownloadManagerHelp.getAllDownloadInfo(mContext
				.getString(R.string.app_name));
		if (datas != null) {
			for (DownloadInfo downloadInfo : datas) {
				boolean hasDownloadFile = downloadInfo.getDownloadUrl().equals(encodeGB(downloadPath));
				String filePath = downloadInfo.getFilePath();
				if (!StringUtil.isBlank(filePath)) {
					File file = new File(filePath);
					boolean isFileExist = file.exists();
					boolean isSuccess = false;
					boolean isRunning = false;
					if (downloadInfo.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
						isSuccess = true;
					}
					if (downloadInfo.getStatus() == DownloadManager.STATUS_RUNNING) {
						isRunning = true;
					}
					if (hasDownloadFile && isFileExist && (isSuccess || isRunning)) {
						return downloadInfo;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 文件路径
	 */
	private String getFilePath(String filePath) {
		// Builds the path Downloads/XCWL/name under public storage, the same place
		// downloadApkFile's request writes to.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + DIR_PATH + "/" + filePath;
	}

	/*
	 * 开始新的下载
	 */
	private void downloadApkFile(UpdateInfo updateInfo) {

		/** 如果存放目录不存在 */
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DIR_PATH);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}

		String versionPath = updateInfo.getVersion_path();

		if (!StringUtil.isBlank(versionPath)) {

			String name = getApkFileName(versionPath);
			MyLog.i("download file name  ---  " + name);

			/** 删除已存在的文件 */
			File taoplusFile = new File(getFilePath(name));
			// An older file with the same name is removed first, so the path from getFilePath
			// belongs to the new download.
			if (taoplusFile.exists()) {
				taoplusFile.delete();
			}

			// The request uses the GB2312-encoded URL, the same form checkHasDownLoad matches
			// against.
			Uri uri = Uri.parse(encodeGB(versionPath));
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DIR_PATH + "/" + name);
			request.setTitle(mContext.getString(R.string.app_name));
			request.setDescription("正在下载寻材问料更新版本 ");
			// The system notification stays visible while the download runs and after it
			// completes.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			downloadManager.enqueue(request);
		} else {
			Toast.makeText(mContext, "暂时无更新版本链接下载", Toast.LENGTH_SHORT).show();
		}

	}

	public String encodeGB(String string) {
		// 路径各段按GB2312进行URL编码
		String[] split = string.split("/");
		for (int i = 1; i < split.length; i++) {
			try {
				split[i] = URLEncoder.encode(split[i], "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			split[0] = split[0] + "/" + split[i];
		}
		split[0] = split[0].replaceAll("\\+", "%20");// 处理空格
		return split[0];
	}

	/*
	 * 获取apk 文件名称
	 */
	private String getApkFileName(String versionPath) {
		// Returns the text after the last "/", or the whole path when there is none; e.g.
		// "a/b/app.apk" gives "app.apk".
		String name = versionPath;
		int lastIndexOf = versionPath.lastIndexOf("/");
		if (lastIndexOf >= 0) {
			name = versionPath.substring(lastIndexOf + 1);
		}
		return name;
	}

	/*
	 * 安装apk 文件
	 */
	private void installApkFile(DownloadInfo info) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Unlike CompleteReceiver, no NEW_TASK flag is set, since this starts from the Activity
		// held in mContext.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.pelmeto.liao.fileprovider", new File(info.getFilePath())),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * Builds a plain AlertDialog. A negative button is added only when negBtnStr is non-null, and
	 * it just dismisses. Outside touches never close the dialog, and isCancel controls the Back
	 * key.
	 */
	private void showDialog(String title, String msg, String posBtnStr, String negBtnStr, boolean isCancel,
			DialogInterface.OnClickListener posListener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setPositiveButton(posBtnStr, posListener);
		if (negBtnStr != null) {
			dialog.setNegativeButton(negBtnStr, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		AlertDialog alertDialog = dialog.create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(isCancel);

		alertDialog.show();
	}

}
