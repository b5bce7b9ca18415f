/*
 * Reads luminance from the Y plane of a camera frame without copying it up front; rows and the
 * matrix are sliced out of the crop rectangle when they are asked for.
 */
package com.pelmeto.liao.decode;

import android.graphics.Rect;

import com.pelmeto.liao.camera.Size;

/**
 * The grey values of a rectangle of a camera preview frame (YUV, whose first width x height bytes
 * are the luminance).
 */
public class PlanarYUVLuminanceSource extends LuminanceSource {
	private final byte[] yuvData;
	private final int dataWidth;
	private final int left;
	private final int top;

	public PlanarYUVLuminanceSource(byte[] yuvData, Size dataSize, Rect crop) {
		super(crop.width(), crop.height());
		// Rejects crops that run past the frame, so the offsets below stay inside the Y plane.
		if (crop.left < 0 || crop.top < 0 || crop.right > dataSize.width || crop.bottom > dataSize.height) {
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		}
		this.yuvData = yuvData;
		this.dataWidth = dataSize.width;
		this.left = crop.left;
		this.top = crop.top;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		int width = getWidth();
		// The caller's buffer is reused when it is large enough.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// Row y of the crop starts at (y + top) * dataWidth + left: with dataWidth 1280, top 100,
		// left 50 and y 2, that is 130610.
		System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();
		// A new array on every call, filled with height rows of width bytes.
		byte[] matrix = new byte[width * height];
		for (int y = 0; y < height; y++) {
			System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
		}
		return matrix;
	}
}
