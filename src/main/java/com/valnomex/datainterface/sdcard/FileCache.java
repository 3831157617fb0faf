package com.valnomex.datainterface.sdcard;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.valnomex.wl.global.stpo.Ton;

import java.io.File;

/**
 * Downloaded images kept in the app's cache folder, one file per key (usually the image URL).
 */
public class FileCache {

	private static final String CACHE_DIR = "filecache";

	/**
	 * The file that holds, or will hold, the entry for key.
	 */
	public static File getCacheFile(String key) {
		File dir = new File(Ton.get().getCurrentActivity().getApplicationContext().getCacheDir(), CACHE_DIR);
		dir.mkdirs();
		return new File(dir, String.valueOf(key.hashCode()));
	}

	/**
	 * The cached image for key, or null when it is not cached or cannot be decoded.
	 */
	public static BitmapDrawable bitmapDrawableFromCache(String key) {
		File file = getCacheFile(key);
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
	}
}
