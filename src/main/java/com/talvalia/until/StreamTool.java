/*
 * Copies the stream into memory in 4096-byte chunks until read returns -1, closing the stream even
 * when a read throws; the whole content is held in memory at once.
 */
package com.talvalia.until;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream.
 */
public class StreamTool {
	/** All bytes of the stream, which is closed afterwards. */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
