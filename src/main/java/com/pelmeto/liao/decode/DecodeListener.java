/*
 * Receives decoding outcomes: success with the result, source and bitmap, or failure with the
 * source. It also gets result-point callbacks.
 */
package com.pelmeto.liao.decode;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;

public interface DecodeListener extends ResultPointCallback {
	
	void onDecodeSuccess(Result result, LuminanceSource source, Bitmap resultBitmap);
	
	void onDecodeFailed(LuminanceSource source);
	
}
