package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valnomex.wl.global.SimpleWebViewPopup;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.holders.StoreButtonContainer;

/**
 * External link button of the store: opens the URL in the simple web view popup when the button
 * asks for the simple browser, otherwise in the device's browser. Nothing happens while the
 * container's button lock is set.
 */
public final class ExternalButtonClickListener implements View.OnClickListener {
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

        if (this.useSimpleBrowser) {
            SimpleWebViewPopup webviewPopup = new SimpleWebViewPopup(Ton.get().getCurrentActivity(), this.url);
            webviewPopup.show();
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
            Ton.get().getCurrentActivity().startActivity(browserIntent);
        }
    }
}
