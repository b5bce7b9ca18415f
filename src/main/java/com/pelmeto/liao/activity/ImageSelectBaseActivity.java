/*
 * Lets a subclass screen take a picture from the gallery or the camera, then shrink it and upload
 * it. showPicTypeDialog offers the two sources, and each one launches an activity for a result.
 * onActivityResult passes OK results to hanldeGetImageNoCrop, which resolves a file path, reports
 * it through OnImageSelected and uploads a compressed copy on a worker thread. The
 * imageChooseImagePath field carries the camera's target path from launch to result, and the
 * upload thread reads it again.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.until.ImageUtils;
import com.talvalia.until.LLog;
import com.talvalia.until.ScaleImageSizeUtil;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.ui.BottomDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ImageSelectBaseActivity extends BaseActivity {
	protected void showPicTypeDialog() {
		final BottomDialog dialog = new BottomDialog(this);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_choose_pic,
				null, false);
		dialog.setContentView(v);
		v.setBackgroundColor(0x00);
		TextView album = (TextView) v.findViewById(R.id.album);
		album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageChoosefromAlbum();
				dialog.dismiss();
			}
		});
		TextView camera = (TextView) v.findViewById(R.id.camera);
		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imageChooseFromCamera();
				dialog.dismiss();
			}
		});
		Button cancel = (Button) v.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
	}
	protected void imageChooseFromCamera() {
		// Nothing is launched when storage is not mounted; sdCardReady has already shown a toast
		// in that case.
		if (sdCardReady()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The name is a year-to-second timestamp. getImageCacheFolder must end with a path
			// separator, because the parts are joined without one.
			imageChooseImagePath = app.getImageCacheFolder()
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(imageChooseImagePath)));
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
		}
	}
	protected void imageChoosefromAlbum() {
		
			// Below API 19 the generic GET_CONTENT picker is used; from API 19 the document picker
			// is used. Both results come back under the same request code.
			if (Build.VERSION.SDK_INT < 19) {
			 Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
		     intent.addCategory(Intent.CATEGORY_OPENABLE);  
		     intent.setType("image/*");
		    startActivityForResult(  
		             Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
			} else {
	             Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);  
	             intent.addCategory(Intent.CATEGORY_OPENABLE);  
	             intent.setType("image/*");  
	             startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);  
	        }
	}
	/**
	 * 拍照获取图片
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 9901;
	/**
	 * 从相册选择图片
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 9900;
	public static final int REQUEST_CODE_GETIMAGE_BYCROP = 9902;
	/**
	 * Set when the camera launches and by the result handler, read later by the upload thread, and
	 * cleared after each upload.
	 */
	String imageChooseImagePath;
	private File imageChooseFile;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored; REQUEST_CODE_GETIMAGE_BYCROP is never handled here.
		if (resultCode == RESULT_OK) {
				if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA
					|| requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
				hanldeGetImageNoCrop(data);
			}
		}
	}

	/**
	 * 检查SDcard状态,必要时创建文件夹
	 */
	private boolean sdCardReady() {
		// Returns true only while external storage is mounted, creating the image cache folder
		// first if it is absent.
		boolean isReady = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(app.getImageCacheFolder());
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			isReady = true;
		} else {
			Toast.makeText(this, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT)
					.show();
		}
		return isReady;
	}


	/**
	 * Album results carry a content Uri that ImageUtils.getPath turns into a file path. Camera
	 * results usually arrive with no data or no Uri, so the path stored in imageChooseFromCamera
	 * is used instead. With neither, it returns early.
	 */
	protected void hanldeGetImageNoCrop(Intent data) {
		if (data == null) {
			LLog.e("hanldeGetImageNoCrop", "data -> null");
			if (imageChooseImagePath == null) {
				return;
			}
		} else {
			Uri uri = data.getData();
			if (uri == null) {
				LLog.e("hanldeGetImageNoCrop", "uri -> null");
				if (imageChooseImagePath == null) {
					return;
				}
			} else {
			LLog.e("hanldeGetImageNoCrop", "uri:  " + uri.toString());
				imageChooseImagePath = ImageUtils.getPath(this, uri);
			}
		}
		LLog.e("hanldeGetImageNoCrop", "ImagePath:  " + imageChooseImagePath);
		// An empty path, or a file the camera never wrote, skips both the callback and the upload.
		imageChooseFile = imageChooseImagePath == null ? null : new File(imageChooseImagePath);
		if (!TextUtils.isEmpty(imageChooseImagePath)
				&& imageChooseFile.exists()) {
			OnImageSelected(imageChooseImagePath, imageChooseFile);
			// Compression and upload run off the UI thread, after OnImageSelected has already run
			// on the calling thread so the preview can appear first.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Log.d("debug", "imageChooseImagePath=" +
							imageChooseImagePath + ", imageChooseFile=" +
							imageChooseFile);
					// The compressed copy goes into the cache folder, with 1024 and 1024 passed as
					// size limits, and its returned path is what gets uploaded.
					UpLoadImageToServer(ScaleImageSizeUtil.compressBitmap(app.getImageCacheFolder(), 
							imageChooseImagePath, 1024, 1024));
					// Clearing the path means a later result with no data and no new capture
					// returns early instead of uploading the same file again.
					imageChooseImagePath = null;
				}
			}).start();
		}
		

	}


	public abstract void OnImageSelected(String imagePath, File imageFile);

	public abstract void OnUploadImageSuccess(String sucessResponse);

	public abstract void OnUploadImageFail(String failResponse, int taskId,
			String taskTag);
	
	/**
	 * Posts the file as multipart field file1. A reply with status 1 passes the URL from
	 * resultMap.message to OnUploadImageSuccess. Any other status shows desc in a tip dialog and
	 * calls OnUploadImageFail with the raw reply. A reply that fails to parse reaches neither
	 * callback.
	 */
	public void UpLoadImageToServer(String imageChooseImagePath){
		doHttpUploadFile(new NetWorkTask(-1, "", NetInterface.host + "fileuplaod.up", 
				new String[]{"file1"}, new String[]{imageChooseImagePath}, new NetWorkTask.OnTaskDoneCallBack() {
				
				@Override
				public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
					
					try {
						JSONObject jo=new JSONObject(rawRes);
						if (jo.getInt("status")==1) {
							String url =jo.getJSONObject("resultMap").getString("message");
							OnUploadImageSuccess(url);
						}else{
							showTipDialog(jo.getString("desc"), -1);
							OnUploadImageFail(rawRes, taskId, taskTag);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
					// Network-level failures go straight to the subclass with no dialog.
					OnUploadImageFail(rawRes, taskId, taskTag);
				}
			}));
	}

}
