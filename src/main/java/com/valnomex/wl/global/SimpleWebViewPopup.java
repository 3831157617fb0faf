/*
 * Full-screen translucent dialog that loads a URL in a WebView and waits for the page to report a
 * result through a JavaScript bridge named JSInterface. pollFunction checks KD.getResult every 500
 * ms and passes each result to JavaScriptInterface.handleKD. On success, handleKD may store a
 * login, runs the success callback and closes the dialog with the refresh flag set. On stop, a
 * refresh either defers the exit callback to the next synchronization and posts a reload, or the
 * exit callback runs at once. Every dismiss also removes all cookies.
 */
package com.valnomex.wl.global;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.reader.anim.StAnim;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

import unnamed.PopupWebView;
import unnamed.PopupWebViewClient;
import unnamed.ReloadOnUiThread;

public class SimpleWebViewPopup extends Dialog {

	public WebView webView;
	private RelativeLayout relLayout;
	private String url;
	/**
	 * Set only by refreshAndDismiss; onStop reads it to choose the refresh path.
	 */
	private boolean mRefresh = false;
	/**
	 * Read by JavaScriptInterface when a result reports success.
	 */
	Runnable runOnSuccess;
	private Runnable runOnExit;
	private Runnable runOnBack;
	/**
	 * Defines pollKD without calling it. It retries every 500 ms while KD.getResult() is falsy,
	 * passes a truthy result as a JSON string to handleKD, and keeps polling while that result's
	 * success is not true.
	 */
	public final String pollFunction = "javascript:var pollKD = function() {"
			+ "var result = KD.getResult();"
			+ "if(!result) {"
			+ "setTimeout(pollKD, 500);"
			+ "}"
			+ "else {"
			+ "JSInterface.handleKD(JSON.stringify(result));"
			+ "if(!result.success)\u00a0{"
			+ "setTimeout(pollKD, 500);"
			+ "}"
			+ "}"
			+ "}";


	@TargetApi(Build.VERSION_CODES.KITKAT)
	public SimpleWebViewPopup(Activity activity, String WebViewUrl) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.url = WebViewUrl;
		this.runOnExit = null;
		runOnSuccess = null;

		initStartupViews(activity);
	}

	private void initStartupViews(Context context) {
		PopupWebViewClient myWebClient = new PopupWebViewClient(this);

		// The view and its client are both given this popup.
		webView = new PopupWebView(this, context, null);
		webView.setWebViewClient(myWebClient);
		webView.setId(444);
		
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);

		// JavaScript must be enabled for the page script, pollFunction and the JSInterface bridge
		// to run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Default zoom by screen density: 160 dpi gives MEDIUM, 120 gives CLOSE, and any other
		// value, such as 240, gives FAR.
		int dpi = Ton.get().getScreenDPI();
		if (dpi == 160) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (dpi == 120) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}

		// simple interface for trans. data from js to android
		SimpleWebViewPopup.JavaScriptInterface jit = new SimpleWebViewPopup.JavaScriptInterface(this);
		// Registered before loadUrl so the bridge is present when the first page load runs its
		// script.
		webView.addJavascriptInterface(jit, "JSInterface");
		
		// load url as last.
		webView.loadUrl(this.url);

		RelativeLayout relLayout1 = new RelativeLayout(context);
		relLayout1.addView(webView, layoutParams);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		relLayout = new RelativeLayout(context);
		relLayout.addView(relLayout1, layoutParams1);
		// Alpha 0xcc (204 of 255, about 80%) over black dims whatever is behind the page.
		relLayout.setBackgroundColor(Color.parseColor("#cc000000"));
		setContentView(relLayout);

		// fade in
		StAnim.fadeView(relLayout, 350, 0f, 1f, null);
	} // end initStartupViews method

	/**
	 * Sets the refresh path for onStop before dismissing; handleKD calls it after a successful
	 * result.
	 */
	final void refreshAndDismiss() {
		mRefresh = true;
		dismiss();
	}

	@Override
	public void dismiss() {
		// Clears every cookie in the app's CookieManager, not only this page's, on each dismiss
		// path including back and refreshAndDismiss.
		CookieManager.getInstance().removeAllCookie();
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		// The back callback runs before the dialog closes.
		if (runOnBack != null) {
			runOnBack.run(); // run back runnable
		}
		dismiss();
	}
	
	@Override
	public void onStop() {
		// When the main activity is current, runOnExit is deferred to the next synchronization and
		// a reload is posted to its UI thread. With another activity current, or without the
		// refresh flag, runOnExit runs immediately.
		if (mRefresh) {
			Activity currentActivity = Ton.get().getCurrentActivity();
			if (currentActivity instanceof MainActivityBase) {
				// pending runnable onExit execution on next complete download
				if (runOnExit != null) {
					Ton.get().runOnNextSynchronization(runOnExit);
				}
				
				// for new call in ui thread
				currentActivity.runOnUiThread(new ReloadOnUiThread(this, currentActivity));
			} else if (runOnExit != null) {
				// marked to refresh, but the current activity is not the main activity
				runOnExit.run();
			}
		} else if (runOnExit != null) {
			runOnExit.run();
		}

		super.onStop();
	}

	public void setRunnableOnBack(Runnable runOnBack) {
		this.runOnBack = runOnBack;
	}
	
	public void setRunnableOnExit(Runnable runOnExit) {
		this.runOnExit = runOnExit;
	}

	public void setRunnableOnSuccess(Runnable runnable) {
		runOnSuccess = runnable;
	}
	
	/**
	 * Registered as "JSInterface"; the page's polled KD result arrives here as JSON. A result with
	 * success runs the success callback and closes the popup with a refresh. Called on the
	 * WebView's JavaScript thread.
	 */
	public static class JavaScriptInterface {
		
		private final SimpleWebViewPopup popup;
		
		public JavaScriptInterface(SimpleWebViewPopup popup) {
			this.popup = popup;
		}
		
		@JavascriptInterface
		public void handleKD(String json) {
			try {
				JSONObject result = new JSONObject(json);
				// optBoolean gives false for a missing or false success, so such results are
				// ignored and the page's poll keeps running.
				if (result.optBoolean("success")) {
					// A login page's result names the user: kept where loginUserFromPapHash reads
					// it, so the user stays logged in after a restart.
					if (result.has("uid") && result.has("token")) {
						PapHashData.putEntrys(StPo.HASH_KEY_UID, result.getString("uid"), StPo.HASH_KEY_TOKEN, result.getString("token"));
						Ton.get().loginUserFromPapHash();
					}
					// The success callback runs before refreshAndDismiss, so it finishes before
					// onStop handles runOnExit.
					if (popup.runOnSuccess != null) {
						popup.runOnSuccess.run();
					}
					popup.refreshAndDismiss();
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, and the popup stays open.
				StLog.error(e.getLocalizedMessage());
			}
		}
	}
	
	
}
