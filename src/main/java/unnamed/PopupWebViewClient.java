package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnomex.wl.global.SimpleWebViewPopup;

/**
 * Keeps navigation inside the popup and, after each page load, defines the popup's KD poll
 * function in the page and starts it.
 */
public final class PopupWebViewClient extends WebViewClient {
    private final SimpleWebViewPopup popup;

    public PopupWebViewClient(SimpleWebViewPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // pollFunction only defines pollKD; the second call starts it.
        view.loadUrl(this.popup.pollFunction);
        view.loadUrl("javascript:pollKD();");
    }
}
