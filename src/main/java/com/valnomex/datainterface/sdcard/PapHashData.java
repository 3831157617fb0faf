package com.valnomex.datainterface.sdcard;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * The app's persistent store: string entries in the application's shared preferences, and cached
 * objects serialized to one file per key in its files folder. Both outlive a restart. Needs the
 * current activity in Ton.
 */
public class PapHashData {
	private static final String TAG = "PapHashData";
	private static final String PREFS_NAME = "PapHashData";
	private static final String OBJECT_DIR = "paphash";

	private static Context getContext() {
		return Ton.get().getCurrentActivity().getApplicationContext();
	}

	private static SharedPreferences getPrefs() {
		return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static File getObjectFile(String key) {
		File dir = new File(getContext().getFilesDir(), OBJECT_DIR);
		dir.mkdirs();
		try {
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized String getEntry(String key) {
		return getPrefs().getString(key, null);
	}

	/**
	 * The entries prefix + 0, prefix + 1, ... in index order, up to the first missing index.
	 */
	public static synchronized String[] getEntries(String prefix) {
		SharedPreferences prefs = getPrefs();
		ArrayList<String> entries = new ArrayList<String>();
		for (int i = 0; prefs.contains(prefix + i); i++) {
			entries.add(prefs.getString(prefix + i, null));
		}
		return entries.toArray(new String[entries.size()]);
	}

	/**
	 * Takes key, value pairs. A null value removes its key.
	 */
	public static synchronized void putEntrys(String... keysAndValues) {
		SharedPreferences.Editor editor = getPrefs().edit();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			editor.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		editor.commit();
	}

	public static synchronized void removeEntrys(String... keys) {
		SharedPreferences.Editor editor = getPrefs().edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	public static synchronized void removeEntryStartingWith(String prefix) {
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (entry.getKey().startsWith(prefix)) {
				editor.remove(entry.getKey());
			}
		}
		editor.commit();
	}

	/**
	 * The object must be Serializable; a failed write is logged and leaves no entry.
	 */
	public static synchronized void saveObject(Object object, String key) {
		File file = getObjectFile(key);
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			StLog.error(TAG, "saveObject " + key + ": " + e);
			file.delete();
		}
	}

	/**
	 * Returns null when nothing is stored under the key or it cannot be read.
	 */
	public static synchronized Object loadObject(String key) {
		File file = getObjectFile(key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			StLog.error(TAG, "loadObject " + key + ": " + e);
			return null;
		}
	}

	public static synchronized void deleteObject(String key) {
		getObjectFile(key).delete();
	}

	public static synchronized void deleteAllObjects() {
		SdStorageScramble.deleteFileOrDir(new File(getContext().getFilesDir(), OBJECT_DIR).getPath());
	}
}
