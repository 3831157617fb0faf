package com.valnomex.wl.global;

import android.util.Log;

/**
 * Writes the app's log lines to android.util.Log. Calls without a tag use "StLog".
 */
public class StLog {
	private static final String TAG = "StLog";

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void warning(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void warning(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Logged at the ASSERT priority, so it shows whatever the log level.
	 */
	public static void assertLog(String msg) {
		Log.println(Log.ASSERT, TAG, String.valueOf(msg));
	}
}
