/*
 * Starts the app against the backend and checks the store page, the category gallery and the
 * header banner as a user sees them. store and gallery take the first and second children of the
 * activity's magLibView, and list finds a page's RecyclerView; BuyTest and StoreRulesTest reuse
 * these helpers. tap clicks the clickable ancestor of a text and then calls TestHost.settle(), so
 * the app's requests and callbacks have run before the checks.
 */
package com.valnomex.wl.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valnomex.TestHost;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.global.stpo.StGoogleAnalytics;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.adapter.StoreAdapter;
import com.valnomex.wl.view.store.holders.HeaderHolder;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The store front page, its category gallery and its banner, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	static StorePage store(MainActivity activity) {
		return (StorePage) activity.magLibView.getChildAt(0);
	}

	static GalleryPage gallery(MainActivity activity) {
		return (GalleryPage) activity.magLibView.getChildAt(1);
	}

	/**
	 * Returns the first RecyclerView directly under the page, or null if there is none.
	 */
	static RecyclerView list(ViewGroup page) {
		for (int i = 0; i < page.getChildCount(); i++)
			if (page.getChildAt(i) instanceof RecyclerView)
				return (RecyclerView) page.getChildAt(i);
		return null;
	}

	private static void tap(MainActivity activity, String text) throws InterruptedException {
		View v = TestHost.find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
		TestHost.settle();
	}

	@Test
	public void storeShowsItsCategoriesAndIssuesAndKeepsThemForAStartWithoutBackend() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		View screen = activity.getWindow().getDecorView();

		StoreAdapter adapter = store(activity).mStoreAdapter;
		// Item types in order: the banner at 0, the buttons at 1, then each of three categories as
		// a 2 followed by two 3s, 11 items in all.
		int[] types = { 0, 1, 2, 3, 3, 2, 3, 3, 2, 3, 3 };
		assertEquals(types.length, adapter.getItemCount());
		for (int i = 0; i < types.length; i++)
			assertEquals("item " + i, types[i], adapter.getItemViewType(i));
		assertNotNull(TestHost.find(screen, "Latest issues"));
		assertNotNull(TestHost.find(screen, "The Free Sampler"));
		assertNotNull(TestHost.find(screen, "Subscribe"));
		// The store answer was cached under cat_find_all, which lets the next start work without a
		// backend.
		assertNotNull(PapHashData.loadObject("cat_find_all"));

		TestHost.stopBackend();
		try {
			// With the backend stopped, this start builds the same 11 items from the cache.
			MainActivity second = TestHost.startApp().get();
			assertEquals(types.length, store(second).mStoreAdapter.getItemCount());
			assertNotNull(TestHost.find(second.getWindow().getDecorView(), "Open Circuit Summer"));
		} finally {
			// Restarts the backend even when an assertion above fails.
			TestHost.startBackend();
		}
	}

	@Test
	public void pullToRefreshFetchesOnceAndRunsTheStackedRunnables() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		final int[] ran = { 0 };
		// Queued before the refresh; it must run exactly once when the next sync ends.
		Ton.get().runOnNextSynchronization(new Runnable() {
			public void run() {
				ran[0]++;
			}
		});

		long fetches = TestHost.requests("store/index");
		// Two refresh triggers in a row must still share one store/index request.
		store(activity).onRefresh();
		store(activity).update();
		// The refresh indicator stays on until the fetch has settled.
		assertTrue(store(activity).isRefreshing());
		TestHost.settle();

		assertEquals(fetches + 1, TestHost.requests("store/index"));
		assertEquals(1, ran[0]);
		assertTrue(!store(activity).isRefreshing());
		assertEquals(11, store(activity).mStoreAdapter.getItemCount());
	}

	@Test
	public void galleryOpensFromMoreLoadsItsPagesAndBackReturnsToTheStore() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();

		tap(activity, "more...");
		GalleryPage gallery = gallery(activity);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(View.GONE, store(activity).getVisibility());
		assertEquals("Latest issues", gallery.mCategory.jName());

		// Each scroll to the last item can load the next page; at most ten rounds run, stopping
		// once the nine issues of Latest issues are in.
		for (int tries = 0; tries < 10 && gallery.mAdapter.getItemCount() < 9; tries++) {
			list(gallery).scrollToPosition(gallery.mAdapter.getItemCount() - 1);
			TestHost.settle();
		}
		assertEquals(9, gallery.mAdapter.getItemCount());
		// The last page had no next_url, so nothing more is left to load.
		assertNull(gallery.mNextUrl);

		// Back hides the gallery and shows the store again.
		activity.onBackPressed();
		assertEquals(View.GONE, gallery.getVisibility());
		assertEquals(View.VISIBLE, store(activity).getVisibility());
	}

	@Test
	public void bannerTapOpensItsLinkAndSendsTheHeaderHits() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		// Position 0 is the banner; its click must start an ACTION_VIEW intent for the header
		// link.
		list(store(activity)).getLayoutManager().findViewByPosition(0).performClick();

		Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.org/spring-offer", browser.getDataString());
		boolean hit = false;
		for (Map<String, String> sent : Ton.stGA().getTracker(StGoogleAnalytics.TrackerName.APP_TRACKER).getSentHits())
			hit |= "Header Tapped".equals(sent.get("&ec"));
		assertTrue(hit);

		// Bound again to a header without a link, as a recycled row is, the banner opens nothing.
		View banner = list(store(activity)).getLayoutManager().findViewByPosition(0);
		((HeaderHolder) list(store(activity)).getChildViewHolder(banner))
				.bindViewHolder(new StoreObject(null).new Headers(new JSONObject()), activity);
		banner.performClick();
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aLargeScreenConfigurationWidensBothPages() throws Exception {
		TestHost.startBackend();
		ActivityController<MainActivity> controller = TestHost.startApp();
		MainActivity activity = controller.get();
		// The default configuration gives the store two columns.
		assertEquals(2, ((GridLayoutManager) list(store(activity)).getLayoutManager()).getSpanCount());

		// Adding the large and landscape qualifiers and then passing the new configuration makes
		// the activity recompute its spans.
		RuntimeEnvironment.setQualifiers("+large-land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		TestHost.settle();

		assertEquals(3, activity.magLibView.getMaxSpan());
		assertEquals(3, ((GridLayoutManager) list(store(activity)).getLayoutManager()).getSpanCount());
		assertEquals(3, ((GridLayoutManager) list(gallery(activity)).getLayoutManager()).getSpanCount());
		// At three a row, the store has the same 14 items that StoreRulesTest gets with
		// setIssuesPerRow(3).
		assertEquals(2 + 3 * 4, store(activity).mStoreAdapter.getItemCount());
	}
}
