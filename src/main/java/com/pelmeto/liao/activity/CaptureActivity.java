/*
 * QR-code scanner that decodes frames from a camera preview, or a picture chosen from the album,
 * and acts on the decoded text. surfaceCreated opens the camera, starts the preview and asks for
 * one frame; onPreviewFrame decodes that frame on a DecodeThread, and onDecodeFailed asks for the
 * next frame, so scanning loops until a decode succeeds. isDecoding is shared between these
 * callbacks so that a repeated surfaceCreated does not request a second frame while one is being
 * decoded. A successful decode vibrates and then routes the text: a web-login link on this app's
 * server, a user-profile link, any other http(s) link, or plain text shown in a dialog.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.camera.CameraManager;
import com.pelmeto.liao.camera.PreviewFrameShotListener;
import com.pelmeto.liao.camera.Size;
import com.pelmeto.liao.decode.DecodeListener;
import com.pelmeto.liao.decode.DecodeThread;
import com.pelmeto.liao.decode.LuminanceSource;
import com.pelmeto.liao.decode.PlanarYUVLuminanceSource;
import com.pelmeto.liao.decode.RGBLuminanceSource;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.DocumentUtil;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.AlertDialog;
import com.pelmeto.liao.views.CaptureView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描界面，这里处理了 
 * 1.相机和CaptureView显示
 * 2.照相控制
 * 
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, PreviewFrameShotListener, DecodeListener,
		View.OnClickListener {

	/**
	 * Request code for the album picker; onActivityResult decodes only results carrying this code.
	 */
	private static final int REQUEST_CODE_ALBUM = 0;

	/**
	 * Vibration length in milliseconds after a successful decode.
	 */
	private static final long VIBRATE_DURATION = 200L;

	public static final String EXTRA_BITMAP = "bitmap";

	/** The extra key for result */
	public static final String EXTRA_RESULT = "result";

	/** 后台预览SurfaceView */
	private SurfaceView previewSv;

	/** 显示在前台需要扫描到二维码的框 */
	private CaptureView captureView;

	/** 照相控制类 */
	private CameraManager mCameraManager;

	/** 解码线程 */
	private DecodeThread mDecodeThread;

	/**
	 * Stays disabled until surfaceCreated finds that the camera has a flashlight.
	 */
	private Button flashBtn;

	/** The screen rect of preview frame */
	private Rect previewFrameRect = null;

	/** Whether it is decoding */
	private boolean isDecoding = false;

	private Button albumBtn;
	private ImageView backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		previewSv = (SurfaceView) findViewById(R.id.sv_preview);
		captureView = (CaptureView) findViewById(R.id.cv_capture);
		flashBtn = (Button) findViewById(R.id.scan_light);
		/**
		 * 进来的时候先设置禁用，相机打开以后再启用
		 */
		flashBtn.setEnabled(false);

		backBtn = (ImageView) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);

		albumBtn = (Button) findViewById(R.id.scan_pic);
		albumBtn.setOnClickListener(this);
		// Below API 19 the button is hidden, matching onActivityResult, which only loads a bitmap
		// on API 19 and above.
		if (Build.VERSION.SDK_INT < 19) {
			// android 4.4以上才支持的图片获取方式
			albumBtn.setVisibility(View.GONE);
		}

		previewSv.getHolder().addCallback(this);

		mCameraManager = new CameraManager(this);
		mCameraManager.setPreviewFrameShotListener(this);

		User user = App.getInstance().user;
		// A user counts as logged in only with a non-blank id and session id; only then is the
		// my-QR-code entry shown and wired to onClick.
		if (user != null && !StringUtil.isBlank(user.getId()) && !StringUtil.isBlank(user.getSessionId())) {
			// 是否登录
			View myQRCodeLinear = findViewById(R.id.scan_myqrcode_linear);
			myQRCodeLinear.setVisibility(View.VISIBLE);
			myQRCodeLinear.findViewById(R.id.scan_myqrcode).setOnClickListener(this);
		}

		// The scanning tip is shown only when the caller passes true; the extra defaults to false.
		boolean showScanningTips = getIntent().getBooleanExtra("show_scanning_tips", false);
		if (showScanningTips) {
			findViewById(R.id.scan_tips_tv).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 初始化照相机后启动预览且请求预览帧图
		boolean isCameraEnable = mCameraManager.initCamera(holder);
		// initCamera returning false is treated as camera permission being denied; a camera that
		// opened but is not available gets a generic scan-failed message instead. Both cases close
		// the screen.
		if (!isCameraEnable) {
			Toast.makeText(this, "相机已经被禁用，请检查是否禁用应用相机权限", Toast.LENGTH_SHORT).show();
			finish();
		} else if (!mCameraManager.isCameraAvailable()) {
			Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// 闪光灯可用，可以添加事件
			if (mCameraManager.isFlashlightAvailable()) {
				flashBtn.setOnClickListener(this);
				// 在照相机启动后启用闪光灯按钮
				flashBtn.setEnabled(true);
			}
			// The preview must be running before a frame is requested, since frames come from the
			// preview.
			mCameraManager.startPreview();
			// 避免surfaceCreated被多次调用时的重复调用
			if (!isDecoding) {
				mCameraManager.requestPreviewFrameShot();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Do nothing.
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Order matters: stop the preview, cancel any decode in progress, then release the camera.
		mCameraManager.stopPreview();
		if (mDecodeThread != null) {
			mDecodeThread.cancel();
		}
		mCameraManager.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called when camera get preview frame data.
	 * 
	 * @param data
	 * @param dataSize
	 */
	@Override
	public void onPreviewFrame(byte[] data, Size dataSize) {
		// Any earlier decode is cancelled before a new one starts on the latest frame.
		if (mDecodeThread != null) {
			mDecodeThread.cancel();
		}

		// Computed once from the overlay frame and cached, since each later frame is cropped to
		// the same rectangle in preview coordinates.
		if (previewFrameRect == null) {
			previewFrameRect = mCameraManager.getPreviewFrameRect(captureView.getFrameRect());
		}

		// Only the part of the YUV frame inside previewFrameRect is handed to the decoder.
		LuminanceSource luminanceSource = new PlanarYUVLuminanceSource(data, dataSize, previewFrameRect);
		mDecodeThread = new DecodeThread(luminanceSource, this);
		isDecoding = true;
		mDecodeThread.execute();
	}

	@Override
	public void onDecodeSuccess(Result result, LuminanceSource source, Bitmap bitmap) {

		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATE_DURATION);
		// No new frame is requested after a success, so scanning stops here; clearing the flag
		// lets a later surfaceCreated request frames again.
		isDecoding = false;
		final String webLoginApiStr = "qrCode_scanning.action?uuid=";
		final String browseUserInfoStr = "apppage.aspx?action=";
		String resultStr = result.getText();
		MyLog.i(resultStr + "  content - -----------");
		if (resultStr.startsWith("http://") || resultStr.startsWith("https://")) {
			// 如果扫描的是本服务器的网页链接，并且包含了webLoginApiStr，这判断用户是否登陆，然后直接登陆网页端;否则打开链接
			if (resultStr.contains(webLoginApiStr) && isServerUrl(resultStr)) {

				// 未登录时先跳转到登录界面
				User user = App.getInstance().user;
				if (StringUtil.isBlank(user.getId()) || StringUtil.isBlank(user.getSessionId())) {
					Toast.makeText(this, "请登录后操作", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);

				} else {
					// 网页登陆，这里需要唯一码uuid
					startWebLogin(resultStr, webLoginApiStr, user.getSessionId());

				}
			}
			// 直接打开用户主页
			else if (resultStr.contains(browseUserInfoStr)) {

				// Everything after the marker is parsed as JSON; for example
				// ...apppage.aspx?action={"person":{"user_id":5}} yields user_id 5, passed as the
				// string "5", and a missing user_id gives 0 through optInt.
				int index = resultStr.indexOf(browseUserInfoStr);
				String userJsonStr = resultStr.substring(index + browseUserInfoStr.length());
				try {
					JSONObject jsonObject = new JSONObject(userJsonStr);
					int user_id = jsonObject.getJSONObject("person").optInt("user_id");
					Intent intent = new Intent(this, UserInfoActivity.class);
					intent.putExtra("id", user_id + "");
					startActivity(intent);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Intent intent = new Intent(this, UrlWebViewActivity.class);
				intent.putExtra("title", "网页内容");
				intent.putExtra("url", resultStr);
				startActivity(intent);
				finish();
			}
		} else {
			// Text that is not a link is shown in a dialog that cannot be cancelled; its only
			// button closes the scanner.
			new AlertDialog(CaptureActivity.this).builder().setTitle("提示")
					.setMsg("已识别二维码内容为：" + result.getText()).setCancelable(false)
					.setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CaptureActivity.this.finish();

						}
					}).show();
		}

	}

	/**
	 * 判断链接是否指向本应用的服务器
	 * 
	 * @param url
	 * @return
	 */
	private static boolean isServerUrl(String url) {
		// Hosts are compared case-insensitively; a URL with no parseable host never counts as the
		// server's.
		String host = Uri.parse(url).getHost();
		String serverHost = Uri.parse(NetInterface.host).getHost();
		return host != null && host.equalsIgnoreCase(serverHost);
	}

	/**
	 * 扫码登陆
	 * 
	 * @param resultStr
	 * @param webLoginApiStr
	 * @param sessionId
	 */
	private void startWebLogin(String resultStr, String webLoginApiStr, String sessionId) {
		// The scanned link already contains ?uuid=, so the session is appended with &, for example
		// ...?uuid=abc&sessionid=xyz.
		String url = resultStr + "&sessionid=" + sessionId;
		MyLog.i(resultStr + "    -----------   url");
		VolleyHttpClient mVolleyClient = new VolleyHttpClient(CaptureActivity.this);
		mVolleyClient.get(url, "正在登陆中", new RequestListener() {
			@Override
			public void onPreRequest() {

			}

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				// 登陆成功，退出该界面
				MyLog.i(response.toString());
				Toast.makeText(CaptureActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				// The screen closes only on success; on failure or error it stays open after the
				// toast and requests no further frame.
				CaptureActivity.this.finish();
			}

			@Override
			public void onRequestFail(int errorCode, String errorMsg) {
				Toast.makeText(CaptureActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestError(int errorCode, String errorMsg) {
				Toast.makeText(CaptureActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onDecodeFailed(LuminanceSource source) {
		// Only album-image failures are reported; failed preview frames retry silently.
		if (source instanceof RGBLuminanceSource) {
			Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
		}
		isDecoding = false;
		// Requesting another frame keeps the preview loop going, including after a failed album
		// image.
		mCameraManager.requestPreviewFrameShot();
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		captureView.addPossibleResultPoint(point);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the scanner directly.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_pic:
			// 从相册选取照片
			Intent intent;
			// GET_CONTENT is the pre-API-19 fallback; the album button is hidden on those
			// versions.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
			} else {
				// android 4.4以上的图片获取方式
				intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			}
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_ALBUM);
			break;
		case R.id.scan_light:
			// 切换闪光灯开关
			boolean isSelected = v.isSelected();
			// The button's selected state tracks whether the flash is on, and each click flips
			// both.
			if (!isSelected) {
				mCameraManager.enableFlashlight();
				flashBtn.setSelected(!isSelected ? true : false);
			} else {
				mCameraManager.disableFlashlight();
				flashBtn.setSelected(!isSelected ? true : false);
			}
			break;
		case R.id.scan_myqrcode: {
			// 生成二维码
			Intent intent1 = new Intent(CaptureActivity.this, GenerateQRCodeActivity.class);
			startActivity(intent1);
			finish();
		}
			break;

		case R.id.btn_back: {
			finish();
		}

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from this screen's album request with data is handled.
		if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			Bitmap bitmap = null;
			String path;
			// Below API 19 no bitmap is loaded, so the picked image is ignored.
			if (Build.VERSION.SDK_INT >= 19) {
				path = DocumentUtil.getPath(this, uri);
				bitmap = DocumentUtil.getBitmap(path);
			}
			if (bitmap != null) {
				if (mDecodeThread != null) {
					mDecodeThread.cancel();
				}
				// Pixels are read row by row with a stride equal to the width; a 640x480 image
				// fills 307200 ARGB ints for RGBLuminanceSource.
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int[] pixels = new int[width * height];
				bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
				LuminanceSource luminanceSource = new RGBLuminanceSource(pixels, new Size(
						width, height));
				mDecodeThread = new DecodeThread(luminanceSource, this);
				// The album image is decoded on the same DecodeThread path, so onDecodeSuccess or
				// onDecodeFailed handles its result like a camera frame.
				isDecoding = true;
				mDecodeThread.execute();
			}
		}
	}

}
