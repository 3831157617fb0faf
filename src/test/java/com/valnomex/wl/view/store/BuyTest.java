/*
 * Taps the store's buttons in a started app and checks the dialogs, popups, purchase requests and
 * button locks that follow, counting backend requests with TestHost.requests(path). PaidStore.set
 * decides whether a purchase goes through. login stores a uid and token in PapHashData before
 * reloading the store, so the ownership a cell shows comes from the backend's answer. The tests
 * that buy set a device id of their own, because the backend records unlocks per device when
 * nobody is logged in. The @After hook resets payment and login.
 */
package com.valnomex.wl.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.valnomex.TestHost;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.SimpleWebViewPopup;
import com.valnomex.wl.global.WebviewPopup;
import com.valnomex.wl.global.option.OptionDialog;
import com.valnomex.wl.global.stpo.StGoogleAnalytics;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.holders.StoreButtonContainer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import billing.PaidStore;

/** The store's buttons: subscriptions, external popups, buying and unlocking issues. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	/**
	 * Payment and login are held behind static accessors, so each test leaves them unpaid and
	 * logged out for the next one.
	 */
	@After
	public void unpaidAndLoggedOut() {
		PaidStore.set(false);
		Ton.get().logoutUser();
	}

	/**
	 * Finds the view showing this text and climbs to the first ancestor that takes clicks, since
	 * the text is often drawn by a child of the clickable view.
	 */
	private static View view(View root, String text) {
		View v = TestHost.find(root, text);
		assertNotNull(text, v);
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		return v;
	}

	/**
	 * The parent of the clickable Subscribe view is the button row in the store list, and that
	 * row's holder keeps the lock flags checked below.
	 */
	private static StoreButtonContainer buttons(MainActivity activity) {
		View row = (View) view(activity.getWindow().getDecorView(), "Subscribe").getParent();
		return (StoreButtonContainer) StoreTest.list(StoreTest.store(activity)).getChildViewHolder(row);
	}

	private static View dialogView(String text) {
		return view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/**
	 * Checks that the latest dialog is a showing alert with the purchase failure text, then
	 * dismisses it so that later lookups of the latest dialog find a new one.
	 */
	private static void assertNotCompleted() {
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof AlertDialog && alert.isShowing());
		assertNotNull(TestHost.find(alert.getWindow().getDecorView(), "The purchase did not complete."));
		alert.dismiss();
	}

	/** Logs in as a user of the stand-in and reloads the store. */
	private static void login(MainActivity activity, String uid, String token) throws Exception {
		// Order matters: the credentials are stored before the login reads them, and the store is
		// reloaded and settled afterwards so the cells show what this user owns.
		PapHashData.putEntrys("uid", uid, "token", token);
		Ton.get().loginUserFromPapHash();
		activity.forceReload();
		TestHost.settle();
	}

	@Test
	public void subscriptionDialogListsTheSubscriptionsAndAPickMeetsTheUnpaidAnswer() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		View subscribe = view(activity.getWindow().getDecorView(), "Subscribe");
		subscribe.performClick();
		OptionDialog dialog = (OptionDialog) ShadowDialog.getLatestDialog();
		// A second tap while the dialog is open must not build another one.
		subscribe.performClick();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertNotNull(dialogView("Subscribe 12 issues"));

		// a tap while the dialog takes no touches does nothing
		long purchases = TestHost.requests("purchase/");
		dialog.allowTouchEvents = false;
		dialogView("Subscribe 6 issues").performClick();
		TestHost.settle();
		assertTrue(dialog.isShowing());

		dialog.allowTouchEvents = true;
		// With touches allowed, the pick closes the dialog; unpaid, it ends in the failure alert,
		// and the subscription lock is released so the button works again.
		dialogView("Subscribe 6 issues").performClick();
		TestHost.settle();
		assertFalse(dialog.isShowing());
		assertNotCompleted();
		assertFalse(buttons(activity).mSubscriptionButtonLock);

		// a tap outside the lines closes the dialog and runs its cancel action
		subscribe.performClick();
		dialog = (OptionDialog) ShadowDialog.getLatestDialog();
		final boolean[] cancelled = { false };
		dialog.setRunnableOnCancel(new Runnable() {
			public void run() {
				cancelled[0] = true;
			}
		});
		// The dialog's main layout surrounds the option lines, so a click on it acts as a tap
		// outside them.
		dialog.findViewById(com.valnomex.wl.library.R.id.optionDialogMainLayout).performClick();
		TestHost.settle();
		assertTrue(cancelled[0]);
		assertFalse(dialog.isShowing());
		assertEquals(purchases, TestHost.requests("purchase/"));
	}

	@Test
	public void externalButtonsOpenTheirPopupsAndASuccessReloadsTheStore() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		View about = view(activity.getWindow().getDecorView(), "About us");
		about.performClick();
		SimpleWebViewPopup popup = (SimpleWebViewPopup) ShadowDialog.getLatestDialog();
		// A second tap returns the open popup rather than a new one.
		about.performClick();
		assertSame(popup, ShadowDialog.getLatestDialog());
		// About us opens the plain popup, not its WebviewPopup subclass.
		assertFalse(popup instanceof WebviewPopup);
		assertEquals("https://www.example.org/about", Shadows.shadowOf(popup.webView).getLastLoadedUrl());
		// Once the page has finished loading, the popup starts polling by loading
		// javascript:pollKD() into the web view.
		Shadows.shadowOf(popup.webView).getWebViewClient().onPageFinished(popup.webView, "https://www.example.org/about");
		assertEquals("javascript:pollKD();", Shadows.shadowOf(popup.webView).getLastLoadedUrl());
		// Closing the popup releases the lock that the button took.
		popup.onBackPressed();
		assertFalse(buttons(activity).mButtonLock);

		view(activity.getWindow().getDecorView(), "Print edition").performClick();
		popup = (SimpleWebViewPopup) ShadowDialog.getLatestDialog();
		// Print edition opens the WebviewPopup kind.
		assertTrue(popup instanceof WebviewPopup);
		final boolean[] succeeded = { false };
		popup.setRunnableOnSuccess(new Runnable() {
			public void run() {
				succeeded[0] = true;
			}
		});
		long fetches = TestHost.requests("store/index");
		// A success result runs the success runnable, closes the popup and reloads the store,
		// which shows as exactly one more store/index request.
		new SimpleWebViewPopup.JavaScriptInterface(popup).handleKD("{\"success\":true}");
		TestHost.settle();
		assertTrue(succeeded[0]);
		assertFalse(popup.isShowing());
		assertEquals(fetches + 1, TestHost.requests("store/index"));
		assertFalse(buttons(activity).mButtonLock);
	}

	@Test
	public void aPaidIssueStaysUnownedUnpaidAndBecomesOwnedOncePaid() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		// A device id of its own keeps this test's unlocks apart from those of other tests in the
		// backend's memory.
		MainActivityBase.androidId = "buytest-paid-device";
		// PaidStore is still unpaid here, so the buy ends in the failure alert.
		view(activity.getWindow().getDecorView(), "Buy, $2.99").performClick();
		TestHost.settle();
		assertNotCompleted();

		// the buy button and the cover of one issue, tapped at once, buy it once
		PaidStore.set(true);
		// Climbs from the title to the list cell, so that both taps below hit the same issue.
		View cell = TestHost.find(activity.getWindow().getDecorView(), "Open Circuit Summer");
		while (!(cell.getParent() instanceof android.support.v7.widget.RecyclerView))
			cell = (View) cell.getParent();
		long bought = TestHost.requests("purchase/android");
		// Two taps in a row on the cell, on the buy button and on the view with id 333; only one
		// purchase/android request may follow.
		view(cell, "Buy, $2.99").performClick();
		cell.findViewById(333).performClick();
		TestHost.settle();
		assertEquals(bought + 1, TestHost.requests("purchase/android"));
		// After a purchase made without a login, the app prompts the user to log in or create an
		// account.
		assertNotNull(TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"Log in or create an account to keep your purchases on all your devices."));

		// The backend shows a logged-in user the issues bought by this device as owned, so the
		// cell turns to Download and Read.
		login(activity, "1001", "tok-anna-7f3c");
		assertEquals(List.of("Download", "Read"), StoreRulesTest.buttonsOf(activity, "Open Circuit Summer"));
	}

	@Test
	public void aFreeIssueIsOwnedByTheDeviceAndTheCreateAccountPromptTracksItsAnswer() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		MainActivityBase.androidId = "buytest-free-device";
		view(activity.getWindow().getDecorView(), "Free").performClick();
		TestHost.settle();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// Declining the prompt must send a hit whose &el, the event label parameter of Analytics
		// hits, is Dismissed.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestHost.settle();
		boolean dismissed = false;
		for (Map<String, String> hit : Ton.stGA().getTracker(StGoogleAnalytics.TrackerName.GLOBAL_TRACKER).getSentHits())
			dismissed |= "Dismissed".equals(hit.get("&el"));
		assertTrue(dismissed);

		// Ben (stubs/backend/data/users.json) does not own the free sampler; this device does
		login(activity, "1002", "tok-ben-2d9e");
		// Download and Read replace Free once the reload shows the issue as owned.
		assertEquals(List.of("Download", "Read"), StoreRulesTest.buttonsOf(activity, "The Free Sampler"));
	}
}
