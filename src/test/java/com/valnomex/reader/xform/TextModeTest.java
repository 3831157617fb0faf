/*
 * Drives the reader's text mode under Robolectric. read() stores a bookmarked magazine, opens
 * ReaderActivity on it and settles. Each test then acts through the navigation bar or simulated
 * taps, and checks dialogs, the page number, started intents and the analytics hits the app
 * tracker recorded. tap and touch build one down/up gesture with a chosen duration and end point,
 * so one helper makes either a tap or a horizontal swipe. Every helper settles after acting, so
 * assertions see the work the app posted.
 */
package com.valnomex.reader.xform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valnomex.TestHost;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.db.PapDb;
import com.valnomex.reader.ReaderActivity;
import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.wl.global.stpo.StGoogleAnalytics;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Text mode in the reader against the stand-in's data: table of contents, hotspots, articles, images. */
@RunWith(RobolectricTestRunner.class)
public class TextModeTest {

	/** The reader on a stored magazine (its pages need not be on disk) at the given page. */
	static ReaderActivity read(String id, int page) throws Exception {
		TestHost.startBackend();
		PapDb db = new PapDb(TestHost.startApp().get());
		// The bookmark set next is what makes the reader open at the requested page rather than
		// the first.
		db.saveMagazine(id, "Issue " + id, 3, 100);
		db.setBookmark(id, page);
		// This connection is closed once the rows are written, before the reader starts.
		db.closeDatabase();
		// setup() takes the activity through create, start and resume, with the read intent built
		// from the current activity.
		ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
				PapIntent.getReadMagazineIntent(Ton.get().getCurrentActivity(), id)).setup().get();
		TestHost.settle();
		return reader;
	}

	/** A quick tap at a point given as fractions of the view. */
	static void tap(View v, float fx, float fy) throws Exception {
		// Down and up at the same point, 50 ms apart. For example, fx 0.5 and fy 0.25 on a 480 by
		// 800 view touch (240, 200).
		touch(v, v.getWidth() * fx, v.getHeight() * fy, v.getWidth() * fx, 50);
	}

	/**
	 * ACTION_DOWN at (x, y), then ACTION_UP ms later at (upX, y). Both share one down time, so
	 * they form one gesture. An upX different from x makes a horizontal swipe, the same x a tap.
	 */
	static void touch(View v, float x, float y, float upX, long ms) throws Exception {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, upX, y, 0));
		TestHost.settle();
	}

	/**
	 * Scans every hit the tracker has sent for category (&ec) Hotspot and the given action (&ea).
	 * Hits from earlier in the same test count too.
	 */
	static boolean hit(String action) {
		for (Map<String, String> sent : Ton.stGA().getTracker(StGoogleAnalytics.TrackerName.APP_TRACKER).getSentHits())
			if ("Hotspot".equals(sent.get("&ec")) && action.equals(sent.get("&ea")))
				return true;
		return false;
	}

	@Test
	public void tocListsTheArticlesByCategoryAndATapTurnsToTheArticlesPage() throws Exception {
		// Page 3 is bookmarked so that choosing the article on page 2 is a real page turn.
		ReaderActivity reader = read("101", 3);
		PapNaviBar bar = Ton.get().progressBarHolder;
		bar.tocButton.performClick();
		TestHost.settle();
		XformTocDialog toc = (XformTocDialog) ShadowDialog.getLatestDialog();
		assertTrue(toc.isShowing());
		ListView list = (ListView) toc.findViewById(R.id.listview1);
		String[] rows = { "Features", "Lichens at the Edge", "Reading the Ice", "Field Log", "A Season in Numbers" };
		// Five rows: a category heading followed by its articles, twice, so count and order must
		// match exactly.
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], ((PojoTextModeArticle) toc.listContent.get(i)).getTitle());
		// Besides the adapter data, the title must also be rendered as text inside the list.
		assertTrue(TestHost.find(list, "Lichens at the Edge") != null);
		// One page at a time, page 2 is a turn from page 3 although both make one spread.
		list.performItemClick(null, 2, 2);
		TestHost.settle();
		// Choosing a row closes the dialog, turns the reader to that article's page and unchecks
		// the toc button.
		assertFalse(toc.isShowing());
		assertEquals(2, Ton.get().readerView.getPageNumber());
		assertFalse(bar.tocButton.isChecked());
	}

	@Test
	public void aMagazineWithoutTextModeShowsTheAlert() throws Exception {
		// Issue 103 has no text mode data, so the toc button raises an alert instead of the TOC
		// dialog.
		read("103", 1);
		Ton.get().progressBarHolder.tocButton.performClick();
		TestHost.settle();
		assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("no table of contents"));
	}

	@Test
	public void anArticleHotspotOpensItsArticleAndThePagerMovesOn() throws Exception {
		ReaderActivity reader = read("101", 2);
		// The upper middle of page 2 holds an article hotspot; the tap opens the article dialog
		// and logs an Article Textmode hit.
		tap(Ton.get().readerView, 0.5f, 0.25f);
		assertTrue(Ton.get().mArticleDialog.isShowing());
		assertTrue(hit("Article Textmode"));
		ViewPager pager = (ViewPager) Ton.get().mArticleDialog.findViewById(R.id.pager);
		assertEquals(0, pager.getCurrentItem());
		// The pager opens on item 0, and a right arrow scroll moves it to item 1.
		pager.arrowScroll(View.FOCUS_RIGHT);
		TestHost.settle();
		assertEquals(1, pager.getCurrentItem());
		Ton.get().mArticleDialog.dismiss();
		TestHost.settle();
		// Dismissing the dialog also nulls Ton's reference to it.
		assertNull(Ton.get().mArticleDialog);
	}

	@Test
	public void anImageHotspotOpensTheFullSizeDialogWhichSwipesAndClosesOnATap() throws Exception {
		read("101", 2);
		// Lower on the same page is an image hotspot, which opens the full-size dialog and logs an
		// Article Gallery hit.
		tap(Ton.get().readerView, 0.5f, 0.65f);
		XformFullSizeImageDialog dialog = Ton.get().xFormFullSizeDialog;
		assertTrue(dialog.isShowing());
		assertTrue(hit("Article Gallery"));
		// The content root holds a container, and its first child is the view that receives the
		// gestures; the two getChildAt(0) steps reach it.
		View image = ((android.view.ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		image = ((android.view.ViewGroup) image).getChildAt(0);
		// Down at x 300 and up at x 100 after 100 ms is a 200 px leftward swipe, which moves
		// currIndex from 0 to 1.
		touch(image, 300, 200, 100, 100);
		assertEquals(1, dialog.currIndex);
		// Down and up at the same point 50 ms apart is a tap, which closes the dialog and clears
		// Ton's field.
		touch(image, 300, 200, 300, 50);
		assertFalse(dialog.isShowing());
		assertNull(Ton.get().xFormFullSizeDialog);
	}

	@Test
	public void aLinkHotspotStartsItsIntentWhileHotspotsAreOn() throws Exception {
		ReaderActivity reader = read("101", 3);
		PapNaviBar bar = Ton.get().progressBarHolder;
		// The first click hides hotspots, as the toast confirms, so the tap on the link area of
		// page 3 must start nothing.
		bar.hotspotButton.performClick();
		assertEquals("Hotspots hidden", ShadowToast.getTextOfLatestToast());
		tap(Ton.get().readerView, 0.5f, 0.15f);
		assertNull(Shadows.shadowOf(reader).getNextStartedActivity());
		bar.hotspotButton.performClick();
		assertEquals("Hotspots shown", ShadowToast.getTextOfLatestToast());
		// With hotspots shown again, the same tap starts an ACTION_VIEW intent for the link and
		// logs a Link hit.
		tap(Ton.get().readerView, 0.5f, 0.15f);
		Intent link = Shadows.shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://station.example/", link.getDataString());
		assertTrue(hit("Link"));
	}
}
