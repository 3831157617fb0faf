/*
 * Creates and caches Google Analytics trackers on request, once initialize has run. Property ids
 * come from the settings manager and are fetched again on demand while they are missing or empty.
 * While LIVE_DEBUG is set, every request is served by the debug tracker. On each getTracker call,
 * ad-id collection is turned off and the "&uid" field is cleared, then set again only for a
 * logged-in user with a token.
 */
package com.valnomex.wl.global.stpo;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.wl.global.StLog;

import java.util.HashMap;

public class StGoogleAnalytics 
{
	
    private static final String TAG = "GoogleAnalyticsTracker";
	
	/**
	 * Property id used only for DEBUG_TRACKER, in place of the settings-manager ids.
	 */
	private static final String DEBUG_PROPERTY_ID = "UA-XXXXXXXX-X";
    private GoogleAnalytics mGoogleAnalytics;

    /**
     * Static, so the switch applies to every instance.
     */
    public static boolean LIVE_DEBUG = false; // send google analytic events to the debug tracker only
	
	private boolean
		mInitialized;
	
	private String
		mAppPropertyId,
		mGlobalPropertyId;
	
	/**
	 * Keys are TrackerName values and values are Tracker objects, added on first request and never
	 * removed here.
	 */
	private HashMap mTrackers;

	public StGoogleAnalytics() 
	{
		mInitialized = false;
		mAppPropertyId = null;
		mGlobalPropertyId = null;
		mTrackers = new HashMap();
	}

	private boolean fetchAppPropertyId() 
	{
		// Fetching does nothing before initialize(). A null or empty result is stored, so the next
		// request fetches again.
		if (mInitialized)
		{
			mAppPropertyId = Ton.stSettingsManager().getGoogleAnalyticTrackingId();
		
			if (mAppPropertyId != null && !mAppPropertyId.equals("")) 
			{
				StLog.log(TAG, "App Tracking Id: " + mAppPropertyId);
				return true;
			} 
			else 
			{
				StLog.error(TAG, "AppPropertyId is null or empty.");
			}
		}
		return false;
	}
	
	private boolean fetchGlobalPropertyId() 
	{
		if (mInitialized)
		{
			mGlobalPropertyId = Ton.stSettingsManager().getGlobalGoogleAnalyticTrackingId();
			
			if (mGlobalPropertyId != null && !mGlobalPropertyId.equals("")) 
			{
				StLog.log(TAG, "Global Tracking Id: " + mGlobalPropertyId);
				return true;
			} 
			else 
			{
				StLog.error(TAG, "GlobalPropertyId is null or empty.");
			}
		}		
		return false;
	}
	
	public synchronized GoogleAnalytics getGoogleAnalytics()
	{
		GoogleAnalytics ga = null;

        // Returns null until initialize has succeeded.
        if (mInitialized) {
			ga = mGoogleAnalytics;
		}
		
		return ga;
	}
	
	public synchronized Tracker getTracker(StGoogleAnalytics.TrackerName trackerId) 
	{
		Tracker tracker = null;
		
		if (mInitialized) 
		{			
			
			if (LIVE_DEBUG) {
				trackerId = StGoogleAnalytics.TrackerName.DEBUG_TRACKER;
			}

			if (!mTrackers.containsKey(trackerId)) 
			{
				Tracker newTracker = null;
				switch (trackerId) 
				{
				
					case APP_TRACKER:
						
						// && binds tighter than ||, so a fetch is tried only when the cached id is
						// null or empty.
						if (mAppPropertyId != null && !mAppPropertyId.equals("") || fetchAppPropertyId()) 
						{
							newTracker = mGoogleAnalytics.newTracker(mAppPropertyId);
						} 
						else 
						{
							// Returns null without caching anything, so a later call retries the
							// fetch.
							return tracker;
						}
						break;

					case GLOBAL_TRACKER:
						if (mGlobalPropertyId != null  && !mGlobalPropertyId.equals("") || fetchGlobalPropertyId()) 
						{
							newTracker = mGoogleAnalytics.newTracker(mGlobalPropertyId);
						} 
						else 
						{
							return tracker;
						}					
						break;
						
					case DEBUG_TRACKER: 
						newTracker = mGoogleAnalytics.newTracker(DEBUG_PROPERTY_ID);						
						break;
						
					default:
						StLog.error(TAG, "Trying to get tracker with unknown trackerId: " + trackerId);
						return tracker;
				}
				
				// Once cached, later calls for this name skip the switch.
				mTrackers.put(trackerId, newTracker);
			}
			tracker = (Tracker) mTrackers.get(trackerId);

            // This runs on every call, not only on creation, so a cached tracker picks up the
            // current login state: uid is cleared, then set for User logins.
            tracker.enableAdvertisingIdCollection(false);
            tracker.set("&uid", null);

            if (Ton.get().getLoggedInType() == StPo.LoggedInType.User) {
                PapTokenUid papTokenUid= Ton.get().getTokenUid();
                if (papTokenUid != null) {
                    tracker.set("&uid", papTokenUid.getUid());
                }
            }
		}
			
		return tracker;
	}
	
	public void initialize(Context context) 
	{
		if (context != null) 
		{
			// A null context leaves the object uninitialized, and getTracker then returns null.
			mGoogleAnalytics = GoogleAnalytics.getInstance(context);
			if (mGoogleAnalytics != null) 
			{
				StLog.log(TAG, "initialized");
				
				mGoogleAnalytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
				
                // Queued hits are sent every 20 seconds.
                mGoogleAnalytics.setLocalDispatchPeriod(20);
                mGoogleAnalytics.setDryRun(false);
				
				// Must be set before the two fetches, because they do nothing while mInitialized
				// is false.
				mInitialized = true;	
				
				fetchAppPropertyId();
				fetchGlobalPropertyId();
			}
		}
	}
	
	public boolean isInitialized() 
	{
		return mInitialized;
	}

	/**
	 * The trackers getTracker hands out: the app's own, the global one and the debug one.
	 */
	public enum TrackerName { APP_TRACKER, GLOBAL_TRACKER, DEBUG_TRACKER }
}
