package unnamed;

import android.app.Activity;

import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.SimpleWebViewPopup;

/**
 * Run on the UI thread after a popup closed with success: reloads the main activity's data and
 * views. The popup argument is not kept.
 */
public final class ReloadOnUiThread implements Runnable {
    private final Activity activity;

    public ReloadOnUiThread(SimpleWebViewPopup popup, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The popup checked that the activity is the main activity before posting this.
        ((MainActivityBase) this.activity).forceReload();
    }
}
