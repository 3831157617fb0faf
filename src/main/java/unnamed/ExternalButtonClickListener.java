package unnamed;

import android.view.View;

import com.valnomex.wl.global.SimpleWebViewPopup;
import com.valnomex.wl.global.WebviewPopup;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.holders.StoreButtonContainer;

/**
 * External link button of the store: opens the URL in the simple web view popup when the button
 * asks for the simple browser, otherwise in the web view popup. Nothing happens while the
 * container's button lock is set; closing the popup releases it (this as a Runnable).
 */
public final class ExternalButtonClickListener implements View.OnClickListener, Runnable {
    private final StoreButtonContainer container;
    private final boolean useSimpleBrowser;
    private final String url;

    public ExternalButtonClickListener(StoreButtonContainer container, boolean useSimpleBrowser, String url) {
        this.container = container;
        this.useSimpleBrowser = useSimpleBrowser;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        if (this.container.mButtonLock) {
            return;
        }
        this.container.mButtonLock = true;

        SimpleWebViewPopup webviewPopup = this.useSimpleBrowser
                ? new SimpleWebViewPopup(Ton.get().getCurrentActivity(), this.url)
                : new WebviewPopup(Ton.get().getCurrentActivity(), this.url);
        webviewPopup.setRunnableOnExit(this);
        webviewPopup.show();
    }

    @Override
    public final void run() {
        this.container.mButtonLock = false;
    }
}
