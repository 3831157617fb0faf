package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.valnomex.wl.global.SimpleWebViewPopup;

/**
 * The WebView of a SimpleWebViewPopup. It reports itself as a text editor, so the soft keyboard
 * opens for the page's input fields inside the dialog. The popup argument is not kept.
 */
public final class PopupWebView extends WebView {

    public PopupWebView(SimpleWebViewPopup popup, Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
