/*
 * Checks rules of the store page directly against its parts. These are how many list items
 * StoreAdapter makes from the cached store answer, which buttons an issue cell shows under a given
 * login and setting, and what a gallery page does with failed and final page answers. cellOf and
 * buttonsOf are shared with BuyTest and read the visible buttons of one issue's cell in the list.
 */
package com.valnomex.wl.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valnomex.TestHost;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.network.NetworkHelper;
import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.global.stpo.StSettingsManager;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.adapter.StoreAdapter;
import com.valnomex.wl.view.store.holders.IssueHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CategoryPageCallback;

/** The rules the store page rests on: its data set, the buttons of an issue cell, a gallery page's failures. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

	@Test
	public void dataSetFollowsIssuesPerRowAndLeavesOutWhatIsMissing() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		// The store answer cached under cat_find_all at start, used here to build a second
		// adapter.
		JSONObject json = new JSONObject((String) PapHashData.loadObject("cat_find_all"));

		StoreAdapter adapter = StoreTest.store(activity).mStoreAdapter;
		// At three issues a row, each of the three categories takes four items after the banner
		// and the buttons, so 2 + 3 * 4 = 14.
		adapter.setIssuesPerRow(3);
		// banner, buttons, then three categories of 9, 6 and 4 issues at 3 a row; the empty one is left out
		assertEquals(2 + 3 * 4, adapter.getItemCount());

		// Without buttons, the category label follows the banner at position 1, and the fresh
		// adapter keeps the default issues per row, three items a category: 1 + 3 * 3 = 10.
		json.getJSONObject("result").remove("buttons");
		PapJson noButtons = NetworkHelper.stringToPapJson(json.toString());
		StoreAdapter withoutButtons = new StoreAdapter(activity, activity.magLibView, noButtons);
		assertEquals(StoreAdapter.TYPE_WEB_BANNER, withoutButtons.getItemViewType(0));
		assertEquals(StoreAdapter.TYPE_CATEGORY_LABEL, withoutButtons.getItemViewType(1));
		assertEquals(1 + 3 * 3, withoutButtons.getItemCount());
	}

	/** The store list's cell that shows this issue title. */
	static View cellOf(MainActivity activity, String title) {
		// Climbs from the title to the view whose parent is the RecyclerView, which is the cell
		// itself.
		View cell = TestHost.find(activity.getWindow().getDecorView(), title);
		while (!(cell.getParent() instanceof RecyclerView))
			cell = (View) cell.getParent();
		return cell;
	}

	static List<String> buttonsOf(MainActivity activity, String title) {
		List<String> texts = new ArrayList<String>();
		collectButtons(cellOf(activity, title), texts);
		return texts;
	}

	/**
	 * Walks the view tree depth first, so texts come in layout order; a hidden view and everything
	 * under it are skipped, so only buttons a user can see are listed.
	 */
	private static void collectButtons(View v, List<String> texts) {
		if (!v.isShown())
			return;
		if (v instanceof Button)
			texts.add(((Button) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectButtons(((ViewGroup) v).getChildAt(i), texts);
	}

	@Test
	public void issueCellButtonsFollowOwnershipLoginAndPrice() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		// Logged out, an unowned free issue offers Free and a paid one offers its price.
		assertEquals(List.of("Free"), buttonsOf(activity, "The Free Sampler"));
		assertEquals(List.of("Buy, $2.99"), buttonsOf(activity, "Open Circuit Summer"));

		// Anna (see stubs/backend/data/users.json) owns 109, the free sampler, and not 107.
		PapHashData.putEntrys("uid", "1001", "token", "tok-anna-7f3c");
		Ton.get().loginUserFromPapHash();
		activity.forceReload();
		TestHost.settle();

		assertEquals(List.of("Download", "Read"), buttonsOf(activity, "The Free Sampler"));
		// Not owned by this user, the paid issue keeps its price after login.
		assertEquals(List.of("Buy, $2.99"), buttonsOf(activity, "Open Circuit Summer"));

		// Without purchase buttons an owned cover offers its actions on a long press. Bound again
		// after logout, as a recycled cell is, the cover offers nothing.
		Field hide = StSettingsManager.class.getDeclaredField("mHidePurchaseButtons");
		hide.setAccessible(true);
		hide.set(Ton.stSettingsManager(), true);
		try {
			View cell = cellOf(activity, "The Free Sampler");
			IssueHolder sampler = (IssueHolder) ((RecyclerView) cell.getParent()).getChildViewHolder(cell);
			// Binding again makes the holder read the changed setting; performLongClick returns
			// true only when the long press is handled.
			sampler.bindViewHolder(sampler.mCurrentIssue, activity);
			assertTrue(cell.findViewById(333).performLongClick());
			Ton.get().logoutUser();
			// The same issue bound after logout is no longer owned, so the long press is not
			// handled.
			sampler.bindViewHolder(sampler.mCurrentIssue, activity);
			assertFalse(cell.findViewById(333).performLongClick());
		} finally {
			hide.set(Ton.stSettingsManager(), false);
		}
	}

	@Test
	public void aFailedGalleryPageRestoresItsNextUrl() throws Exception {
		TestHost.startBackend();
		MainActivity activity = TestHost.startApp().get();
		GalleryPage gallery = StoreTest.gallery(activity);
		// Three failed answers: an error code, a success code without a category, and text that is
		// not JSON.
		String[] failures = { "{\"code\":404}", "{\"code\":100}", "<html>" };
		for (String reply : failures) {
			// Cleared first, so the assertion proves the callback wrote the page's URL back and
			// the page can be asked for again.
			gallery.mNextUrl = null;
			new CategoryPageCallback(gallery, "store/category/1?page=2").run(reply);
			assertEquals(reply, "store/category/1?page=2", gallery.mNextUrl);
		}

		// A good page whose category has no next_url leaves the gallery with nothing more to load.
		new CategoryPageCallback(gallery, "store/category/1?page=3")
				.run("{\"code\":100,\"category\":{\"id\":\"1\",\"name\":\"Latest issues\",\"magazines\":[]}}");
		assertNull(gallery.mNextUrl);
	}
}
