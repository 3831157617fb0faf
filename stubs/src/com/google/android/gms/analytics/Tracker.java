// Stand-in for the Google Analytics library, written for this project; it is not the real
// library.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tracking id. Each sent hit is the tracker's own parameters (&tid, and whatever set() gave)
 * plus the hit's map; it is logged, queued until dispatchLocalHits, and kept in getSentHits().
 */
public class Tracker {
	private final Map<String, String> params = new HashMap<String, String>();
	private final List<Map<String, String>> queued = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
	private boolean advertisingIdCollection = false;

	Tracker(String trackingId) {
		params.put("&tid", trackingId);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	/**
	 * A null value removes the parameter.
	 */
	public synchronized void set(String key, String value) {
		if (value == null) {
			params.remove(key);
		} else {
			params.put(key, value);
		}
	}

	public synchronized void send(Map<String, String> hit) {
		Map<String, String> full = new HashMap<String, String>(params);
		full.putAll(hit);
		queued.add(full);
		sent.add(full);
		Log.v(GoogleAnalytics.TAG, "send " + full);
	}

	/**
	 * Every hit this tracker has sent, oldest first.
	 */
	public synchronized List<Map<String, String>> getSentHits() {
		return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sent));
	}

	synchronized void dispatch() {
		for (Map<String, String> hit : queued) {
			Log.i(GoogleAnalytics.TAG, "dispatched " + hit);
		}
		queued.clear();
	}
}
