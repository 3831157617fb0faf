/*
 * Builds views directly on a started MainActivity and adds them as content with show(). show()
 * settles pending work so the views lay out and load their data. Each test drives one view by
 * clicks or dispatched touches and checks what it opened or how it moved: the cover gallery, the
 * store's group headers and exit row, the inline article gallery, and a TOC article row.
 * TestHost.find locates views by their text.
 */
package com.valnomex.wl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnomex.TestHost;
import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.xform.XformGallery;
import com.valnomex.reader.xform.XformGalleryImage;
import com.valnomex.reader.xform.article.ArticleDialog;
import com.valnomex.reader.xform.toc.TextModeArtDvlView;
import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.list.DvlExitGroupView;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlData;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlView;
import com.valnomex.wl.view.store.FrontPage;
import com.valnomex.wl.view.store.GalleryPage;
import com.valnomex.wl.view.store.StorePage;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The views no screen opens, created on the main activity with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	static MainActivity start() throws Exception {
		TestHost.startBackend();
		return TestHost.startApp().get();
	}

	static void show(MainActivity activity, View view) throws Exception {
		// MATCH_PARENT on both axes gives the view the whole window; settling lets layout and
		// image loading finish.
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TestHost.settle();
	}

	@Test
	public void theCoverGalleryShowsTheArticlesCoversAndATapOpensThatArticle() throws Exception {
		MainActivity activity = start();
		CoverGalleryView covers = new CoverGalleryView(activity);
		show(activity, covers);
		// The adapter holds five covers, and the gallery records 156 as its last height once laid
		// out.
		assertEquals(5, covers.coverGallery.getAdapter().getCount());
		assertEquals(156, covers.lastH);
		covers.coverGallery.performItemClick(null, 4, 4); // article 1022, the second of issue 102
		TestHost.settle();
		ArticleDialog dialog = Ton.get().mArticleDialog;
		assertTrue(dialog == ShadowDialog.getLatestDialog() && dialog.isShowing());
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
		// The pager holds that issue's two articles and opens on the tapped one, at index 1.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aGroupHeaderShowsTwoMagazinesAndOpensAGroupOfMoreAsACategoryWhichTheExitRowLeaves() throws Exception {
		MainActivity activity = start();
		FrontPage front = activity.magLibView;
		StorePage store = (StorePage) front.getChildAt(0);
		ArrayList magazines = ((JsonCategory) store.mStoreData.getCategoryList().get(0)).getMagazineList();
		// Both groups take the first magazines of the store's first category. A header lists at
		// most two, and adds a "more..." row only when the group holds more.
		GroupHeaderDvlView two = header(activity, store, magazines, 2);
		GroupHeaderDvlView three = header(activity, store, magazines, 3);
		DvlExitGroupView exit = new DvlExitGroupView(store, "Back to the store", activity);
		LinearLayout rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.addView(two);
		rows.addView(three);
		rows.addView(exit);
		show(activity, rows);

		assertNotNull(TestHost.find(two, "Group of 2"));
		assertNotNull(TestHost.find(two, ((JsonMagazine) magazines.get(1)).jName()));
		assertNull(TestHost.find(two, "more..."));
		assertNotNull(TestHost.find(three, ((JsonMagazine) magazines.get(0)).jName()));
		assertNull(TestHost.find(three, ((JsonMagazine) magazines.get(2)).jName()));
		View more = TestHost.find(three, "more...");
		((View) more.getParent()).performClick();
		TestHost.settle();
		// The front page keeps the store as child 0. Opening a group shows child 1 as a gallery
		// page for that group as a category, and hides the store.
		View gallery = front.getChildAt(1);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(View.GONE, store.getVisibility());
		JsonCategory opened = ((GalleryPage) gallery).mCategory;
		assertEquals("Group of 3", opened.jName());
		assertEquals(3, ((GalleryPage) gallery).mAdapter.getItemCount());
		// The exit row, built on the store, swaps the visibilities back.
		exit.performClick();
		assertEquals(View.VISIBLE, store.getVisibility());
		assertEquals(View.GONE, gallery.getVisibility());
	}

	/**
	 * Copies the first n magazines into a new list, names the group after n, ties it to the store
	 * as its parent view and binds it to a new header.
	 */
	static GroupHeaderDvlView header(MainActivity activity, StorePage store, ArrayList magazines, int n) {
		GroupHeaderDvlData data = new GroupHeaderDvlData();
		data.setId("g" + n);
		data.setName("Group of " + n);
		data.setSuperParentView(store);
		data.setGroupMagList(new ArrayList(magazines.subList(0, n)));
		GroupHeaderDvlView view = new GroupHeaderDvlView(activity);
		view.updateViewData(data);
		return view;
	}

	@Test
	public void theInlineGallerySlidesToTheNextAndPreviousImageAndTakesNoInputMeanwhile() throws Exception {
		MainActivity activity = start();
		PojoTextModeArticle article = (PojoTextModeArticle) XformData.getAllTextModeArticles("101").get(0);
		XformGallery.ParentScrollView scroll = new XformGallery.ParentScrollView(activity);
		// The gallery sits in a ParentScrollView so the test can check whether the parent accepts
		// touches during a slide.
		XformGallery gallery = new XformGallery(activity, scroll, article.getTmArtImages());
		scroll.addView(gallery, new ViewGroup.LayoutParams(-1, 600));
		show(activity, scroll);
		XformGalleryImage image = gallery.imageView;
		assertEquals(article.getTmArtImages()[0], image.parentObject);

		// The events are dispatched back to back, so down at 300 and up at 100 is a leftward swipe
		// that moves to index 1. blockTouch is set until the slide ends.
		swipe(gallery, 300, 100);
		assertEquals(1, gallery.currGalleryIndex);
		assertTrue(gallery.blockTouch);
		// While the slide runs the parent scroll view refuses touches, and the swipe back below is
		// ignored.
		assertFalse(scroll.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10)));
		swipe(gallery, 100, 300); // ignored while it slides
		assertEquals(1, gallery.currGalleryIndex);
		TestHost.settle();
		// Only after settling does the image view show the second image.
		assertEquals(article.getTmArtImages()[1], image.parentObject);
		assertFalse(gallery.blockTouch);
		assertTrue(scroll.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10)));

		swipe(gallery, 300, 100); // past the last image: nothing
		assertEquals(1, gallery.currGalleryIndex);
		// A rightward swipe goes back to image 0, blocking input again until the slide ends.
		swipe(gallery, 100, 300);
		assertTrue(gallery.blockTouch);
		TestHost.settle();
		assertEquals(article.getTmArtImages()[0], image.parentObject);
		assertFalse(gallery.blockTouch);
	}

	@Test
	public void aTocRowShowsItsWholeTitleInComboModeAndItsDescriptionBesideThePagesWhenBoundAgain() throws Exception {
		MainActivity activity = start();
		PojoTextModeArticle article = (PojoTextModeArticle) XformData.getAllTextModeArticles("101").get(0);
		TextModeArtDvlView row = new TextModeArtDvlView(activity);
		// Bound in combo mode, the description must take at least one line of height.
		row.updateViewData(article, null, true);
		show(activity, row);
		TextView description = row.findViewById(992);
		assertTrue(description.getHeight() >= description.getLineHeight());

		// Binding the same row again in the other mode moves the description to the right of view
		// 1025 and directly below view 991.
		row.updateViewData(article, null, false);
		TestHost.settle();
		assertEquals(row.findViewById(1025).getRight(), description.getLeft());
		assertEquals(row.findViewById(991).getBottom(), description.getTop());
	}

	static MotionEvent event(int action, float x) {
		// Down time and event time are both 0 and y stays at 100; only the action and x vary.
		return MotionEvent.obtain(0, 0, action, x, 100, 0);
	}

	/** A finger from x to x2, dispatched at once. */
	static void swipe(View v, float x, float x2) {
		v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x));
		v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x2));
	}
}
