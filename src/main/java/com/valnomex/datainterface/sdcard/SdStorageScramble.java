package com.valnomex.datainterface.sdcard;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valnomex.wl.global.stpo.Ton;

import java.io.File;

/**
 * Where downloaded issues live: one folder per issue in the app's files, one plain image file per
 * page, named by its page number. Nothing is scrambled.
 */
public class SdStorageScramble {

	private static final String MAG_DIR = "magazines";
	/**
	 * Low quality pages are decoded at a quarter of their width and height.
	 */
	private static final int LOW_QUALITY_SAMPLE = 4;

	private static File getRootDir() {
		return new File(Ton.get().getCurrentActivity().getApplicationContext().getFilesDir(), MAG_DIR);
	}

	/**
	 * The folder of an issue's pages.
	 */
	public static String getMagFilePath(String remoteId) {
		return new File(getRootDir(), remoteId).getPath();
	}

	public static File getPageFile(String remoteId, String page) {
		return new File(getMagFilePath(remoteId), page);
	}

	/**
	 * The stored page as a drawable, or null when it is not downloaded or cannot be decoded.
	 */
	public static Drawable getDrawableFromMagazine(String remoteId, String page, boolean highQuality) {
		File file = getPageFile(remoteId, page);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = highQuality ? 1 : LOW_QUALITY_SAMPLE;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteFileOrDir(String path) {
		deleteFileOrDir(new File(path));
	}

	private static void deleteFileOrDir(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFileOrDir(child);
			}
		}
		file.delete();
	}
}
