package com.valnomex.wl.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Runs the main looper until the splash work has handed over, or fails after 10 s. */
	static void waitForSplash(MainActivity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (activity.findViewById(R.id.wl_splash_screen) != null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void splashGivesWayToToolbarOverStorePage() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test0device");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		waitForSplash(activity);

		assertNull(activity.findViewById(R.id.wl_splash_screen));
		assertSame(activity.toolbar, activity.findViewById(1));
		assertSame(activity.viewHolderBottom, activity.magLibView.getParent());
		RelativeLayout.LayoutParams below = (RelativeLayout.LayoutParams) activity.viewHolderBottom.getLayoutParams();
		assertEquals(activity.toolbar.getId(), below.getRule(RelativeLayout.BELOW));
		assertTrue(activity.magLibView.isShown());
		assertEquals(MainActivityBase.AppState.VISIBLE, MainActivityBase.State);
	}
}
