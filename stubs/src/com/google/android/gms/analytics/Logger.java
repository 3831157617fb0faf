// Stand-in for the Google Analytics library, written for this project; it is not the real
// library.
package com.google.android.gms.analytics;

/**
 * Holds the log level the analytics stand-in logs at.
 */
public class Logger {
	/**
	 * Log levels, most verbose first.
	 */
	public static class LogLevel {
		public static final int VERBOSE = 0;
	}

	private int logLevel = LogLevel.VERBOSE;

	public void setLogLevel(int level) {
		logLevel = level;
	}
}
