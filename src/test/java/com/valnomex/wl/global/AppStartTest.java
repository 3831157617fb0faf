/*
 * Starts the main activity and checks its layout once the splash has gone. The toolbar is found by
 * id 1, and the bottom holder wraps the library view and is placed below the toolbar by its BELOW
 * rule. The shared app state reads VISIBLE.
 */
package com.valnomex.wl.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.valnomex.TestHost;
import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashGivesWayToToolbarOverStorePage() throws Exception {
		MainActivity activity = TestHost.startApp().get();

		assertNull(activity.findViewById(R.id.wl_splash_screen));
		// Looking the toolbar up by id 1 proves that id is the one the holder's BELOW rule refers
		// to.
		assertSame(activity.toolbar, activity.findViewById(1));
		assertSame(activity.viewHolderBottom, activity.magLibView.getParent());
		RelativeLayout.LayoutParams below = (RelativeLayout.LayoutParams) activity.viewHolderBottom.getLayoutParams();
		assertEquals(activity.toolbar.getId(), below.getRule(RelativeLayout.BELOW));
		assertTrue(activity.magLibView.isShown());
		assertEquals(MainActivityBase.AppState.VISIBLE, MainActivityBase.State);
	}
}
