/*
 * Drives MainActivity's store screen, logged in through the PapHashData preferences, against the
 * local backend. It tests downloading owned issues (start, pause, continue through the reader,
 * delete), the refusal of an issue the user does not own, the buttons each stored percent gives,
 * and image caching in FailSafeHttp. Helpers find an issue's cell by walking up from the view that
 * shows its title to the direct child of the RecyclerView, collect the visible button texts in it,
 * and tap by text. Results are read back from the page files, the stored percent from AsyncMagDL,
 * and the backend log through TestHost.requests.
 */
package com.valnomex.datainterface.magdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valnomex.TestHost;
import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.http.FailSafeHttp;
import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.sdcard.FileCache;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.reader.ReaderActivity;
import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.holders.IssueHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Downloading owned issues from the store: download, pause, continue and delete, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // tall enough to show the issues of the first three categories
public class DownloadTest {

	/**
	 * Replaced by a new MainActivity partway through the first test, so the helpers always search
	 * the current one.
	 */
	private MainActivity activity;

	/** Anna (stubs/backend/data/users.json) owns 101, 104 and 109; 102 is Ben's. */
	@Before
	public void startLoggedInAsAnna() throws Exception {
		TestHost.startBackend();
		// The uid and token are written before the app starts so that it starts logged in; commit
		// writes synchronously.
		RuntimeEnvironment.getApplication().getSharedPreferences("PapHashData", 0).edit()
				.putString(StPo.HASH_KEY_UID, "1001").putString(StPo.HASH_KEY_TOKEN, "tok-anna-7f3c").commit();
		activity = TestHost.startApp().get();
	}

	private View cell(String title) {
		View cell = TestHost.find(activity.getWindow().getDecorView(), title);
		// Climbs from the title text to the view the RecyclerView holds directly. If the title is
		// not shown, find returns null and this line throws NullPointerException.
		while (!(cell.getParent() instanceof RecyclerView))
			cell = (View) cell.getParent();
		return cell;
	}

	private IssueHolder holder(String title) {
		View cell = cell(title);
		// The cell's view holder must be an IssueHolder, or the cast fails.
		return (IssueHolder) ((RecyclerView) cell.getParent()).getChildViewHolder(cell);
	}

