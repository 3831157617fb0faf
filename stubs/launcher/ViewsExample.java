/*
 * An example, not a test (Surefire's default names do not match it): creates on the main activity
 * the views no screen of the app opens (the cover gallery, the grouped library rows, the inline
 * image gallery) with the backend stand-in's data, writes one PNG of each (target/views-*.png,
 * drawn as AppLauncher draws the screen), then taps through them and prints what happened.
 * Run: PORT=<port> LAUNCHER=ViewsExample bash stubs/start
 */
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.xform.XformGallery;
import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.CoverGalleryView;
import com.valnomex.wl.view.maglib.list.DvlExitGroupView;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlData;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlView;
import com.valnomex.wl.view.store.GalleryPage;
import com.valnomex.wl.view.store.StorePage;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewsExample {

	private MainActivity activity;
	private FrameLayout shown;

	@Test
	public void views() throws Exception {
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "views0device");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppLauncher.settle();

		System.out.println("== the cover gallery (article/findAll)");
		CoverGalleryView covers = new CoverGalleryView(activity);
		show(covers, "target/views-covers.png");
		System.out.println("   " + covers.coverGallery.getCount() + " covers, cells " + covers.lastW + "x" + covers.lastH);
		// A tap as AppLauncher taps a list's item (a touch would start the Gallery's fling, which
		// Robolectric's clock never ends).
		int last = covers.coverGallery.getCount() - 1;
		covers.coverGallery.performItemClick(null, last, last);
		AppLauncher.settle();
		com.valnomex.datainterface.api.json.JsonArticle article = (com.valnomex.datainterface.api.json.JsonArticle)
				((com.valnomex.ui.dvl.DataViewListAdapter) covers.coverGallery.getAdapter()).getExtraItem(last);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) Ton.get().mArticleDialog.findViewById(com.valnomex.wl.library.R.id.pager);
		System.out.println("== tapped the last cover (article " + article.jId() + " of issue " + article.jMagazineId() + "): the article dialog "
				+ (Ton.get().mArticleDialog.isShowing() ? "shows" : "does not show") + " article " + (pager.getCurrentItem() + 1)
				+ " of the issue's " + pager.getAdapter().getCount());
		AppLauncher.show(activity, "target/views-covers-tapped.png");
		Ton.get().mArticleDialog.dismiss();
		AppLauncher.settle();

		System.out.println("== group headers of 2 and of 3 magazines and the exit row (the store's first category)");
		StorePage store = (StorePage) activity.magLibView.getChildAt(0);
		GalleryPage gallery = (GalleryPage) activity.magLibView.getChildAt(1);
		ArrayList magazines = ((JsonCategory) store.mStoreData.getCategoryList().get(0)).getMagazineList();
		LinearLayout rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.addView(header(store, "A group of two", magazines, 2));
		GroupHeaderDvlView three = header(store, "A group of three", magazines, 3);
		rows.addView(three);
		DvlExitGroupView exit = new DvlExitGroupView(store, "Leave the group", activity);
		rows.addView(exit);
		// The rows of a data view list: a list measures them at their own height.
		android.widget.ScrollView list = new android.widget.ScrollView(activity);
		list.addView(rows);
		show(list, "target/views-groups.png");
		View more = AppLauncher.find(three, activity.getString(com.valnomex.wl.library.R.string.artbuyprompt_more) + "...");
		((View) more.getParent()).performClick();
		AppLauncher.settle();
		System.out.println("== tapped the header of three: the gallery " + (gallery.isShown() ? "shows" : "does not show")
				+ " \"" + gallery.mCategory.jName() + "\" with " + gallery.mAdapter.getItemCount() + " issues");
		shown.setVisibility(View.GONE);
		AppLauncher.show(activity, "target/views-groups-tapped.png");
		exit.performClick();
		AppLauncher.settle();
		System.out.println("== tapped the exit row: the store " + (store.isShown() ? "shows" : "does not show")
				+ ", the gallery " + (gallery.isShown() ? "shows" : "is gone"));

		System.out.println("== the inline gallery of the first text-mode article of issue 101");
		PojoTextModeArticle text = (PojoTextModeArticle) XformData.getAllTextModeArticles("101").get(0);
		XformGallery.ParentScrollView scroll = new XformGallery.ParentScrollView(activity);
		XformGallery inline = new XformGallery(activity, scroll, text.getTmArtImages());
		scroll.addView(inline, new ViewGroup.LayoutParams(-1, 640));
		show(scroll, "target/views-inline.png");
		for (boolean next : new boolean[] { true, false }) {
			float w = inline.getWidth();
			swipe(inline, next ? w * 0.8f : w * 0.2f, 100, next ? w * 0.2f : w * 0.8f);
			System.out.println("== swiped " + (next ? "left" : "right") + ": image " + (inline.currGalleryIndex + 1) + " of "
					+ text.getTmArtImages().length + " slides in, input blocked " + inline.blockTouch
					+ ", the scroll view takes a touch " + scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
			AppLauncher.settle();
			System.out.println("   slide ended, showing " + inline.imageView.parentObject.getImageService()
					+ ", input blocked " + inline.blockTouch);
			AppLauncher.show(activity, "target/views-inline-" + (next ? "next" : "prev") + ".png");
		}
	}

	/** Puts the view on the main activity over its screen, on the app's dark ground, and draws it. */
	private void show(View view, String png) throws Exception {
		if (shown != null)
			((ViewGroup) shown.getParent()).removeView(shown);
		shown = new FrameLayout(activity);
		shown.setBackgroundColor(Color.rgb(40, 40, 40));
		shown.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		activity.addContentView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		AppLauncher.settle();
		AppLauncher.show(activity, png);
		AppLauncher.settle();
	}

	private GroupHeaderDvlView header(StorePage store, String name, ArrayList magazines, int n) {
		GroupHeaderDvlData data = new GroupHeaderDvlData();
		data.setId(name);
		data.setName(name);
		data.setSuperParentView(store);
		data.setGroupMagList(new ArrayList(magazines.subList(0, n)));
		GroupHeaderDvlView view = new GroupHeaderDvlView(activity);
		view.updateViewData(data);
		return view;
	}

	/** A finger down at (x, y) and up at (x2, y) a moment later. */
	private static void swipe(View v, float x, float y, float x2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x2, y, 0));
	}
}
