/*
 * The app's start for a person: the host's part. Robolectric plays Android here; this class builds
 * MainApplication and MainActivity as Android would, lets the main looper settle, prints what the
 * screen shows (the visible texts and buttons) and writes a PNG of it. It is not part of the test
 * run (Surefire's default names do not match it); the README's start command runs it by name.
 *
 * System properties:
 *   app.screen   where the PNG goes (default target/screen.png; later steps add -1, -2, ...)
 *   app.data     where the app's data folder is kept between starts, as on a device where the
 *                app stays installed (default target/app-data; delete it for a fresh install)
 *   app.steps    optional, comma-separated: a visible text to tap (text#n: the n-th that shows it), IMAGE (the first image that
 *                takes taps, such as the store's banner), BACK, ROTATE, SEARCH, PAUSE, RESUME,
 *                PUSH=message (a push broadcast as Parse sends it), BADPUSH (one with bad JSON),
 *                TYPE=text (typed into the focused field, then the keyboard's action),
 *                TAP=x:y (a quick tap at that point, as fractions of the top window's width and height,
 *                such as a hotspot of the reader) or SWIPE (a quick swipe to the left across it),
 *                ID=n (taps the view with that id, such as the toolbar's toggles),
 *                LOGIN=email:password (the login page's part in the open login popup, first opened
 *                from the account list's log-in row if none is open), CONFIRM or
 *                CANCEL (an open alert's buttons), WAIT (let the clock and background work run until the
 *                issue downloads settle) or LONG=text (long-press what shows the text, or the cover
 *                above it), DOUBLETAP (two taps in the middle of the screen) or ITEM=n (taps item n of
 *                the first list or grid shown); texts, taps, swipes and BACK go to a dialog when one
 *                shows
 * An activity of the app that a step starts (the reader) comes on top and gets the next steps;
 * when it finishes, the one below comes back.
 */
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.wl.forskningframsteg.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		java.nio.file.Path kept = java.nio.file.Paths.get(System.getProperty("app.data", "target/app-data"));
		java.nio.file.Path dataDir = java.nio.file.Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
		copy(kept, dataDir);
		// A device always has an Android id; Robolectric's starts without one.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "launcher0device");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		java.util.ArrayDeque<ActivityController<? extends Activity>> stack = new java.util.ArrayDeque<>();
		stack.push(controller);
		settle();
		String png = System.getProperty("app.screen", "target/screen.png");
		show(controller.get(), png);

		String steps = System.getProperty("app.steps", "");
		int n = 0;
		// Steps are split at commas without a space after them, so "Buy, $2.99" is one step.
		for (String step : steps.split(",(?! )")) {
			step = step.trim();
			if (step.isEmpty())
				continue;
			n++;
			System.out.println("== step " + n + ": " + step);
			Activity top = stack.peek().get();
			android.app.Dialog dialog = topDialog();
			boolean dialogUp = dialog != null && dialog.isShowing();
			View window = dialogUp ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
			if (step.equals("BACK") && dialogUp) {
				dialog.onBackPressed();
			} else if (step.equals("BACK")) {
				top.onBackPressed();
			} else if (step.equals("CONFIRM") || step.equals("CANCEL")) {
				if (!(dialog instanceof android.app.AlertDialog) || !dialogUp) {
					System.out.println("   no dialog with buttons is open");
					continue;
				}
				((android.app.AlertDialog) dialog).getButton(step.equals("CONFIRM") ? android.content.DialogInterface.BUTTON_POSITIVE
						: android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
			} else if (step.startsWith("ID=")) {
				View v = top.findViewById(Integer.parseInt(step.substring(3)));
				if (v == null || !v.isShown()) {
					System.out.println("   no visible view has id " + step.substring(3));
					continue;
				}
				v.performClick();
			} else if (step.startsWith("LOGIN=")) {
				// Without an open login page, a person first taps the account list's log-in row.
				View row = find(top.getWindow().getDecorView(), top.getString(com.valnomex.wl.library.R.string.settings_login));
				if (!dialogUp && row != null) {
					while (!row.isClickable() && row.getParent() instanceof View)
						row = (View) row.getParent();
					row.performClick();
					settle();
					dialog = topDialog();
					dialogUp = dialog != null && dialog.isShowing();
				}
				if (!(dialog instanceof com.valnomex.wl.global.SimpleWebViewPopup) || !dialogUp) {
					System.out.println("   no login page is open");
					continue;
				}
				login((com.valnomex.wl.global.SimpleWebViewPopup) dialog, step.substring(6));
			} else if (step.equals("PAUSE")) {
				stack.peek().pause();
			} else if (step.equals("RESUME")) {
				stack.peek().resume();
			} else if (step.equals("DOUBLETAP")) {
				long t = android.os.SystemClock.uptimeMillis();
				for (int i = 0; i < 2; i++) {
					window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_DOWN, window.getWidth() / 2f, window.getHeight() / 2f, 0));
					window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i + 50, MotionEvent.ACTION_UP, window.getWidth() / 2f, window.getHeight() / 2f, 0));
				}
			} else if (step.startsWith("ITEM=")) {
				android.widget.AdapterView<?> list = findList(window);
				int item = Integer.parseInt(step.substring(5));
				if (list == null || item >= list.getCount()) {
					System.out.println("   no list shows item " + item);
					continue;
				}
				list.performItemClick(list.getChildAt(item - list.getFirstVisiblePosition()), item, list.getItemIdAtPosition(item));
			} else if (step.startsWith("PUSH=") || step.equals("BADPUSH")) {
				android.content.Intent push = new android.content.Intent("com.parse.push.intent.RECEIVE").setPackage(top.getPackageName());
				push.putExtra("com.parse.Data", step.equals("BADPUSH") ? "{bad" : new org.json.JSONObject().put("alert", step.substring(5)).toString());
				top.sendBroadcast(push);
			} else if (step.startsWith("TYPE=")) {
				// Types into the focused field of the top window and sends the keyboard's action.
				View focus = dialog != null ? dialog.getCurrentFocus() : top.getCurrentFocus();
				if (!(focus instanceof TextView)) {
					System.out.println("   no field has the focus");
					continue;
				}
				((TextView) focus).setText(step.substring(5));
				((TextView) focus).onEditorAction(((TextView) focus).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
			} else if (step.equals("WAIT")) {
				long end = System.currentTimeMillis() + 60000;
				while (System.currentTimeMillis() < end && AsyncMagDL.isAnyDLrunning(true))
					settle();
			} else if (step.startsWith("LONG=")) {
				View v = find(top.getWindow().getDecorView(), step.substring(5));
				if (v != null && !v.isLongClickable() && v.getParent() instanceof ViewGroup) {
					ViewGroup g = (ViewGroup) v.getParent();
					v = g.getChildAt(g.indexOfChild(v) + 1); // an issue's cover follows its title
				}
				if (v == null || !v.isLongClickable()) {
					System.out.println("   nothing long-pressable shows \"" + step.substring(5) + "\"");
					continue;
				}
				v.performLongClick();
			} else if (step.equals("SEARCH")) {
				top.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
			} else if (step.equals("ROTATE")) {
				boolean land = top.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
				stack.peek().configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
			} else if (step.startsWith("TAP=") || step.equals("SWIPE")) {
				String[] at = step.equals("SWIPE") ? new String[] { "0.8", "0.5" } : step.substring(4).split(":");
				float x = window.getWidth() * Float.parseFloat(at[0]), y = window.getHeight() * Float.parseFloat(at[1]);
				long t = android.os.SystemClock.uptimeMillis();
				window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
				for (int i = 1; step.equals("SWIPE") && i <= 5; i++)
					window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE,
							x - i * window.getWidth() * 0.12f, y, 0));
				float upX = step.equals("SWIPE") ? x - window.getWidth() * 0.6f : x;
				window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, upX, y, 0));
			} else {
				// "Read#2" taps the second view that shows "Read".
				int nth = step.matches(".+#\\d+") ? Integer.parseInt(step.substring(step.lastIndexOf('#') + 1)) : 1;
				View v = step.equals("IMAGE") ? findImage(window)
						: find(window, nth > 1 || step.endsWith("#1") ? step.substring(0, step.lastIndexOf('#')) : step, new int[] { nth });
				if (v == null) {
					System.out.println("   nothing visible shows \"" + step + "\"");
					continue;
				}
				while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView))
					v = (View) v.getParent();
				if (v.getParent() instanceof android.widget.AdapterView) {
					android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
					list.performItemClick(v, list.getPositionForView(v), list.getItemIdAtPosition(list.getPositionForView(v)));
				} else
					v.performClick();
			}
			settle();
			follow(stack);
			show(stack.peek().get(), png.replace(".png", "-" + n + ".png"));
		}
		while (!stack.isEmpty())
			stack.pop().pause().stop().destroy();
		// What the app deleted (a deleted issue's pages) goes from the kept copy too.
		if (java.nio.file.Files.isDirectory(kept))
			try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(kept)) {
				files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		copy(dataDir, kept);
	}

	/**
	 * Plays the page's part of the open login popup, as its WebView would: sends the form to the
	 * URL the popup loaded and hands the answer page's KD result to the popup's JavaScript
	 * interface on a thread of its own (the WebView's JavaScript thread).
	 */
	private static void login(com.valnomex.wl.global.SimpleWebViewPopup popup, String emailPassword) throws Exception {
		String url = Shadows.shadowOf(popup.webView).getLastLoadedUrl();
		String[] login = emailPassword.split(":", 2);
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("email=" + java.net.URLEncoder.encode(login[0], "UTF-8") + "&password="
				+ java.net.URLEncoder.encode(login.length > 1 ? login[1] : "", "UTF-8")).getBytes("UTF-8"));
		String page = new String(c.getInputStream().readAllBytes(), "UTF-8");
		java.util.regex.Matcher kd = java.util.regex.Pattern.compile("var kdResult = (.*);").matcher(page);
		String result = kd.find() ? kd.group(1) : "null";
		System.out.println("   " + url + " answers KD result " + result);
		if (result.equals("null"))
			return;
		Object js = Shadows.shadowOf(popup.webView).getJavascriptInterface("JSInterface");
		Thread bridge = new Thread(() -> ((com.valnomex.wl.global.SimpleWebViewPopup.JavaScriptInterface) js).handleKD(result));
		bridge.start();
		bridge.join();
	}

	/**
	 * What the last step did to the activities: an activity of the app that it started comes on
	 * top (anything else is only named), a finished one goes and the one below comes back.
	 */
	@SuppressWarnings("unchecked")
	private static void follow(java.util.ArrayDeque<ActivityController<? extends Activity>> stack) throws Exception {
		Activity top = stack.peek().get();
		if (top.isFinishing() && stack.size() > 1) {
			ActivityController<? extends Activity> gone = stack.pop();
			gone.pause();
			stack.peek().restart().resume();
			gone.stop().destroy();
			System.out.println("   closed " + top.getClass().getSimpleName());
			settle();
			return;
		}
		android.content.Intent next = Shadows.shadowOf(top).getNextStartedActivity();
		if (next == null)
			return;
		System.out.println("   started: " + next + " " + next.getDataString());
		if (next.getComponent() != null && next.getComponent().getPackageName().equals(top.getPackageName())) {
			ActivityController<? extends Activity> below = stack.peek();
			below.pause();
			stack.push(Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup());
			below.stop();
			settle();
		}
	}

	private static android.widget.AdapterView<?> findList(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof android.widget.AdapterView)
			return (android.widget.AdapterView<?>) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.widget.AdapterView<?> found = findList(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static void copy(java.nio.file.Path from, java.nio.file.Path to) throws java.io.IOException {
		if (!java.nio.file.Files.isDirectory(from))
			return;
		try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(from)) {
			for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
				java.nio.file.Path target = to.resolve(from.relativize(f).toString());
				if (java.nio.file.Files.isDirectory(f))
					java.nio.file.Files.createDirectories(target);
				else
					java.nio.file.Files.copy(f, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Lets the clock run and the main looper and the app's background work go on until all is quiet, or 10 s. */
	static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 10) {
			boolean idle = Shadows.shadowOf(Looper.getMainLooper()).isIdle();
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(100);
			quiet = idle ? quiet + 1 : 0;
		}
	}

	private static View findImage(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof android.widget.ImageView && v.hasOnClickListeners())
			return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findImage(g.getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static View find(View v, String text) {
		return find(v, text, new int[] { 1 });
	}

	/** The left[0]-th visible view that shows this text, or null. */
	private static View find(View v, String text, int[] left) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())) && --left[0] == 0)
			return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text, left);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void show(Activity activity, String png) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		// Twice, as the window does when a view asks for layout while it is laid out (the reader
		// sets its page number when its size changes).
		for (int pass = 0; pass < 2; pass++) {
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
		}
		System.out.println("== screen of " + activity.getClass().getSimpleName() + " (" + w + "x" + h + ")");
		print(root, "");
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		android.app.Dialog dialog = topDialog();
		if (dialog != null) {
			// A dialog is a window of its own: it is laid out at its own size and drawn centred
			// over a dimmed screen; one of a full-screen theme fills the screen.
			View window = dialog.getWindow().getDecorView();
			boolean full = dialog.getWindow().getAttributes().width == ViewGroup.LayoutParams.MATCH_PARENT;
			window.measure(View.MeasureSpec.makeMeasureSpec(full ? w : w * 9 / 10, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(h, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
			window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
			System.out.println("== dialog on top");
			System.out.println("   (" + dialog.getClass().getSimpleName() + ")");
			if (dialog instanceof com.valnomex.wl.global.SimpleWebViewPopup) // a WebView shows no text here
				System.out.println("   web page " + ((com.valnomex.wl.global.SimpleWebViewPopup) dialog).webView.getUrl());
			print(window, "");
			canvas.drawColor(0x99000000);
			canvas.translate((w - window.getWidth()) / 2f, (h - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		android.app.NotificationManager nm = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		for (android.app.Notification n : Shadows.shadowOf(nm).getAllNotifications())
			System.out.println("== notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / "
					+ n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + " (number " + n.number + ")");
		System.out.println("== wrote " + png);
	}

	/** The last shown dialog that still shows, or null. */
	private static android.app.Dialog topDialog() {
		java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0)
			return;
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		String state = v instanceof android.widget.Checkable ? (((android.widget.Checkable) v).isChecked() ? " (on)" : " (off)") : "";
		if (text != null && text.length() > 0)
			System.out.println(indent + (v.isClickable() ? "[button] " : "") + text + state);
		else if (v.isClickable() && v instanceof TextView)
			System.out.println(indent + "[button without text, " + v.getClass().getSimpleName() + " id " + v.getId() + "]" + state);
		else if (v instanceof com.valnomex.reader.view.ReaderView) {
			com.valnomex.reader.view.ReaderView reader = (com.valnomex.reader.view.ReaderView) v;
			System.out.println(indent + "[reader: page " + reader.getPageNumber() + " of " + reader.getPageCount()
					+ (reader.getReaderSpread().isOnlyShowOne() ? "" : ", spreads") + ", zoom " + reader.getRttnMatrix().getScaleX() + "]");
		} else if (v instanceof android.widget.ImageView)
			System.out.println(indent + "[image " + v.getWidth() + "x" + v.getHeight() + "]");
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				print(g.getChildAt(i), indent + " ");
		}
	}
}
