// Stand-in for the Google Analytics library, written for this project; it is not the real
// library. It sends nothing over the network: trackers keep and log their hits.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The one analytics instance: makes trackers and dispatches (logs and clears) their queued hits.
 */
public class GoogleAnalytics {
	static final String TAG = "GAv4";

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();
	private final List<Tracker> trackers = new ArrayList<Tracker>();
	private int localDispatchPeriod = 1800;
	private boolean dryRun = false;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setLocalDispatchPeriod(int seconds) {
		localDispatchPeriod = seconds;
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public synchronized Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(trackingId);
		trackers.add(tracker);
		return tracker;
	}

	/**
	 * Logs every tracker's queued hits as dispatched and empties the queues.
	 */
	public synchronized void dispatchLocalHits() {
		Log.i(TAG, "dispatchLocalHits (period " + localDispatchPeriod + " s" + (dryRun ? ", dry run" : "") + ")");
		for (Tracker tracker : trackers) {
			tracker.dispatch();
		}
	}
}
