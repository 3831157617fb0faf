/*
 * Sends push broadcasts with the receive action to the app's own package and checks how the
 * receiver handles them. While the main activity is resumed, the message shows in an alert dialog.
 * Once the activity is paused, one notification is posted and replaced by later pushes. A
 * malformed or missing payload is logged and dropped. push() idles the main looper after each
 * broadcast, so the receiver has run before any assertion.
 */
package com.valnomex.wl.global.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valnomex.TestHost;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.forskningframsteg.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push broadcasts as Parse sends them, to the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static void push(String data) {
		Context app = RuntimeEnvironment.getApplication();
		// setPackage restricts delivery to this app's receivers. The data extra is left out for
		// null, to exercise a missing payload.
		Intent intent = new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName());
		if (data != null)
			intent.putExtra("com.parse.Data", data);
		app.sendBroadcast(intent);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static ShadowNotificationManager notifications() {
		Context app = RuntimeEnvironment.getApplication();
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void pushShowsDialogInFrontAndNotificationInBackground() throws Exception {
		ActivityController<MainActivity> controller = TestHost.startApp();
		// numMessages is static and keeps counting across tests, so it is read first and later
		// compared as a difference.
		int before = IntentReceiver.numMessages;

		push("{\"alert\":\"New issue out\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Forskning & Framsteg", Shadows.shadowOf(dialog).getTitle().toString());
		assertEquals("New issue out", Shadows.shadowOf(dialog).getMessage().toString());
		// In front, the dialog takes the place of a notification.
		assertEquals(0, notifications().size());

		controller.pause();
		push("{\"header\":\"News\",\"alert\":\"Spring issue\"}");
		push("{\"header\":\"News\",\"alert\":\"Summer issue\"}");
		// Two background pushes leave one notification: the second replaces the first, with its
		// title and text, and a number two above the starting count.
		assertEquals(1, notifications().size());
		Notification n = notifications().getAllNotifications().get(0);
		assertEquals("News", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Summer issue", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(before + 2, n.number);
		// Tapping the notification opens MainActivityBase.
		assertEquals(MainActivityBase.class.getName(), Shadows.shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		controller.resume();
		push("{\"alert\":\"Back in front\"}");
		// Back in front, a push leaves no notification posted.
		assertEquals(0, notifications().size());
	}

	@Test
	public void badPayloadIsLoggedAndDropped() throws Exception {
		ActivityController<MainActivity> controller = TestHost.startApp();
		controller.pause();
		ShadowLog.clear();
		push("not json");
		push(null);
		assertEquals(0, notifications().size());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// At least two errors are logged: one for the text that is not JSON and one for the
		// missing data extra.
		assertTrue(ShadowLog.getLogs().stream().filter(l -> l.type == android.util.Log.ERROR).count() >= 2);
	}
}
