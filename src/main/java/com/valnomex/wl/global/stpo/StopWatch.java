package com.valnomex.wl.global.stpo;

import android.os.SystemClock;

/**
 * Measures elapsed milliseconds since start(). A watch that is not running reads 0.
 */
public class StopWatch {
	private long startTime = 0;
	private boolean running = false;

	public void start() {
		startTime = SystemClock.elapsedRealtime();
		running = true;
	}

	public long getTime() {
		return running ? SystemClock.elapsedRealtime() - startTime : 0;
	}

	public void reset() {
		startTime = 0;
		running = false;
	}

	public void resetAndStart() {
		reset();
		start();
	}
}
