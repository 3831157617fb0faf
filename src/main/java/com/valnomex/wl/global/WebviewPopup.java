package com.valnomex.wl.global;

import android.app.Activity;

/**
 * The in-app browser popup used for login and for custom buttons without the simple flag. It is a
 * SimpleWebViewPopup whose back key first steps back through the pages visited.
 */
public class WebviewPopup extends SimpleWebViewPopup {

	public WebviewPopup(Activity activity, String url) {
		super(activity, url);
	}
	
	@Override
	public void onBackPressed() {
		// Only on the first page does back close the popup and run the back callback.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
