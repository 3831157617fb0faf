/*
 * Drives the main activity's toolbar toggles and the account view through real clicks against the
 * local backend. click() walks up to the first ancestor with a click listener, tap() first finds a
 * view by its text, rows() reads each account row's label, and dialog() returns the latest dialog
 * only while it shows. Login runs end to end: submit() posts the popup's form to the loaded URL
 * and pulls the kdResult out of the returned page. handleKD() then hands that result to the
 * popup's JavaScript interface from another thread.
 */
package com.valnomex.wl.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valnomex.TestHost;
import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.global.MainActivityInterface;
import com.valnomex.wl.global.SimpleWebViewPopup;
import com.valnomex.wl.global.WebviewPopup;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.StSettingsManager;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.search.SearchDialogWL;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The toolbar's view switching and the account view: login, logout, clear data, its other rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Ids of the store, account and search toggles.
	 */
	static final int STORE = 129, ACCOUNT = 123, SEARCH = 333;

	private static ToggleButton toggle(MainActivity a, int id) {
		return (ToggleButton) a.findViewById(id);
	}

	private static void click(View v) throws InterruptedException {
		// Labels often carry no listener, so the click goes to the nearest ancestor that has one.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
		TestHost.settle();
	}

	private static void tap(MainActivity a, String text) throws InterruptedException {
		View v = TestHost.find(a.getWindow().getDecorView(), text);
		// The text doubles as the assertion message, so a missing row names itself.
		assertNotNull(text, v);
		click(v);
	}

	private static List<String> rows(MainActivity a) {
		ViewGroup list = (ViewGroup) a.accountView.getChildAt(0);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(String.valueOf(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText()));
		return rows;
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest one, so isShowing tells a closed popup from an open
		// one.
		return d != null && d.isShowing() ? d : null;
	}

	/** What the popup's page does: posts the form to the loaded URL, hands its KD result to JSInterface. */
	private static void submit(SimpleWebViewPopup popup, String email, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Shadows.shadowOf(popup.webView).getLastLoadedUrl()).openConnection();
		c.setDoOutput(true);
		// Only the email is URL-encoded; the password is sent as given.
		c.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password).getBytes("UTF-8"));
		// The page embeds the result as "var kdResult = ...;", and group 1 is the JSON between
		// them.
		Matcher kd = Pattern.compile("var kdResult = (.*);").matcher(new String(c.getInputStream().readAllBytes(), "UTF-8"));
		assertTrue(kd.find());
		handleKD(popup, kd.group(1));
	}

	private static void handleKD(SimpleWebViewPopup popup, String result) throws Exception {
		Object js = Shadows.shadowOf(popup.webView).getJavascriptInterface("JSInterface");
		// JavaScript interface methods are called off the main thread, so the call runs on its own
		// thread. Joining and then settling lets the work it posts run.
		Thread bridge = new Thread(() -> ((SimpleWebViewPopup.JavaScriptInterface) js).handleKD(result));
		bridge.start();
		bridge.join();
		TestHost.settle();
	}

	@Test
	public void togglesSwitchViewsAndStayInStep() throws Exception {
		TestHost.startBackend();
		MainActivity a = TestHost.startApp().get();
		click(toggle(a, ACCOUNT));
		assertEquals(MainActivityInterface.VIEW_ACCOUNT, a.getViewMode());
		assertSame(a.accountView, a.viewHolderBottom.getChildAt(0));
		assertEquals(0, a.viewHolderTop.getChildCount());
		assertTrue(toggle(a, ACCOUNT).isChecked() && !toggle(a, STORE).isChecked());
		// Clicking the checked account toggle again leaves it checked.
		click(toggle(a, ACCOUNT));
		assertTrue(toggle(a, ACCOUNT).isChecked());

		// While switchingView is set, a store click is ignored: the mode stays account and the
		// store toggle is unchecked again.
		a.switchingView = true;
		click(toggle(a, STORE));
		assertEquals(MainActivityInterface.VIEW_ACCOUNT, a.getViewMode());
		assertFalse(toggle(a, STORE).isChecked());
		a.switchingView = false;

		// Back from the account view returns to the library and moves the checks back.
		a.onBackPressed();
		TestHost.settle();
		assertEquals(MainActivityInterface.VIEW_MAGLIB, a.getViewMode());
		assertSame(a.magLibView, a.viewHolderBottom.getChildAt(0));
		assertTrue(toggle(a, STORE).isChecked() && !toggle(a, ACCOUNT).isChecked());

		// Search opens a dialog without changing the mode, and its toggle does not stay checked.
		click(toggle(a, SEARCH));
		assertTrue(dialog() instanceof SearchDialogWL);
		assertFalse(toggle(a, SEARCH).isChecked());
		assertEquals(MainActivityInterface.VIEW_MAGLIB, a.getViewMode());
	}

	@Test
	public void loginKeepsTheUserAcrossARestartAndLogoutForgetsHim() throws Exception {
		TestHost.startBackend();
		ActivityController<MainActivity> controller = TestHost.startApp();
		MainActivity a = controller.get();
		click(toggle(a, ACCOUNT));
		assertEquals(Arrays.asList("Clear local data", "Log in", "Help", "My account", "Feedback"), rows(a));

		tap(a, "Log in");
		WebviewPopup popup = (WebviewPopup) dialog();
		assertTrue(Shadows.shadowOf(popup.webView).getLastLoadedUrl().endsWith("/user/login"));
		// The first password is rejected: the popup stays open, nobody is logged in, and the login
		// lock is held until the popup is backed out of.
		submit(popup, "anna@example.org", "ben-reads");
		assertSame(popup, dialog());
		assertEquals(StPo.LoggedInType.NotLoggedIn, Ton.get().getLoggedInType());
		assertTrue(Ton.get().mLoginLock);
		popup.onBackPressed();
		TestHost.settle();
		assertNull(dialog());
		assertFalse(Ton.get().mLoginLock);

		// Counts the store requests made as user 1001 before the second login, which must fetch
		// the store again as that user.
		long owned = TestHost.requests("store/index user=1001");
		tap(a, "Log in");
		submit((SimpleWebViewPopup) dialog(), "anna@example.org", "anna-reads");
		assertNull(dialog());
		assertFalse(Ton.get().mLoginLock);
		assertEquals(StPo.LoggedInType.User, Ton.get().getLoggedInType());
		assertEquals("tok-anna-7f3c", Ton.get().getTokenUid().getToken());
		assertEquals(MainActivityInterface.VIEW_MAGLIB, a.getViewMode());
		assertTrue(TestHost.requests("store/index user=1001") > owned);
		// No view reads "Free" while logged in; it returns after logout.
		assertNull(TestHost.find(a.getWindow().getDecorView(), "Free"));

		// A destroyed and restarted activity still starts logged in.
		controller.pause().stop().destroy();
		a = TestHost.startApp().get();
		assertEquals(StPo.LoggedInType.User, Ton.get().getLoggedInType());
		click(toggle(a, ACCOUNT));
		tap(a, "Log out");
		assertEquals("Log in", rows(a).get(1));
		assertEquals(StPo.LoggedInType.NotLoggedIn, Ton.get().getLoggedInType());
		// Logout also removes the stored token, not only the in-memory login.
		assertNull(PapHashData.getEntry(StPo.HASH_KEY_TOKEN));
		a.onBackPressed();
		TestHost.settle();
		assertNotNull(TestHost.find(a.getWindow().getDecorView(), "Free"));
	}

	@Test
	public void withLoginHiddenTheOtherRowsKeepTheirCommands() throws Exception {
		TestHost.startBackend();
		MainActivity a = TestHost.startApp().get();
		// The private flag is set by reflection and reset in finally, so later tests see the login
		// row again.
		java.lang.reflect.Field hide = StSettingsManager.class.getDeclaredField("mHideLoginButton");
		hide.setAccessible(true);
		hide.set(Ton.stSettingsManager(), true);
		try {
			click(toggle(a, ACCOUNT));
			assertEquals(Arrays.asList("Clear local data", "Help", "My account", "Feedback"), rows(a));

			tap(a, "Feedback");
			Intent mail = Shadows.shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertEquals("feedback@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

			tap(a, "Help");
			SimpleWebViewPopup help = (SimpleWebViewPopup) dialog();
			// Help opens in a plain SimpleWebViewPopup, not the WebviewPopup subclass used for
			// login and account.
			assertFalse(help instanceof WebviewPopup);
			assertEquals("https://www.example.org/help", help.webView.getUrl());
			help.onBackPressed();
			TestHost.settle();

			tap(a, "My account");
			WebviewPopup account = (WebviewPopup) dialog();
			assertEquals("https://www.example.org/account", account.webView.getUrl());
			long fetched = TestHost.requests("settings/index");
			// A successful result on the account popup closes it and fetches settings once more,
			// without logging anyone in.
			handleKD(account, "{\"success\":true}");
			assertNull(dialog());
			assertEquals(fetched + 1, TestHost.requests("settings/index"));
			assertEquals(StPo.LoggedInType.NotLoggedIn, Ton.get().getLoggedInType());
		} finally {
			hide.set(Ton.stSettingsManager(), false);
		}
	}

	@Test
	public void clearDataWaitsForDownloadsThenAsksThenRemovesEverything() throws Exception {
		TestHost.startBackend();
		MainActivity a = TestHost.startApp().get();
		// Seeds a login, an extra hash entry, a saved object, a page file and a database row for
		// the confirmed clear to remove.
		PapHashData.putEntrys(StPo.HASH_KEY_UID, "1001", StPo.HASH_KEY_TOKEN, "tok-anna-7f3c", "kept", "x");
		PapHashData.saveObject("object", "kept");
		Ton.get().loginUserFromPapHash();
		File page = SdStorageScramble.getPageFile("8801", "1");
		page.getParentFile().mkdirs();
		assertTrue(page.createNewFile());
		new PapDb(a).saveMagazine("8801", "Kept", 3, 100);
		click(toggle(a, ACCOUNT));

		List<Runnable> held = new ArrayList<>();
		// AsyncTasks are held instead of run, so the download stays in progress while Clear local
		// data is tapped.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		AsyncMagDLparams download = new AsyncMagDLparams();
		download.setRemoteId("8802");
		download.setMagazineDL(true);
		AsyncMagDL.getInstance(true, null, download);
		tap(a, "Clear local data");
		assertEquals("Please wait until the download has finished.",
				String.valueOf(Shadows.shadowOf((AlertDialog) dialog()).getMessage()));
		dialog().dismiss();
		Thread rest = new Thread(() -> held.forEach(Runnable::run)); // the download ends (no such issue)
		rest.start();
		rest.join();
		TestHost.settle();

		// The negative button leaves the data, as the extra entry shows; the positive button below
		// clears it.
		tap(a, "Clear local data");
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestHost.settle();
		assertEquals("x", PapHashData.getEntry("kept"));
		tap(a, "Clear local data");
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.settle();
		// Hash entries, saved objects, page files, stored pages and the login are all gone, and
		// the login row reads Log in again.
		assertNull(PapHashData.getEntry("kept"));
		assertNull(PapHashData.loadObject("kept"));
		assertFalse(page.exists());
		assertEquals(0, new PapDb(a).getPageCount("8801"));
		assertEquals(StPo.LoggedInType.NotLoggedIn, Ton.get().getLoggedInType());
		assertEquals("Log in", rows(a).get(1));
	}
}
