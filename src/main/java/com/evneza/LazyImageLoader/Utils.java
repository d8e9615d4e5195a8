/*
 * Stream helper for the image cache: CopyStream works in 8 KB chunks and writes only the count
 * just read, since the last chunk is usually short.
 */
package com.evneza.LazyImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * Copies the whole input into the output; neither stream is closed.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
	}
}
