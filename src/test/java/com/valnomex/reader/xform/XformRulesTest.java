/*
 * Checks the helpers beneath text mode without opening the reader: the TOC dialog's text
 * shortening and list removal, the PapJsonStatic list parsers, and the gesture rules of
 * FullSizeImageTouchListener. The gesture test feeds events straight to the listener. Its Probe
 * subclass of the full-size dialog records each changeImage or animateDismiss call as a word, so
 * one final string shows every decision in order.
 */
package com.valnomex.reader.xform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valnomex.TestHost;
import com.valnomex.datainterface.api.json.PapJsonStatic;
import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.api.pojo.PojoTextModeCategory;
import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.wl.global.stpo.Ton;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.FullSizeImageTouchListener;

/** The rules under text mode: TOC text and list helpers, the JSON lists, the full-size image gestures. */
@RunWith(RobolectricTestRunner.class)
public class XformRulesTest {

	static PojoTextModeArticle article(int id) {
		// The first two ints are both the id and the title is "a" plus the id.
		return new PojoTextModeArticle(id, id, 0, 0, "a" + id, null, null);
	}

	@Test
	public void tocShortTextDropsTagsAndRunsOfBlanksAndCutsAt200() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Ton.get().setCurrentActivity(activity);
		XformTocDialog toc = new XformTocDialog(activity, "0");
		// Tags go, and the two line breaks with the blank after them fold into one space.
		assertEquals("Hi there", toc.getShortUntaggedString("<b>Hi</b>\n\n there"));
		char[] a = new char[250];
		Arrays.fill(a, 'a');
		assertEquals(new String(a, 0, 200) + "...", toc.getShortUntaggedString(new String(a)));
		// Here the cut must come before tags are removed. 198 a's and "<b>bold</b>" cut at 200 raw
		// chars leave 198 a's and "<b"; that broken tag then vanishes, leaving 198 a's and "...".
		assertEquals(new String(a, 0, 198) + "...", toc.getShortUntaggedString(new String(a, 0, 198) + "<b>bold</b>"));

		// Two entries carry id 1. Removing id 1 returns the first and drops only one, leaving 2.
		// An unknown id returns null and leaves the list as it was.
		ArrayList list = new ArrayList(Arrays.asList(article(1), article(2), article(1)));
		assertEquals(list.get(0), XformTocDialog.removePojoTextModeArticleFromList(1, list));
		assertEquals(2, list.size());
		assertNull(XformTocDialog.removePojoTextModeArticleFromList(9, list));
		assertEquals(2, list.size());
	}

	@Test
	public void jsonListsStopAtTheFirstBadEntryAndFillDefaults() throws Exception {
		// Null input, and an object without a response key, both give null rather than an empty
		// list.
		assertNull(PapJsonStatic.generatePojoHotspotList(null));
		assertNull(PapJsonStatic.generatePojoTextModeArticleList(new JSONObject("{\"result\":[]}")));
		// Parsing stops at 7, the first entry that is not an object, so the valid {} after it is
		// lost. Fields absent from the one parsed hotspot take the defaults asserted below.
		ArrayList hotspots = PapJsonStatic.generatePojoHotspotList(new JSONObject("{\"response\":[{\"x\":0.5},7,{}]}"));
		assertEquals(1, hotspots.size());
		PojoHotspot h = (PojoHotspot) hotspots.get(0);
		assertEquals(0.5f, h.getX(), 0f);
		assertEquals(-1, h.getPage());
		assertEquals(1, h.getType());
		assertEquals(1, h.getZIndex());
		assertNull(h.getLink());

		// The string "bad" ends the list, so the trailing {} is dropped. Inside the ids the
		// non-number "x" becomes -1, and a category without ids keeps null.
		ArrayList categories = PapJsonStatic.generatePojoTextModeCategoryList(new JSONObject(
				"{\"response\":[{\"textmode_article_ids\":[3,\"x\",7]},{},\"bad\",{}]}"));
		assertEquals(2, categories.size());
		assertArrayEquals(new int[] { 3, -1, 7 }, ((PojoTextModeCategory) categories.get(0)).getArticleIds());
		assertNull(((PojoTextModeCategory) categories.get(1)).getArticleIds());

		// Within an article's images a non-object entry is skipped rather than ending the list, so
		// [1, {...}] yields one image. An images array with no valid entry gives null. The webview
		// key becomes the URL, and the trailing array ends the article list.
		ArrayList articles = PapJsonStatic.generatePojoTextModeArticleList(new JSONObject(
				"{\"response\":[{\"images\":[1,{\"image_service\":\"u\"}],\"webview\":\"w\"},{\"images\":[2]},[]]}"));
		assertEquals(2, articles.size());
		PojoTmArtImage[] images = ((PojoTextModeArticle) articles.get(0)).getTmArtImages();
		assertEquals(1, images.length);
		assertEquals("u", images[0].getImageService());
		assertEquals("w", ((PojoTextModeArticle) articles.get(0)).getUrl());
		assertNull(((PojoTextModeArticle) articles.get(1)).getTmArtImages());
	}

	/** Records what the touch listener asks of the dialog. */
	static class Probe extends XformFullSizeImageDialog {
		/**
		 * Grows by "next ", "prev " or "close " per call, in call order.
		 */
		String calls = "";

		Probe(Activity activity) {
			// One image at index 0, its URL pointing at the local test host's port.
			super(activity, new PojoTmArtImage[] { new PojoTmArtImage(1, 1,
					"http://127.0.0.1:" + TestHost.port() + "/images/none.png", null, null, null) }, 0);
		}

		@Override
		public void changeImage(boolean next) {
			calls += next ? "next " : "prev ";
		}

		@Override
		public void animateDismiss() {
			calls += "close ";
		}
	}

	/**
	 * A down at (300, 300), then the given up or cancel action ms later, offset by (dx, dy). The
	 * listener is given no view, only the events.
	 */
	static void gesture(FullSizeImageTouchListener l, int upAction, float dx, float dy, long ms) {
		long t = SystemClock.uptimeMillis();
		l.onTouch(null, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		l.onTouch(null, MotionEvent.obtain(t, t + ms, upAction, 300 + dx, 300 + dy, 0));
	}

	@Test
	public void fullSizeImageSwipesWhenQuickAndWideAndClosesOnAShortStillTap() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Ton.get().setCurrentActivity(activity);
		Probe dialog = new Probe(activity);
		FullSizeImageTouchListener l = new FullSizeImageTouchListener(dialog);
		// The expected string traces the cases. A 60 px move across swipes at 100 and 299 ms but
		// not at 300, so the time limit lies there. 40 px at 100 ms closes, while no move at 200
		// ms does not. More down than across does nothing. A cancel never closes, yet a quick wide
		// cancel still swipes.
		int up = MotionEvent.ACTION_UP;
		gesture(l, up, -60, 10, 100);   // quick swipe left: next
		gesture(l, up, 60, -10, 299);   // quick swipe right: previous
		gesture(l, up, -60, 0, 300);    // too slow for a swipe, too far for a tap
		gesture(l, up, -60, 70, 100);   // more down than across
		gesture(l, up, -40, 0, 100);    // short move and quick: a tap
		gesture(l, up, 0, 0, 200);      // too long for a tap
		gesture(l, MotionEvent.ACTION_CANCEL, 0, 0, 50);
		gesture(l, MotionEvent.ACTION_CANCEL, -80, 0, 50); // a cancelled quick swipe still swipes
		assertEquals("next prev close next ", dialog.calls);
	}
}
