package com.valnomex.datainterface.api.http;

import com.valnomex.datainterface.sdcard.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;

/**
 * Downloads that never leave a half-written file: the body goes to a temporary file that replaces
 * the target only when the whole body arrived with status 200. A failed try is repeated twice.
 */
public class FailSafeHttp {

	private static final int TRIES = 3;

	/**
	 * Downloads url into the file cache under cacheKey.
	 */
	public static void cacheFScloudFront(String url, String cacheKey) throws IOException {
		saveToFile(url, FileCache.getCacheFile(cacheKey));
	}

	/**
	 * Downloads url into target; throws the last error when every try failed.
	 */
	public static void saveToFile(String url, File target) throws IOException {
		IOException lastError = null;
		for (int i = 0; i < TRIES; i++) {
			try {
				tryToSave(url, target);
				return;
			} catch (IOException e) {
				lastError = e;
			}
		}
		throw lastError;
	}

	private static void tryToSave(String url, File target) throws IOException {
		HttpResponse response = HTTPPoster.doGet(url);
		int status = response.getStatusLine().getStatusCode();
		if (status != 200) {
			throw new IOException("HTTP " + status + " for " + url);
		}
		long expected = response.getEntity().getContentLength();
		target.getParentFile().mkdirs();
		File part = new File(target.getPath() + ".part");
		long written = 0;
		InputStream in = response.getEntity().getContent();
		OutputStream out = new FileOutputStream(part);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				written += n;
			}
		} finally {
			out.close();
			in.close();
		}
		// A negative length means the server sent none, so any complete body counts.
		if ((expected >= 0 && written != expected) || !part.renameTo(target)) {
			part.delete();
			throw new IOException("Incomplete download of " + url);
		}
	}
}
