/*
 * Copies an input stream to an output stream in 8 KB chunks, then flushes.
 */
package com.android.foundation.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FNFileUtil {
	public static void writeToStream(InputStream in, OutputStream out, boolean close) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			out.flush();
		}
		finally {
			// The streams are closed, even when the copy throws, only if close is true; otherwise
			// the caller still owns them.
			if (close) {
				in.close();
				out.close();
			}
		}
	}
}
