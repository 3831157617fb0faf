package com.valnomex;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnomex.wl.forskningframsteg.MainActivity;
import com.valnomex.wl.library.R;

import java.io.File;
import java.net.Socket;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests need of the host: the backend stand-in (stubs/backend) as its own process on the
 * port the build reserved, which the app's valnomex.backend setting names, and the app started as
 * Android would start it.
 */
public final class TestHost {
	private static Process backend;

	public static int port() {
		return Integer.getInteger("backend.port");
	}

	/** Starts the stand-in unless it runs; one per test run. */
	public static synchronized void startBackend() throws Exception {
		if (backend != null && backend.isAlive())
			return;
		File java = new File(System.getProperty("java.home"), "bin/java");
		backend = new ProcessBuilder(java.getPath(), "stubs/backend/BackendStandIn.java", String.valueOf(port()))
				.redirectErrorStream(true).redirectOutput(new File("target/backend-test.log")).start();
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			try (Socket s = new Socket("127.0.0.1", port())) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("backend stand-in did not start");
	}

	/** How many requests the stand-in has logged whose line holds this text. */
	public static long requests(String text) throws java.io.IOException {
		return java.nio.file.Files.readAllLines(new File("target/backend-test.log").toPath()).stream()
				.filter(line -> line.contains(text)).count();
	}

	public static synchronized void stopBackend() throws Exception {
		if (backend != null) {
			backend.destroy();
			backend.waitFor();
		}
	}

	/** Lets the clock and the main looper run until the app's background work is done, or 10 s. */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 10) {
			boolean idle = Shadows.shadowOf(Looper.getMainLooper()).isIdle();
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			quiet = idle ? quiet + 1 : 0;
		}
	}

	/** The visible view that shows this text, or null. */
	public static View find(View v, String text) {
		if (!v.isShown())
			return null;
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Starts MainActivity on a device with an Android id and waits for the splash to hand over. */
	public static ActivityController<MainActivity> startApp() throws InterruptedException {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test0device");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		long end = System.currentTimeMillis() + 10000;
		while (activity.findViewById(R.id.wl_splash_screen) != null && System.currentTimeMillis() < end)
			settle();
		settle();
		return controller;
	}
}