	private List<String> buttons(String title) {
		List<String> texts = new ArrayList<String>();
		collect(cell(title), texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// Skips hidden buttons and everything under a hidden group, so the list holds only the
		// buttons the user sees, in child order.
		if (v.isShown() && v instanceof Button)
			texts.add(((Button) v).getText().toString());
		if (v.isShown() && v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}

	private void tap(String title, String button) {
		// Throws NullPointerException if the cell shows no visible view with that text.
		TestHost.find(cell(title), button).performClick();
	}

	private static void waitForDownloads() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		// Settles until no download runs or 30 s pass. One more settle follows so that UI updates
		// posted at the end are applied.
		while (AsyncMagDL.isAnyDLrunning(true) && System.currentTimeMillis() < end)
			TestHost.settle();
		TestHost.settle();
	}

	private static AsyncMagDL running(String id) {
		AsyncMagDLparams params = new AsyncMagDLparams();
		params.setRemoteId(id);
		// Looks up the download for this id through getInstance with false; the pause loop below
		// takes null to mean none is running.
		return AsyncMagDL.getInstance(false, null, params);
	}

	private static File page(String id, int page) {
		return SdStorageScramble.getPageFile(id, String.valueOf(page));
	}

	private int storedPercent(String id) {
		// Reads the percent stored for the issue, so the value outlives the activity and download
		// objects.
		return AsyncMagDL.getDownloadedPercent(activity, id);
	}

	@Test
	public void downloadCompletesAPauseLeavesPartAndBothAreReadBackAfterARestart() throws Exception {
		// Expected buttons: Pause and Read while the issue downloads, then Delete and Read once it
		// is complete.
		tap("Field Notes 1/2025", "Download");
		assertEquals(List.of("Pause", "Read"), buttons("Field Notes 1/2025"));
		waitForDownloads();
		assertEquals(List.of("Delete", "Read"), buttons("Field Notes 1/2025"));
		assertTrue(page("101", 1).exists() && page("101", 3).exists());
		assertEquals(100, storedPercent("101"));

		// Deep Time 14 has four pages, each taking the stand-in 200 ms: pause once one is stored.
		tap("Deep Time 14", "Download");
		// Advances the looper in 10 ms steps until the first page counts, so the pause lands
		// between pages. The null check ends the loop if the download is already gone.
		while (running("104") != null && running("104").getDownloadedPercent() == 0)
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
		tap("Deep Time 14", "Pause");
		waitForDownloads();
		// After the pause, page 4 is missing and the stored percent is strictly between 0 and 100,
		// which gives Delete and Continue.
		assertEquals(List.of("Delete", "Continue"), buttons("Deep Time 14"));
		assertFalse(page("104", 4).exists());
		int part = storedPercent("104");
		assertTrue(String.valueOf(part), part > 0 && part < 100);

		// A new MainActivity has only storage to go on, so the same buttons show that both states
		// were kept.
		activity = TestHost.startApp().get();
		assertEquals(List.of("Delete", "Read"), buttons("Field Notes 1/2025"));
		assertEquals(List.of("Delete", "Continue"), buttons("Deep Time 14"));

		// Continue opens the reader, which fetches the pages still missing.
		tap("Deep Time 14", "Continue");
		// Continue starts ReaderActivity instead of a download; building that activity with the
		// intent fetches the missing pages.
		Intent read = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), read.getComponent().getClassName());
		Robolectric.buildActivity(ReaderActivity.class, read).setup();
		waitForDownloads();
		assertEquals(100, storedPercent("104"));
		assertTrue(page("104", 4).exists());
	}

	@Test
	public void deleteAsksIsRefusedWhileTheIssueDownloadsThenRemovesFilesRowsAndEntry() throws Exception {
		tap("The Free Sampler", "Download");
		waitForDownloads();
		tap("The Free Sampler", "Delete");
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Removing a page first gives the next fetch work, so that fetch is still running when
		// Delete is confirmed.
		assertTrue(page("109", 2).delete()); // a missing page keeps the next download busy for 200 ms
		holder("The Free Sampler").startMagazineFetch("109", false);
		// Confirming while the fetch runs must show the wait message and not delete anything; the
		// page exists again after the wait.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(com.valnomex.wl.library.R.string.alert_wait_for_mag_dl),
				Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		waitForDownloads();
		assertTrue(page("109", 2).exists());

		// Seeds a timestamp entry so the test can check that delete removes it too.
		PapHashData.putEntrys("magUpdatedTime: 109", "1");
		tap("The Free Sampler", "Delete");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.settle();
		// A delete with no download running removes the issue folder, its PapDb page rows and the
		// entry, and the cell goes back to Download and Read.
		assertFalse(new File(SdStorageScramble.getMagFilePath("109")).exists());
		PapDb db = new PapDb(activity);
		assertEquals(0, db.getPageCount("109"));
		db.closeDatabase();
		assertEquals(null, PapHashData.getEntry("magUpdatedTime: 109"));
		assertEquals(List.of("Download", "Read"), buttons("The Free Sampler"));
	}

	@Test
	public void aDownloadOfAnIssueTheUserDoesNotOwnFails() throws Exception {
		// The log lasts for the whole run, so refusals are counted before the call and the check
		// is relative.
		long refused = TestHost.requests("magazine/find user=1001 -> 403");
		holder("Field Notes 2/2025").startMagazineFetch("102", false);
		waitForDownloads();
		assertEquals(refused + 1, TestHost.requests("magazine/find user=1001 -> 403"));
		// A refused issue shows the no-internet message, writes no page and leaves 0% stored.
		assertEquals(activity.getString(com.valnomex.wl.library.R.string.alert_no_internet),
				Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		assertFalse(page("102", 1).exists());
		assertEquals(0, storedPercent("102"));
	}

	@Test
	public void failSafeHttpCachesOnlyAWholeImage() throws Exception {
		// The find call returns the page-image URL pattern for issue 101, in which %u is replaced
		// by a page number.
		String pages = ApiHlp.callApi("magazine/", "find", Ton.get().getTokenUid(), "id", "101")
				.getMagazineList().get(0).jImageService();
		// Replacing everything after key= gives a URL the backend refuses. cacheFScloudFront must
		// then throw IOException and leave neither the cache file nor its .part file.
		String bad = pages.replace("%u", "1").replaceAll("key=.*", "key=bad");
		try {
			FailSafeHttp.cacheFScloudFront(bad, bad);
			fail("a refused image is no image");
		} catch (IOException expected) {
		}
		assertFalse(FileCache.getCacheFile(bad).exists());
		assertFalse(new File(FileCache.getCacheFile(bad).getPath() + ".part").exists());
		// A good page is cached under the given key and decodes to a bitmap 240 wide.
		FailSafeHttp.cacheFScloudFront(pages.replace("%u", "2"), "page 2");
		assertEquals(240, FileCache.bitmapDrawableFromCache("page 2").getBitmap().getWidth());
	}

	@Test
	public void modeFollowsTheStoredPercentAndOneIssueNeverDownloadsTwice() throws Exception {
		IssueHolder holder = holder("Field Notes 1/2025");
		// Percents paired with the buttons they must give: 0 gives Download and Read, 1 and 99
		// give Delete and Continue, 100 gives Delete and Read.
		int[] percents = { 0, 1, 99, 100 };
		String[][] modes = { { "Download", "Read" }, { "Delete", "Continue" }, { "Delete", "Continue" }, { "Delete", "Read" } };
		for (int i = 0; i < percents.length; i++) {
			PapDb db = new PapDb(activity);
			db.saveMagazine("101", "Field Notes 1/2025", 3, percents[i]);
			db.closeDatabase();
			// loadButtonState reads the saved row again, so no restart is needed between steps.
			holder.loadButtonState();
			assertEquals(percents[i] + "%", List.of(modes[i]), buttons("Field Notes 1/2025"));
		}

		long finds = TestHost.requests("magazine/find");
		AsyncMagDLparams params = new AsyncMagDLparams();
		params.setRemoteId("104");
		params.setParentContext(activity);
		// A second getInstance for the same id returns the same object, and the log gains one find
		// request, so the issue downloads once.
		AsyncMagDL first = AsyncMagDL.getInstance(true, null, params);
		assertNotNull(first);
		assertSame(first, AsyncMagDL.getInstance(true, null, params));
		waitForDownloads();
		assertEquals(finds + 1, TestHost.requests("magazine/find"));
	}
}
