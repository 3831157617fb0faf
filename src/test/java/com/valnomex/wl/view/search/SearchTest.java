/*
 * Drives the search dialog through the activity's toolbar toggle and through the search key, with
 * the backend started by TestHost and each wait ended by TestHost.settle(). The first test runs a
 * real query and checks the listed rows, along with the keyboard and progress state around it. The
 * second feeds SearchResultPostExecute answers built by hand, to cover the failure codes and a
 * result that has no publishers.
 */
package com.valnomex.wl.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valnomex.TestHost;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.network.NetworkHelper;
import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SearchResultPostExecute;

/** The search dialog behind the toolbar's toggle and the search key, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The dialog's content frame holds the search view as its first child.
	 */
	private static SearchMainView searchView(Dialog dialog) {
		return (SearchMainView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Reads the Robolectric shadow of the input method manager, so it reports what the app last
	 * asked the keyboard to do.
	 */
	private static boolean keyboardUp(Context context) {
		return Shadows.shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	@Test
	public void toggleOpensSearchThatListsTheMatchesInOrder() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		ToggleButton toggle = activity.findViewById(333);
		toggle.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SearchDialogWL && dialog.isShowing());
		// Opening the dialog must also raise the keyboard for the search box.
		assertTrue(keyboardUp(activity));

		SearchMainView view = searchView(dialog);
		view.searchBox.setText("Deep Time");
		// Firing the search action directly, as the keyboard's search key would, starts the query:
		// the keyboard drops and the progress dialog shows until the answer arrives.
		view.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(keyboardUp(activity));
		assertTrue(view.progressDialog.isShowing());
		// Runs the pending request and its callback; the results are bound only after this.
		TestHost.settle();

		assertFalse(view.progressDialog.isShowing());
		// Both issues whose name or description holds the text come back, in the backend's order,
		// 14 before 15.
		assertEquals(2, view.listView.getAdapter().getCount());
		String[][] rows = { { "Deep Time 14", "Bronze Age trade routes and the ships that sailed them." },
				{ "Deep Time 15", "Lost cities: what excavation tells us about everyday life." } };
		for (int i = 0; i < rows.length; i++) {
			// a row: the cover, then its title and its description (HTML made text) under each other
			ViewGroup texts = (ViewGroup) ((ViewGroup) view.listView.getChildAt(i)).getChildAt(1);
			for (int j = 0; j < 2; j++)
				assertEquals(rows[i][j], ((TextView) texts.getChildAt(j)).getText().toString().trim());
		}

		// Back closes the dialog and must also uncheck the toggle, so that the toggle can open
		// search again.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertFalse(toggle.isChecked());
	}

	@Test
	public void noMatchAndNoConnectionAlertAndCloseTheProgress() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		// The hardware search key opens the same dialog as the toggle.
		activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		SearchMainView view = searchView(ShadowDialog.getLatestDialog());

		// Pairs of answer code and expected alert text: 101 for no match, -2 for no connection.
		int[][] cases = { { 101, R.string.alert_no_search_result }, { -2, R.string.alert_no_internet } };
		for (int[] c : cases) {
			// Showing the progress first lets the check below prove that each failure hides it.
			view.progressDialog.show();
			PapJson answer = new PapJson();
			answer.setCode(c[0]);
			new SearchResultPostExecute(view).onPostExecute(answer);
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertEquals(activity.getString(c[1]), Shadows.shadowOf(alert).getMessage().toString());
			assertFalse(view.progressDialog.isShowing());
			// Dismissed so that the next round's latest alert is a new one.
			alert.dismiss();
		}
		// Neither failure put anything in the list.
		assertEquals(0, view.listView.getCount());

		// Matches that come without their publishers are listed all the same.
		view.progressDialog.show();
		// The JSON carries only a magazines array and no publishers list.
		new SearchResultPostExecute(view).onPostExecute(NetworkHelper.stringToPapJson(
				"{\"code\":100,\"result\":{\"magazines\":[{\"id\":\"104\",\"name\":\"Deep Time 14\"}]}}"));
		assertEquals(1, view.listView.getCount());
		assertFalse(view.progressDialog.isShowing());
	}
}
