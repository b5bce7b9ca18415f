/*
 * Base screen that lets a subclass fill several image slots by picking or shooting a photo,
 * cropping it and uploading it. The subclass passes its ImageViews, keyed by slot, to
 * setImageViews. A tap opens an action sheet, and the chosen item asks for camera and storage
 * permissions before the gallery or the camera runs. onActivityResult passes the image on to the
 * system crop activity and then to the presenter's upload. bindUploadFile shows the uploaded image
 * in its slot and records the server path in urlMap, which the subclass reads through getUrlMap.
 */
package com.pelmeto.liao.module.meeting.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.Logger;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingSubmitView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PickImgActivity extends BaseActivity implements IMeetingSubmitView {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so they must
     * stay distinct from one another.
     */
    private final int REQUEST_CODE_PICK_IMAGE = 510;
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 511;
    private final int CUT_OK = 512;

    /**
     * Where the crop activity is told to write its output. It is set in clipPhoto and read when
     * CUT_OK returns.
     */
    private Uri uritempFile;

    /**
     * Maps each slot number to the ImageView that shows it. It stays null until setImageViews, and
     * bindUploadFile looks the slot up here.
     */
    private Map<Integer, ImageView> imgMap;
    /**
     * Maps each slot number to its uploaded path; a new upload for the same slot replaces the
     * earlier path.
     */
    private Map<Integer, String> urlMap;

    /**
     * Created with the field, so it exists before any lifecycle callback runs.
     */
    private MeetingHomePresenter meetingHomePresenter = new MeetingHomePresenter(this, this);

    /**
     * Slot that the current pick belongs to. It is set when the action sheet is built and read
     * when the cropped image is uploaded.
     */
    private int currentIndex;

    /**
     * Slot the pending upload belongs to, copied from currentIndex in uploadFile.
     */
    private int uploadIndex;

    /**
     * Camera output file, kept as a field because onActivityResult needs it again to build the
     * crop source.
     */
    private File file;

    private final int REQUEST_CAMERA_PERMISSION = 500;
    private final int REQUEST_ALBUM_PERMISSION = 501;

    public PickImgActivity() {
        // Created in the constructor so getUrlMap never returns null, even before any upload.
        urlMap = new HashMap<>();
    }

    //调用照相机返回图片文件
    private void startPickCarmera() {

        try {
            // Proceeds only when external storage is mounted; otherwise a toast is shown and the
            // camera does not start.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 指定调用相机拍照后的照片存储的路径
                file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), "head.jpg");
                // An existing file is reused, so each capture overwrites the previous one.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        showToast("创建文件失败");
                        return;
                    }
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imgUri = null;
                // From API 24 a FileProvider content URI is used, with authority package name plus
                // ".fileprovider", and read permission is granted to the receiver. Older versions
                // pass a plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                } else {
                    imgUri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);
                startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
            } else {
                showToast("请确认已经插入SD卡");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //调动相册返回图片文件
    protected void startPickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                // A null result intent skips the crop; resultCode is not checked on this path.
                if (data != null) {
                    clipPhoto(data.getData());
                }
                break;

            case REQUEST_CODE_CAPTURE_CAMEIA:
                // Needs RESULT_OK and an existing file. The URI is rebuilt the same way as when
                // the camera started.
                if (resultCode == RESULT_OK && file != null && file.exists()) {
                    Uri imgUri = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                    } else {
                        imgUri = Uri.fromFile(file);
                    }
                    clipPhoto(imgUri);
                }
                break;

            case CUT_OK:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // The stored file URI is turned into a java.net.URI so the cropped image can
                    // be opened as a File. Any failure here shows a crop-failed toast instead of
                    // uploading.
                    uploadFile(new File(new URI(uritempFile.toString())));
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("裁剪失败");
                }
                break;
        }
        // Called for every request code, so results this class does not handle still reach the
        // base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void clipPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("circleCrop", false);
        // The aspect values are passed as doubles, 1.5 by 1.2, while the output size is fixed at
        // 600 by 600.
        intent.putExtra("aspectX", 1.5);
        intent.putExtra("aspectY", 1.2);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);

        //截出来的图片存放在新建的small.jpg-uritempFile中
        uritempFile = Uri.parse("file:///" + Environment
                .getExternalStorageDirectory().getPath() + File.separator + "small.jpg");
        // Every crop writes to the same small.jpg, so only the latest crop is there when CUT_OK
        // arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CUT_OK);
    }


    private void uploadFile(File file) {
        // Taking the slot here means a later tap that moves currentIndex before the reply arrives
        // does not redirect this upload.
        uploadIndex = currentIndex;
        meetingHomePresenter.upLoadFile(file);
    }

    protected void setImageViews(Map<Integer, ImageView> imgMap) {
        this.imgMap = imgMap;
        // A null map is accepted and simply leaves no slots. Null ImageViews inside the map are
        // skipped and get no listener.
        if (null != imgMap) {
            for (Map.Entry<Integer, ImageView> entry : imgMap.entrySet()) {
                ImageView iv = entry.getValue();
                if (null != iv) {
                    // Each listener carries its own slot key, so taps on different views feed
                    // different slots.
                    iv.setOnClickListener(new picSelectClick(entry.getKey()));
                }
            }
        }
    }

    /**
     * 点击上传图片
     */
    class picSelectClick implements View.OnClickListener {

        private int mIndex;

        public picSelectClick(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // The sheet lists the gallery item first and the camera item second, and both are
            // created with this view's slot.
            new ActionSheetDialog(PickImgActivity.this).builder()
                    .addSheetItem("从相册获取图片",
                            null,
                            new AlbumOnClick(mIndex))
                    .addSheetItem("拍照",
                            null,
                            new CarmeraOnClick(mIndex))
                    .setCanceledOnTouchOutside(true)
                    .setTitle("选择图片")
                    .create().show();
        }
    }

    /**
     * Returns the field itself, so callers also see uploads that finish later.
     */
    public Map<Integer, String> getUrlMap() {
        return urlMap;
    }

    /**
     * 调用相册
     */
    class AlbumOnClick implements ActionSheetDialog.OnSheetItemClickListener {
        public AlbumOnClick(int index) {
            currentIndex = index;
        }

        @Override
        public void onClick(int which) {
            // Asks for camera, read-storage and write-storage permissions together. The granted
            // callback opens the gallery, and the denied callback shows a toast pointing to system
            // settings.
            AndPermission.with(mContext)
                    .runtime()
                    .permission(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            startPickAlbum();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showToast("需要 '相册和存储' 权限,请在系统设置中打开权限！");
                        }
                    })
                    .start();
        }
    }

    /**
     * 调用照相
     */
    class CarmeraOnClick implements ActionSheetDialog.OnSheetItemClickListener {
        public CarmeraOnClick(int index) {
            currentIndex = index;
        }

        @Override
        public void onClick(int which) {
            // Uses the same permission set as the gallery item; here the granted callback starts
            // the camera.
            AndPermission.with(mContext)
                    .runtime()
                    .permission(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            startPickCarmera();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showToast("需要 '相册和存储' 权限,请在系统设置中打开权限！");
                        }
                    })
                    .start();
        }
    }

    @Override
    public void bindUploadFile(FileBean bean) {
        // The uploaded image goes to the slot that was current when the upload started.
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getPath())).into(imgMap.get(uploadIndex));
        urlMap.put(uploadIndex, bean.getPath());
        Logger.i("--------照片位置--------" + uploadIndex);
    }
}
