/*
 * Runs the settings manager, NetworkHelper's store fetches and the analytics trackers against the
 * local backend. Settings are fetched once online, then read from disk by a new manager while the
 * backend is stopped. fetch wraps the callback-based calls in a latch so a test can tell which
 * callback fired. The last test scans the hits each tracker recorded at app start. Tests that stop
 * the backend start it again in finally, so the next test finds it running.
 */
package com.valnomex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.analytics.Tracker;
import com.valnomex.TestHost;
import com.valnomex.wl.global.stpo.StGoogleAnalytics;
import com.valnomex.wl.global.stpo.StSettingsManager;
import com.valnomex.wl.global.stpo.Ton;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's two network paths and its settings against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	@Test
	public void settingsAreFetchedThenReadFromDiskWhenTheBackendIsDown() throws Exception {
		TestHost.startBackend();
		// Ton is given a current activity before a settings manager runs.
		Ton.get().setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());

		StSettingsManager online = new StSettingsManager();
		// Online, makeSureIsInitialized returns true. Offline it returns false, yet the getters
		// still give the values saved by the online run.
		assertTrue(online.makeSureIsInitialized());
		assertEquals("Field Notes Reader", online.getAppName());

		TestHost.stopBackend();
		try {
			StSettingsManager offline = new StSettingsManager();
			assertFalse(offline.makeSureIsInitialized());
			assertEquals("Field Notes Reader", offline.getAppName());
			assertEquals("UA-00000000-1", offline.getGoogleAnalyticTrackingId());
			assertEquals("2e7d32", offline.getPrimaryButtonColor());
		} finally {
			TestHost.startBackend();
		}
	}

	/** Runs a fetch and says which of its two ends it reached: the body, or null for the fail Runnable. */
	private static String fetch(String suffix) throws InterruptedException {
		// Both callbacks count the latch down, but only success stores a body, so a null result
		// means the fail Runnable ran.
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicReference<String> body = new AtomicReference<String>();
		StringRunnable success = new StringRunnable() {
			public void run(String param) {
				body.set(param);
				done.countDown();
			}
		};
		Runnable fail = new Runnable() {
			public void run() {
				done.countDown();
			}
		};
		// A null suffix selects fetchStore; any other value calls fetchWithSufix with that path.
		if (suffix == null)
			NetworkHelper.fetchStore(null, success, fail);
		else
			NetworkHelper.fetchWithSufix(suffix, null, success, fail);
		// Fails the test if neither callback runs within 20 s.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return body.get();
	}

	@Test
	public void storeCallReachesItsStringRunnableOrItsFailRunnable() throws Exception {
		TestHost.startBackend();
		TestHost.startApp();

		String store = fetch(null);
		assertEquals(100, NetworkHelper.stringToPapJson(store).getCode());
		assertTrue(store.contains("\"categories\""));

		// A category the backend does not have ends in the fail Runnable, as does the store fetch
		// once the backend is down.
		assertNull(fetch("store/category/999"));

		TestHost.stopBackend();
		try {
			assertNull(fetch(null));
		} finally {
			TestHost.startBackend();
		}
	}

	@Test
	public void appStartHitsReachTheAnalyticsStandIn() throws Exception {
		TestHost.startBackend();
		TestHost.startApp();

		Tracker app = Ton.stGA().getTracker(StGoogleAnalytics.TrackerName.APP_TRACKER);
		Tracker global = Ton.stGA().getTracker(StGoogleAnalytics.TrackerName.GLOBAL_TRACKER);
		// App start sends the app name to the global tracker, and a first-time event to both
		// trackers under their own tracking ids.
		assertTrue(hasEvent(global, "UA-00000000-2", "App Started", "Name", "Field Notes Reader"));
		assertTrue(hasEvent(app, "UA-00000000-1", "App Started", "First Time?", null));
		assertTrue(hasEvent(global, "UA-00000000-2", "App Started", "First Time?", null));
	}

	private static boolean hasEvent(Tracker tracker, String tid, String category, String action, String label) {
		// A hit matches on tracking id, hit type event, category and action; a null label matches
		// any label.
		for (Map<String, String> hit : tracker.getSentHits()) {
			if (tid.equals(hit.get("&tid")) && "event".equals(hit.get("&t")) && category.equals(hit.get("&ec"))
					&& action.equals(hit.get("&ea")) && (label == null || label.equals(hit.get("&el"))))
				return true;
		}
		return false;
	}
}
