package com.valnomex.wl.global.stpo;

/**
 * Holds the app's single instances: the StPo state holder, the analytics tracker, the Google
 * Analytics wrapper, the settings manager and the white-label values.
 */
public class Ton {
	private static final StPo stPo = new StPo();
	private static final StAnalyticsTracker stAnalyticsTracker = new StAnalyticsTracker();
	private static final StGoogleAnalytics stGoogleAnalytics = new StGoogleAnalytics();
	private static final StSettingsManager stSettingsManager = new StSettingsManager();
	private static final StWl stWl = new StWl();

	public static StPo get() {
		return stPo;
	}

	public static StAnalyticsTracker stAT() {
		return stAnalyticsTracker;
	}

	public static StGoogleAnalytics stGA() {
		return stGoogleAnalytics;
	}

	public static StSettingsManager stSettingsManager() {
		return stSettingsManager;
	}

	public static StWl stWl() {
		return stWl;
	}
}
