/*
 * Callback that receives one preview frame's raw bytes and its Size.
 */
package com.pelmeto.liao.camera;

public interface PreviewFrameShotListener {

	void onPreviewFrame(byte[] data, Size size);

}
