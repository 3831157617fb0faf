/*
 * Tests ReaderActivity on issues that storeIssue writes to disk the way a download leaves them. It
 * covers page turning in portrait and landscape, analytics timing hits, reading while a download
 * is still running and when it fails, double-tap zoom and drags, and the page preview. A reader is
 * opened by building ReaderActivity with an intent: either the one MainActivity starts from the
 * Read button or one from PapIntent.getReadMagazineIntent. The last reader opened is kept in
 * opened so the @After method can destroy it. Ton holds the shared state the checks read: the
 * reader, the current ReaderView and the analytics trackers.
 */
package com.valnomex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.valnomex.TestHost;
import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.magdl.PageThreadMsg;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.reader.anim.ShowPrevNextPage;
import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.math.Fraction;
import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.global.stpo.StGoogleAnalytics;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.list.MagDvlData;
import com.valnomex.wl.view.store.holders.IssueHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MagazineDownloadHandler;

/** The reader on issues put on disk as their download leaves them, opened from the store or by intent. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	/**
	 * Puts an issue on disk through the download's own storage: its PapDb row (6 pages, the
	 * stored share as percent) and pages 1..stored as small PNGs where SdStorageScramble keeps them.
	 */
	static void storeIssue(String id, int stored) throws Exception {
		// Pages are numbered from 1, and only pages 1 to stored are written, so a partial issue is
		// missing its last pages.
		for (int page = 1; page <= stored; page++) {
			File file = SdStorageScramble.getPageFile(id, String.valueOf(page));
			file.getParentFile().mkdirs();
			Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
			// Each page gets its own colour so pages can be told apart; the top byte makes every
			// pixel fully opaque.
			bitmap.eraseColor(0xff000000 | page * 0x203040);
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		PapDb db = new PapDb(RuntimeEnvironment.getApplication());
		// Percent by integer division: 3 of 6 pages gives 50, 4 gives 66 and 6 gives 100.
		db.saveMagazine(id, "Issue " + id, 6, stored * 100 / 6);
		db.closeDatabase();
	}

	/**
	 * Static so closeReader can reach the reader the test opened; every test calls open, so it is
	 * set.
	 */
	static ActivityController<ReaderActivity> opened;

	static ActivityController<ReaderActivity> open(Intent intent) throws InterruptedException {
		opened = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
		TestHost.settle();
		return opened;
	}

	/** A reader left open would stay in Ton for the next test. */
	@After
	public void closeReader() {
		// Skips a reader that is already destroyed, such as the one the first test closes itself.
		if (!opened.get().isDestroyed())
			opened.pause().stop().destroy();
	}

	static ReaderView view() {
		return Ton.get().getReaderView();
	}

	static void tap(View screen, String text) throws InterruptedException {
		View v = TestHost.find(screen, text);
		assertNotNull(text, v);
		v.performClick();
		TestHost.settle();
	}

	/** Taps Next or Prev times times and answers the page then shown. */
	static int turn(ReaderActivity reader, String button, int times) throws InterruptedException {
		for (int i = 0; i < times; i++)
			tap(reader.getWindow().getDecorView(), button);
		// Reads the page number from the ReaderView held in Ton, which belongs to the current
		// reader.
		return view().getPageNumber();
	}

	static IssueHolder holder(View v, String id) {
		// Inside a RecyclerView, returns the holder whose issue id matches. Otherwise it recurses
		// into the children, so lists nested anywhere in the tree are found.
		if (v instanceof RecyclerView)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				RecyclerView.ViewHolder h = ((RecyclerView) v).getChildViewHolder(((ViewGroup) v).getChildAt(i));
				if (h instanceof IssueHolder && id.equals(((IssueHolder) h).mCurrentIssue.jId()))
					return (IssueHolder) h;
			}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				IssueHolder found = holder(((ViewGroup) v).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	static List<String> hits(String category, String key) {
		List<String> values = new ArrayList<String>();
		for (Map<String, String> hit : Ton.stGA().getTracker(StGoogleAnalytics.TrackerName.APP_TRACKER).getSentHits())
			if (category.equals(hit.get("&ec")) || category.equals(hit.get("&utc")))
				values.add(hit.get(key));
		return values;
	}

	static void idle(int seconds) {
		// Advances the main looper's clock by whole seconds, so delayed work and measured reading
		// times move on.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void readsAStoredIssueFromTheStoreTurningPagesInBothOrientationsAndClosesBackToIt() throws Exception {
		TestHost.startBackend();
		RuntimeEnvironment.getApplication().getSharedPreferences("PapHashData", Context.MODE_PRIVATE).edit()
				.putString(StPo.HASH_KEY_UID, "1001").putString(StPo.HASH_KEY_TOKEN, "tok-anna-7f3c").commit();
		ActivityController<MainActivity> main = TestHost.startApp();
		// The issue is stored after the app starts, so refreshViews has to pick up the new row
		// before the holder shows Read.
		storeIssue("109", 6);
		main.get().refreshViews();
		TestHost.settle();
		IssueHolder issue = holder(main.get().getWindow().getDecorView(), "109");
		tap(issue.itemView, "Read");

		Intent intent = Shadows.shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
		// MainActivity is paused before the reader is built and stopped afterwards, the order
		// Android uses when one activity covers another.
		main.pause();
		ActivityController<ReaderActivity> controller = open(intent);
		main.stop();
		ReaderActivity reader = controller.get();
		// Opening puts the reader, the issue id and magazine mode (not article) into Ton, and logs
		// a Magazine Opened event labelled with the title.
		assertSame(reader, Ton.get().readerActivity);
		assertEquals("109", Ton.get().getMagOrArtRemoteId());
		assertFalse(Ton.get().isReadingArticle());
		assertTrue(hits("Magazine Opened", "&el").contains("Issue 109"));

		// Portrait: one page at a time, stopping at the first and the last.
		assertTrue(view().getReaderSpread().isOnlyShowOne());
		// Prev on page 1 stays on 1, and five Next taps from page 2 stop at 6.
		assertEquals(1, turn(reader, "Prev", 1));
		idle(2);
		assertEquals(2, turn(reader, "Next", 1));
		// The bar shows the page as current / total.
		assertNotNull(TestHost.find(reader.getWindow().getDecorView(), "2 / 6"));
		assertEquals(6, turn(reader, "Next", 5));
		assertEquals(5, turn(reader, "Prev", 1));

		// Landscape: spreads of an even and an odd page, the cover and the last page alone.
		RuntimeEnvironment.setQualifiers("+land");
		// In landscape the view shows spreads. The last page shows with no right drawable, and the
		// cover with no left drawable.
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		TestHost.settle();
		assertFalse(view().getReaderSpread().isOnlyShowOne());
		assertEquals(6, turn(reader, "Next", 2));
		assertNull(view().getReaderSpread().getRightDrawable());
		assertEquals(4, turn(reader, "Prev", 1));
		assertEquals(1, turn(reader, "Prev", 3));
		assertNull(view().getReaderSpread().getLeftDrawable());
		assertNotNull(view().getReaderSpread().getRightDrawable());

		// Time passes before Close; the checks after closing expect a Page Time hit labelled 1.
		idle(6);
		// Counts store/index requests so the check after closing is relative to this point.
		long storeFetches = TestHost.requests("store/index");
		tap(reader.getWindow().getDecorView(), "Close");
		assertTrue(reader.isFinishing());
		controller.pause();
		// Close only finishes the reader. MainActivity resumes before the reader is stopped and
		// destroyed, as Android orders it.
		main.restart().resume();
		controller.stop().destroy();
		TestHost.settle();

		// Closing clears the reader and issue id from Ton, sends the page and magazine timing
		// hits, fetches the store once, and leaves the issue's holder in button mode 3.
		assertNull(Ton.get().readerActivity);
		assertNull(Ton.get().getMagOrArtRemoteId());
		assertTrue(hits("Page Time", "&utl").contains("1"));
		assertTrue(hits("Magazine Time", "&utv").contains("Issue 109"));
		assertEquals(storeFetches + 1, TestHost.requests("store/index"));
		assertEquals(3, holder(main.get().getWindow().getDecorView(), "109").mButtonMode);
	}

	@Test
	public void aPauseSendsTheOpenTimesOnceSoAClosingBeforeAnyResumeSendsThemNoMore() throws Exception {
		TestHost.startBackend();
		TestHost.startApp();
		storeIssue("804", 6);
		// Opens the reader straight from an intent, without going through the store.
		ActivityController<ReaderActivity> controller = open(PapIntent.getReadMagazineIntent(RuntimeEnvironment.getApplication(), "804"));
		idle(6);
		// The pause sends both timing hits. trackStopReading with no resume in between must send
		// nothing more, so each count stays at 1.
		controller.pause();
		idle(6);
		Ton.stAT().trackStopReading();
		assertEquals(1, Collections.frequency(hits("Page Time", "&utv"), "Issue 804"));
		assertEquals(1, Collections.frequency(hits("Magazine Time", "&utv"), "Issue 804"));
	}

	@Test
	public void readsAnIssueStillDownloadingWithItsRealProgressAndLeavesOnFailure() throws Exception {
		TestHost.startBackend();
		TestHost.startApp();
		// Stores 3 of 6 pages and removes the active network, so pages 4 to 6 are missing while
		// the reader stays open.
		storeIssue("801", 3);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<ReaderActivity> controller = open(PapIntent.getReadMagazineIntent(RuntimeEnvironment.getApplication(), "801"));
		ReaderActivity reader = controller.get();
		turn(reader, "Next", 3);
		assertEquals(4, view().getPageNumber());
		assertNotNull(view().getReaderSpread().getLeftDrawable());
		// Page 4 has no file yet, so its drawable is not a BitmapDrawable.
		assertFalse(view().getReaderSpread().getLeftDrawable() instanceof BitmapDrawable);

		MagDvlData magazine = new MagDvlData();
		magazine.setMagId("801");
		magazine.setTitle("Issue 801");
		// Feeds the download handler by hand with the messages that drive it: start, progress and
		// failure.
		MagazineDownloadHandler handler = new MagazineDownloadHandler(Ton.get());
		handler.onProgressDL(new PageThreadMsg(PageThreadMsg.MSG_START, magazine));
		// MSG_START clears haventCalledStartMethod.
		assertFalse(Ton.get().haventCalledStartMethod);
		// Page 4 is written before MSG_DEFAULT. The bar then reads 66, matching 4 of 6 pages, and
		// drawing the view gives page 4 its bitmap.
		storeIssue("801", 4);
		handler.onProgressDL(new PageThreadMsg(PageThreadMsg.MSG_DEFAULT, magazine));
		view().draw(new Canvas(Bitmap.createBitmap(view().getWidth(), view().getHeight(), Bitmap.Config.ARGB_8888)));
		ProgressBar bar = (ProgressBar) Ton.get().progressBarHolder.getChildAt(0);
		assertEquals(66, bar.getProgress());
		assertTrue(view().getReaderSpread().getLeftDrawable() instanceof BitmapDrawable);

		// A failure shows an alert, and its positive button finishes the reader.
		handler.onProgressDL(new PageThreadMsg(PageThreadMsg.MSG_FAILED, magazine));
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.settle();
		assertTrue(reader.isFinishing());
		controller.pause();
		// After the pause, the first query reports a recent close and the second does not, so
		// reading the flag consumes it.
		assertTrue(Ton.get().didThisMagazineCloseRecently("801"));
		assertFalse(Ton.get().didThisMagazineCloseRecently("801"));
	}

	@Test
	public void doubleTapZoomsToTheSpotAndBackAndInputWaitsForAnimations() throws Exception {
		TestHost.startBackend();
		TestHost.startApp();
		storeIssue("802", 6);
		ReaderActivity reader = open(PapIntent.getReadMagazineIntent(RuntimeEnvironment.getApplication(), "802")).get();
		ReaderView view = view();
		// A point a quarter in from the top-left corner, so zooming there has to translate the
		// matrix as well as scale it.
		float x = view.getWidth() / 4f, y = view.getHeight() / 4f;

		doubleTap(view, x, y);
		// The first double tap zooms to the settings' max zoom and keeps the tapped point within 1
		// px. The second returns to minZoom with x translation near 0.
		assertEquals(Ton.stSettingsManager().getMaxZoom(), view.getRttnMatrix().getScaleX(), 0.001f);
		float[] spot = { x, y };
		view.getRttnMatrix().getMatrix().mapPoints(spot);
		assertEquals(x, spot[0], 1f);
		assertEquals(y, spot[1], 1f);
		doubleTap(view, x, y);
		assertEquals(view.minZoom, view.getRttnMatrix().getScaleX(), 0.001f);
		float[] values = new float[9];
		view.getRttnMatrix().getMatrix().getValues(values);
		assertEquals(0f, values[Matrix.MTRANS_X], 0.5f);

		// A drag to the left over half the width turns the page.
		long t = SystemClock.uptimeMillis();
		// The drag goes from 3x to x, half the view width, to the left.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 3 * x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		waitForAnimation();
		assertEquals(2, view.getPageNumber());

		// While a page slides, the bar's buttons and touches do nothing.
		new ShowPrevNextPage(view, 300, 3, 1, null, false, 0f);
		TestHost.find(reader.getWindow().getDecorView(), "Next").performClick();
		doubleTap(view, x, y);
		assertEquals(view.minZoom, view.getRttnMatrix().getScaleX(), 0.001f);
		assertEquals(3, view.getPageNumber());

		// 1 minus 1/4 is 0.75.
		assertEquals(0.75, new Fraction(1, 1).minus(new Fraction(1, 4)).asDouble(), 1e-9);
	}

	static void doubleTap(ReaderView view, float x, float y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++) {
			// Two down-up pairs at one spot, 100 ms apart and each held 50 ms, make one double
			// tap.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_DOWN, x, y, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i + 50, MotionEvent.ACTION_UP, x, y, 0));
		}
		waitForAnimation();
	}

	static void waitForAnimation() throws InterruptedException {
		// Settles up to 20 times until StHandler.LISTEN_TO_EVENTS is true, which these tests take
		// as the end of an animation.
		for (int i = 0; i < 20 && !StHandler.LISTEN_TO_EVENTS; i++)
			TestHost.settle();
	}

	@Test
	public void pagePreviewJumpsToTheTappedSpreadAndATapBesideItCloses() throws Exception {
		TestHost.startBackend();
		TestHost.startApp();
		storeIssue("803", 6);
		ReaderActivity reader = open(PapIntent.getReadMagazineIntent(RuntimeEnvironment.getApplication(), "803")).get();

		tap(reader.getWindow().getDecorView(), "Pages");
		GridView grid = Ton.get().getSpreadPreviewDialog().grid;
		// Six pages give 4 spreads: the cover, 2-3, 4-5 and the last page alone. Item 2 is
		// therefore the spread that starts on page 4.
		assertEquals(4, grid.getCount());
		grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
		TestHost.settle();
		assertNull(Ton.get().getSpreadPreviewDialog());
		assertEquals(4, view().getPageNumber());

		tap(reader.getWindow().getDecorView(), "Pages");
		((View) Ton.get().getSpreadPreviewDialog().grid.getParent()).performClick();
		assertNull(Ton.get().getSpreadPreviewDialog());
		assertEquals(4, view().getPageNumber());
	}
}
