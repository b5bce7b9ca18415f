/*
 * Runs one QR decode per execute call on an AsyncTask. doInBackground sets up a MultiFormatReader
 * for QR only, decodes the source and renders its grey bitmap. onPostExecute then reports success
 * or failure on the main thread. cancel interrupts the task, and AsyncTask then skips
 * onPostExecute.
 */
package com.pelmeto.liao.decode;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Decodes a QR code from a LuminanceSource off the main thread and tells the DecodeListener: the
 * result and a grey copy of the image, or the failure. Points the reader finds on the way go to
 * the listener as they come. A cancelled decode tells nothing.
 */
public class DecodeThread {
	private final LuminanceSource source;
	private final DecodeListener listener;
	/**
	 * The last task started; cancel reaches only this one.
	 */
	private Task task;

	public DecodeThread(LuminanceSource source, DecodeListener listener) {
		this.source = source;
		this.listener = listener;
	}

	public void execute() {
		task = new Task();
		task.execute();
	}

	public void cancel() {
		if (task != null) {
			task.cancel(true);
		}
	}

	private class Task extends AsyncTask<Void, Void, Result> {
		private Bitmap bitmap;

		@Override
		protected Result doInBackground(Void... params) {
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			// The listener itself receives found points, so it must be a ResultPointCallback, and
			// it is called on the background thread.
			hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, listener);
			MultiFormatReader reader = new MultiFormatReader();
			reader.setHints(hints);
			try {
				// HybridBinarizer turns grey values into black and white by local thresholds;
				// ReaderException covers not-found, checksum and format errors.
				Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
				// The bitmap is made only after a successful decode, so a failure skips the copy.
				bitmap = source.renderCroppedGreyscaleBitmap();
				return result;
			} catch (ReaderException e) {
				return null;
			} finally {
				// reset clears the reader's state after both success and failure.
				reader.reset();
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			// Runs on the main thread and is skipped for a cancelled task.
			if (result != null) {
				listener.onDecodeSuccess(result, source, bitmap);
			} else {
				listener.onDecodeFailed(source);
			}
		}
	}
}
