/*
 * Owns the one android.hardware.Camera instance of the scanner. Calls go in order: initCamera
 * opens the camera and binds it to the surface, startPreview starts frames, and
 * requestPreviewFrameShot asks for a single frame, which is delivered with its size to the
 * listener. Each request yields at most one frame, so continued scanning needs a new request for
 * every frame. getPreviewFrameRect maps the on-screen scan box into preview coordinates for
 * cropping, and release frees the camera for a later initCamera.
 */
package com.pelmeto.liao.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the QR scanner (android.hardware.Camera): opens it onto the preview surface,
 * hands one preview frame at a time to the PreviewFrameShotListener, switches the torch and maps
 * the on-screen scanning frame to a rectangle of the preview frame.
 */
public class CameraManager {
	private final Context context;
	private Camera camera;
	/**
	 * Lets startPreview and stopPreview act only once per state, and blocks frame requests while
	 * the preview is stopped.
	 */
	private boolean previewing;
	private PreviewFrameShotListener previewFrameShotListener;

	public CameraManager(Context context) {
		this.context = context;
	}

	public void setPreviewFrameShotListener(PreviewFrameShotListener listener) {
		previewFrameShotListener = listener;
	}

	/** Opens the camera onto the surface; false when it cannot be opened (e.g. no permission). */
	public boolean initCamera(SurfaceHolder holder) {
		try {
			// Reusing a camera that is already open lets initCamera be called again for a new
			// surface.
			if (camera == null) {
				// Camera.open() returns null when the device has no back-facing camera, and throws
				// RuntimeException when the camera is in use or access is denied.
				camera = Camera.open();
			}
			if (camera == null) {
				return false;
			}
			camera.setPreviewDisplay(holder);
			return true;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isCameraAvailable() {
		return camera != null;
	}

	public boolean isFlashlightAvailable() {
		// Both the system flash feature and the camera's own torch mode are required;
		// getSupportedFlashModes returns null when flash is unsupported.
		if (camera == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			return false;
		}
		List<String> modes = camera.getParameters().getSupportedFlashModes();
		return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void enableFlashlight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void disableFlashlight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			// getParameters returns a copy, so the change takes effect only when it is set back.
			camera.setParameters(parameters);
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback first keeps a pending frame from arriving after the
			// preview has stopped.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** Asks for the next preview frame; it goes to the PreviewFrameShotListener. */
	public void requestPreviewFrameShot() {
		if (camera == null || !previewing) {
			return;
		}
		// A one-shot callback fires for at most one frame and then unregisters itself, so frames
		// come only as fast as the listener asks for them.
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera cam) {
				if (previewFrameShotListener != null && data != null) {
					// The size is read from the current parameters so it matches this frame's
					// buffer.
					Camera.Size size = cam.getParameters().getPreviewSize();
					previewFrameShotListener.onPreviewFrame(data, new Size(size.width, size.height));
				}
			}
		});
	}

	/**
	 * The part of the preview frame under the screen rectangle. The preview is shown full screen
	 * and turned to portrait, so the frame's x runs along the screen's height.
	 */
	public Rect getPreviewFrameRect(Rect screenRect) {
		// Needs a camera opened by initCamera.
		Camera.Size preview = camera.getParameters().getPreviewSize();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point screen = new Point();
		display.getSize(screen);
		// Keeps the division below from dividing by zero when the display reports no size.
		if (screen.x <= 0 || screen.y <= 0) {
			return new Rect(0, 0, preview.width, preview.height);
		}
		// The axes are swapped. With a 1280x720 preview, a 1080x1920 screen and a screen box of
		// left 240, top 600, right 840, bottom 1200, the result is Rect(400, 160, 800, 560).
		// Integer division truncates.
		Rect rect = new Rect(screenRect.top * preview.width / screen.y, screenRect.left * preview.height / screen.x,
				screenRect.bottom * preview.width / screen.y, screenRect.right * preview.height / screen.x);
		// Clamps the rectangle to the frame; if the box lies wholly outside it, intersect leaves
		// it unchanged and the whole frame is used instead.
		if (!rect.intersect(0, 0, preview.width, preview.height)) {
			rect.set(0, 0, preview.width, preview.height);
		}
		return rect;
	}

	public void release() {
		if (camera != null) {
			// A released camera must not be used again, hence the null; release also ends the
			// preview, so previewing resets.
			camera.release();
			camera = null;
			previewing = false;
		}
	}
}
