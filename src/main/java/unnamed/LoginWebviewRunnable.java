package unnamed;

import android.app.Activity;

import com.valnomex.datainterface.api.ValnomexApi;
import com.valnomex.wl.global.WebviewPopup;
import com.valnomex.wl.global.stpo.StPo;

/**
 * Opens the login page in a WebviewPopup; the wrapper argument is not kept.
 */
public final class LoginWebviewRunnable implements Runnable {
    private final Activity activity;
    private final Runnable onExit;
    private final Runnable onBack;
    private final Runnable onSuccess;

    /**
     * @param wrapper The StPo wrapper.
     * @param activity The activity hosting the popup.
     * @param onExit Run when the popup is exited.
     * @param onBack Run when going back.
     * @param onSuccess Run on success.
     */
    public LoginWebviewRunnable(StPo wrapper, Activity activity, Runnable onExit, Runnable onBack, Runnable onSuccess) {
        this.activity = activity;
        this.onExit = onExit;
        this.onBack = onBack;
        this.onSuccess = onSuccess;
    }

    @Override
    public void run() {
        WebviewPopup webviewPopUp = new WebviewPopup(this.activity, ValnomexApi.backendOr("https://consume.publisher.example/api/v10/") + "/user/login");
        // Only the callbacks that were given are registered.
        if (this.onExit != null) {
            webviewPopUp.setRunnableOnExit(this.onExit);
        }

        if (this.onBack != null) {
            webviewPopUp.setRunnableOnBack(this.onBack);
        }

        if (this.onSuccess != null) {
            webviewPopUp.setRunnableOnSuccess(this.onSuccess);
        }

        // All callbacks that were given are registered before show(), so each is in place when the
        // popup appears.
        webviewPopUp.show();
    }
}
