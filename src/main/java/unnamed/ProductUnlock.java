package unnamed;

import android.app.Activity;
import android.os.Looper;

import com.valnomex.network.NetworkApi;
import com.valnomex.network.NetworkHelper;
import com.valnomex.network.NetworkHelper.PARAMETERS;
import com.valnomex.network.StringRunnable;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import billing.Billing;

/**
 * Unlocks an issue or a subscription (empty magazine id): a free issue (product "0") straight at
 * the backend, anything else through the billing, whose receipt and signature then go to the
 * backend. On the UI thread afterwards it releases the caller's lock and either reloads the store
 * and offers to create an account, or tells the user the purchase did not complete.
 */
public final class ProductUnlock implements Billing.PurchaseListener, StringRunnable, Runnable {
    private final Activity activity;
    private final String magazineId;
    private final String productId;
    private final Runnable onAnswer;
    private int code = -1;

    public ProductUnlock(Activity activity, String magazineId, String productId, Runnable onAnswer) {
        this.activity = activity;
        this.magazineId = magazineId;
        this.productId = productId;
        this.onAnswer = onAnswer;
    }

    public void start() {
        if (this.productId.equals("0")) {
            NetworkApi.valnomexPost("unlockFree", "purchase/free", Ton.get().getTokenUid(), this, this,
                    PARAMETERS.MAGAZINE_ID, this.magazineId, PARAMETERS.PRODUCT_ID, this.productId);
        } else {
            Billing.purchase(this.activity, this.productId, this);
        }
    }

    @Override
    public void onPurchased(String productId, String receipt, String signature) {
        NetworkApi.valnomexPost("purchase", "purchase/android", Ton.get().getTokenUid(), this, this,
                PARAMETERS.MAGAZINE_ID, this.magazineId, PARAMETERS.PRODUCT_ID, productId,
                PARAMETERS.RECEIPT, receipt, PARAMETERS.SIGNATURE, signature);
    }

    @Override
    public void onNotPurchased(String productId) {
        run();
    }

    /** The backend's answer, on OkHttp's thread. */
    @Override
    public void run(String answer) {
        this.code = NetworkHelper.stringToPapJson(answer).getCode();
        run();
    }

    /** Moves to the UI thread, then acts on the answer; code -1 is no answer or no payment. */
    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.activity.runOnUiThread(this);
            return;
        }
        if (this.onAnswer != null) {
            this.onAnswer.run();
        }
        if (this.code == 100) {
            if (this.activity instanceof MainActivityBase) {
                ((MainActivityBase) this.activity).forceReload();
            }
            Ton.get().showCreateAccountOnProductUnlock();
        } else {
            Ton.get().displayAlert(this.activity.getString(R.string.alert_purchase_not_completed));
        }
    }
}
