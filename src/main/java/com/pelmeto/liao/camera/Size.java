/*
 * An immutable pair passed with each preview frame so that the decoder knows the frame's
 * dimensions.
 */
package com.pelmeto.liao.camera;

/**
 * The width and height of a preview frame or picture, in pixels.
 */
public class Size {
	public final int width;
	public final int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
